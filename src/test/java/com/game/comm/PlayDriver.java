package com.game.comm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.EngineBridge;
import com.privelia.forsaken.engine.RollEngine;
import com.privelia.forsaken.frog.Frog;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Test helper over HeadlessGame: reads a game screen's private parts, taps overlay buttons by
 * name, and plays a level the way a player would (taps at chain balls of the loaded colour).
 */
public final class PlayDriver {

	private PlayDriver() {
	}

	/** Starts from no saved settings: deletes the preferences file under user.home. */
	public static void clearPreferences() {
		new File(System.getProperty("user.home"), ".prefs/" + ZumaGame.PACK_NAME).delete();
	}

	public static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Renders frames until the game shows a screen of this type other than old. */
	public static <T extends Screen> T waitFor(ZumaGame game, Class<T> type, Screen old) {
		for (int i = 0; i < 3000; i++) {
			Screen s = game.getScreen();
			if (type.isInstance(s) && s != old) {
				return type.cast(s);
			}
			game.render();
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Taps the button of that name in the layout that takes the input. */
	public static void tapButton(String name) {
		FastUiLayout layout = (FastUiLayout) Gdx.input.getInputProcessor();
		Rectangle r = layout.getSprites(name).getBoundingRectangle();
		HeadlessGame.tap((int) (r.x + r.width / 2), (int) (480 - r.y - r.height / 2));
	}

	/**
	 * One frame of play: every 15 frames taps a chain ball of the frog's loaded colour,
	 * preferring one beside a ball of that colour.
	 */
	public static void playFrame(ZumaGame game, Screen screen, int frame) {
		game.render();
		EngineBridge bridge = (EngineBridge) field(screen, "bridge");
		Frog frog = (Frog) field(screen, "frog");
		if (frame % 15 != 0 || !bridge.canShoot() || frog.getLoadedBall() == null) {
			return;
		}
		int c = frog.getLoadedBall().getColor();
		Ball target = null;
		for (RollEngine engine : bridge.getEngineList()) {
			List<Ball> balls = engine.getAllBall();
			for (int k = 0; k < balls.size(); k++) {
				Ball b = balls.get(k);
				if (b.pos < 0 || b.getColor() != c) {
					continue;
				}
				if (target == null || (k > 0 && balls.get(k - 1).getColor() == c)
						|| (k + 1 < balls.size() && balls.get(k + 1).getColor() == c)) {
					target = b;
				}
			}
		}
		if (target != null) {
			HeadlessGame.tap((int) target.getX(), (int) (480 - target.getY()));
		}
	}
}

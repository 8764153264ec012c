package com.game.comm.menu;

import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.game.comm.HeadlessGame;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.UiSprite;

/**
 * Drives the menu screens through the InputProcessor the game set: finds a layout sprite or a
 * page pane among the processors and taps or swipes it in screen pixels (800x480, y down).
 */
final class MenuDriver {

	private MenuDriver() {
	}

	/** The processor of that type that has input: Gdx.input's own or one in its multiplexer. */
	static <T> T processor(Class<T> type) {
		InputProcessor in = Gdx.input.getInputProcessor();
		if (type.isInstance(in)) {
			return type.cast(in);
		}
		if (in instanceof InputMultiplexer) {
			for (InputProcessor p : ((InputMultiplexer) in).getProcessors()) {
				if (type.isInstance(p)) {
					return type.cast(p);
				}
			}
		}
		return null;
	}

	/** The named sprite of the layout that has input. */
	static UiSprite sprite(String name) {
		FastUiLayout layout = processor(FastUiLayout.class);
		assertNotNull("no layout has input", layout);
		UiSprite sprite = layout.getSprites(name);
		assertNotNull("no sprite " + name, sprite);
		return sprite;
	}

	/** Taps the centre of a world rectangle of the 800x480 screen. */
	static void tap(Rectangle r) {
		HeadlessGame.tap((int) (r.x + r.width / 2), (int) (480 - r.y - r.height / 2));
	}

	static void tap(String spriteName) {
		tap(sprite(spriteName).getBoundingRectangle());
	}

	/**
	 * Screen point of the centre of level tile index (0..8) on the page shown, laid out as
	 * LevelScreen does: 3 rows of 3 frames 35 apart, centred.
	 */
	static int[] levelTile(int index) {
		TextureRegion frame = new TextureAtlas(Gdx.files.internal("data/screen/level.pack")).findRegion("level2");
		int w = frame.getRegionWidth();
		int h = frame.getRegionHeight();
		int row = index / 3;
		int col = index % 3;
		return new int[] { (800 - 3 * w - 70) / 2 + col * (w + 35) + w / 2, (480 - 3 * h - 70) / 2 + row * (h + 35) + h / 2 };
	}

	/**
	 * Renders frames until the game shows a screen of that type (loading runs on a background
	 * thread, so this can take a few thousand fast frames); says whether it got there.
	 */
	static boolean framesUntil(ZumaGame game, Class<?> screen) {
		for (int i = 0; i < 5000 && !screen.isInstance(game.getScreen()); i++) {
			game.render();
		}
		return screen.isInstance(game.getScreen());
	}

	/** A horizontal drag across the middle of the screen. */
	static void swipe(int fromX, int toX) {
		Gdx.input.getInputProcessor().touchDown(fromX, 240, 0, 0);
		Gdx.input.getInputProcessor().touchDragged((fromX + toX) / 2, 240, 0);
		Gdx.input.getInputProcessor().touchDragged(toX, 240, 0);
		Gdx.input.getInputProcessor().touchUp(toX, 240, 0, 0);
	}
}

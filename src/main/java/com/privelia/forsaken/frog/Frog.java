package com.privelia.forsaken.frog;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.EngineBridge;
import com.privelia.forsaken.engine.RollEngine;
import com.privelia.forsaken.sound.GameSound;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The shooter. It stands at its first move point, turns towards the touch and fires its loaded
 * ball through the bridge; the next ball then moves up and a new one is loaded, both of colours
 * still on the rails. A touch inside the circle of another move point moves it there (that touch
 * fires nothing). Props may make its loaded ball universal, turn its next shot into an arrow or
 * show an aim line.
 */
public class Frog {
	/** Radius of a move point's circle. */
	public static final float RADIUS = 75f;
	/** Shortest time between two shots. */
	public static final float SHOT_INTERVAL = 0.25f;
	/** The loaded ball sits this far in front of the frog's centre. */
	private static final float MUZZLE = 18f;
	private static final float AIM_STEP = 24f;
	private static final float AIM_LENGTH = 900f;

	private float x, y;
	private float degrees = 90;
	private List<float[]> movePoints = new ArrayList<float[]>();
	private Camera camera;
	private Sprite frogSprite;
	private Sprite dotSprite;
	private EngineBridge bridge;
	private GameSound sound;
	private Ball loaded;
	private Ball next;
	private boolean arrow;
	private float aimTime;
	private float coolDown;
	private boolean skipShot;
	private Random random = new Random();

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void addMovePoint(float x, float y) {
		movePoints.add(new float[] { x, y });
	}

	/**
	 * A second place on the frog's own height, at x2.
	 */
	public void setCanmove(float x2) {
		addMovePoint(x2, y);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void setResManager(SimpleAssetManager manager, int level) {
		frogSprite = manager.getRegion("game", "frog");
		dotSprite = manager.getRegion("game", "dot");
	}

	public void setBridge(EngineBridge bridge) {
		this.bridge = bridge;
	}

	public void setGameSound(GameSound sound) {
		this.sound = sound;
	}

	/**
	 * Puts the frog back on its first move point and returns one circle per move point.
	 */
	public List<Circle> initFrogAnimation() {
		float[] first = movePoints.get(0);
		setXY(first[0], first[1]);
		degrees = 90;
		List<Circle> circles = new ArrayList<Circle>();
		for (float[] p : movePoints) {
			circles.add(new Circle(p[0], p[1], RADIUS));
		}
		return circles;
	}

	/**
	 * A touch (world coordinates) inside another move point's circle moves the frog there;
	 * any other touch turns it towards the touch.
	 */
	public void changeDegress(Vector3 touch) {
		for (float[] p : movePoints) {
			if ((p[0] != x || p[1] != y) && Vector3.dst(touch.x, touch.y, 0, p[0], p[1], 0) < RADIUS) {
				setXY(p[0], p[1]);
				skipShot = true;
				return;
			}
		}
		degrees = MathUtils.atan2(touch.y - y, touch.x - x) * MathUtils.radiansToDegrees;
	}

	public float getDegrees() {
		return degrees;
	}

	public Ball getLoadedBall() {
		return loaded;
	}

	/**
	 * Fires the loaded ball (not while the chain is not rolling, nor sooner than SHOT_INTERVAL
	 * after the last shot, nor on the touch that moved the frog).
	 */
	public void shootBall() {
		if (skipShot) {
			skipShot = false;
			return;
		}
		if (loaded == null || coolDown > 0 || !bridge.canShoot()) {
			return;
		}
		loaded.setXYAll(new float[] { x + MathUtils.cosDeg(degrees) * MUZZLE, y + MathUtils.sinDeg(degrees) * MUZZLE,
				degrees });
		loaded.zoom(1);
		bridge.shoot(loaded, degrees, arrow);
		arrow = false;
		sound.playShoot();
		loaded = next;
		next = newBall();
		coolDown = SHOT_INTERVAL;
	}

	/**
	 * Loads two new balls and drops any prop effect.
	 */
	public void nextShoot() {
		loaded = newBall();
		next = newBall();
		arrow = false;
		aimTime = 0;
		coolDown = 0;
		skipShot = false;
	}

	public void setUniversal() {
		loaded.setProp(RollEngine.PROP_UNIVERSAL, Float.MAX_VALUE);
	}

	public void setArrow() {
		arrow = true;
		loaded.setProp(RollEngine.PROP_ARROW, Float.MAX_VALUE);
	}

	public void setAim(float lifetime) {
		aimTime = lifetime;
	}

	/**
	 * Counts down the shot interval and the aim line, and recolours the loaded and next balls
	 * whose colour has left the rails.
	 */
	public void update(float delta) {
		coolDown -= delta;
		aimTime -= delta;
		if (loaded == null) {
			nextShoot();
		}
		boolean[] colors = bridge.getColorsOnRail();
		recolor(loaded, colors);
		recolor(next, colors);
	}

	private void recolor(Ball ball, boolean[] colors) {
		if (!colors[ball.getColor()]) {
			int c = pickColor(colors);
			if (colors[c]) {
				ball.setColor(c);
			}
		}
	}

	private Ball newBall() {
		return new Ball(pickColor(bridge.getColorsOnRail()), 0);
	}

	/**
	 * A random colour among those on the rails, or among the level's colours if none is.
	 */
	private int pickColor(boolean[] colors) {
		ArrayList<Integer> on = new ArrayList<Integer>();
		for (int c = 0; c < colors.length; c++) {
			if (colors[c]) {
				on.add(c);
			}
		}
		if (on.isEmpty()) {
			return random.nextInt(Ball.CURRENT_LEV_BALLS_NUMBER);
		}
		return on.get(random.nextInt(on.size()));
	}

	/**
	 * Draws the aim line, the frog with its loaded and next balls, and the shots in flight, in
	 * the first layer batch.
	 */
	public void render(SpriteBatch[] batches, float delta) {
		SpriteBatch batch = batches[0];
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		if (aimTime > 0) {
			for (float d = MUZZLE + AIM_STEP; d < AIM_LENGTH; d += AIM_STEP) {
				dotSprite.setPosition(x + MathUtils.cosDeg(degrees) * d - dotSprite.getWidth() / 2,
						y + MathUtils.sinDeg(degrees) * d - dotSprite.getHeight() / 2);
				dotSprite.draw(batch);
			}
		}
		frogSprite.setOriginCenter();
		frogSprite.setRotation(degrees - 90);
		frogSprite.setPosition(x - frogSprite.getWidth() / 2, y - frogSprite.getHeight() / 2);
		frogSprite.draw(batch);
		if (next != null) {
			next.setXYAll(new float[] { x - MathUtils.cosDeg(degrees) * MUZZLE, y - MathUtils.sinDeg(degrees) * MUZZLE,
					degrees });
			next.zoom(0.5f);
			next.render(batch, delta);
		}
		if (loaded != null) {
			loaded.setXYAll(new float[] { x + MathUtils.cosDeg(degrees) * MUZZLE, y + MathUtils.sinDeg(degrees) * MUZZLE,
					degrees });
			loaded.zoom(1);
			loaded.render(batch, delta);
		}
		bridge.renderShots(batch, delta);
		batch.end();
	}
}

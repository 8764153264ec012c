package com.privelia.forsaken.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.privelia.forsaken.ball.Ball;

import java.util.Vector;

/**
 * A path the balls roll along, built from a level's points {x, y, z}. A place on it is its
 * distance from the first point (the entry); the last point is the hole. Between points the
 * path is straight. A point's z other than 0 puts a ball there under the map's group 1 (drawn in
 * pass 1), otherwise it is drawn over it (pass 2). The rail also keeps the level's rolling speed
 * and the balls' frame time, and draws the warn arrows before the hole.
 */
public class Rail {
	/** Rolling speed in world units per second at speed factor 1. */
	public static final float NORMAL_SPEED = 24f;
	/** The arrows turn red while the chain's head is closer than this to the hole. */
	public static final float WARN_DISTANCE = 200f;
	private static final int WARN_ARROWS = 3;
	private static final float WARN_STEP = 36f;

	private float[] xs;
	private float[] ys;
	private float[] zs;
	private float[] dist;
	private float length;
	private float speed = 1;
	private float frameTime;
	private float headDistance = 0;
	private Sprite warnSprite;
	private Sprite warnRedSprite;

	public Rail(Vector<double[]> points) {
		int n = points.size();
		xs = new float[n];
		ys = new float[n];
		zs = new float[n];
		dist = new float[n];
		for (int i = 0; i < n; i++) {
			double[] p = points.get(i);
			xs[i] = (float) p[0];
			ys[i] = (float) p[1];
			zs[i] = (float) p[2];
			if (i > 0) {
				dist[i] = dist[i - 1] + (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
			}
		}
		length = dist[n - 1];
		frameTime = Ball.BALL_NORMAL_FPS_UPDATE;
	}

	/**
	 * speed[0] is the speed factor, speed[1] the time between two frames of a rolling ball.
	 */
	public void changeNormalSpeed(float[] speed) {
		this.speed = speed[0];
		this.frameTime = speed[1];
	}

	public float getSpeed() {
		return speed * NORMAL_SPEED;
	}

	public float getFrameTime() {
		return frameTime;
	}

	public float getLength() {
		return length;
	}

	/**
	 * Writes {x, y, degrees of the direction of travel} of the place d along the rail into out.
	 * Places before the entry or past the hole continue the first or last piece straight on.
	 */
	public void locate(float d, float[] out) {
		int i = segment(d);
		float seg = dist[i + 1] - dist[i];
		float t = seg == 0 ? 0 : (d - dist[i]) / seg;
		out[0] = xs[i] + (xs[i + 1] - xs[i]) * t;
		out[1] = ys[i] + (ys[i + 1] - ys[i]) * t;
		out[2] = MathUtils.atan2(ys[i + 1] - ys[i], xs[i + 1] - xs[i]) * MathUtils.radiansToDegrees;
	}

	/**
	 * The drawing pass of a ball at place d: 1 (under the map's group 1) or 2 (over it).
	 */
	public int getPass(float d) {
		int i = segment(d);
		float z = (d - dist[i] < dist[i + 1] - d) ? zs[i] : zs[i + 1];
		return z != 0 ? 1 : 2;
	}

	/**
	 * The place on the rail nearest to (x, y); out[0] gets the distance from (x, y) to it.
	 */
	public float nearest(float x, float y, float[] out) {
		float best = Float.MAX_VALUE;
		float place = 0;
		for (int i = 0; i + 1 < xs.length; i++) {
			float dx = xs[i + 1] - xs[i];
			float dy = ys[i + 1] - ys[i];
			float len2 = dx * dx + dy * dy;
			float t = len2 == 0 ? 0 : MathUtils.clamp(((x - xs[i]) * dx + (y - ys[i]) * dy) / len2, 0, 1);
			float px = xs[i] + dx * t - x;
			float py = ys[i] + dy * t - y;
			float d2 = px * px + py * py;
			if (d2 < best) {
				best = d2;
				place = dist[i] + (dist[i + 1] - dist[i]) * t;
			}
		}
		out[0] = (float) Math.sqrt(best);
		return place;
	}

	private int segment(float d) {
		int i = 0;
		while (i < dist.length - 2 && d > dist[i + 1]) {
			i++;
		}
		return i;
	}

	/**
	 * The engine reports where its chain's head is, which colours the arrows.
	 */
	public void setHeadDistance(float d) {
		headDistance = d;
	}

	public void buildWarnSprites(Sprite warn, Sprite warnRed) {
		warnSprite = warn;
		warnRedSprite = warnRed;
	}

	/**
	 * Draws arrows (art pointing up) along the last stretch before the hole, turned towards it:
	 * red while the head of the chain is within WARN_DISTANCE of the hole, else yellow.
	 */
	public void renderWarn(SpriteBatch batch, float delta) {
		Sprite sprite = (length - headDistance < WARN_DISTANCE) ? warnRedSprite : warnSprite;
		float[] at = new float[3];
		for (int i = 1; i <= WARN_ARROWS; i++) {
			locate(length - i * WARN_STEP, at);
			sprite.setOriginCenter();
			sprite.setRotation(at[2] - 90);
			sprite.setPosition(at[0] - sprite.getWidth() / 2, at[1] - sprite.getHeight() / 2);
			sprite.draw(batch);
		}
	}
}

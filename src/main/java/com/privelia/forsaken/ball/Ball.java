package com.privelia.forsaken.ball;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.privelia.forsaken.sound.GameSound;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;

/**
 * One coloured ball: on a rail, in the frog's mouth, in flight, or rolling on the menu. It is
 * drawn centred on (x, y), turned to its direction, with one frame of its colour's frame set
 * ("Ball1".."Ball6"); addPOS turns the frames so the ball looks like it rolls. A ball may carry a
 * prop, drawn as the prop's icon over it.
 */
public class Ball implements Pool.Poolable {
	/** Time between two frames of a rolling ball; Level sets it per level. */
	public static float BALL_NORMAL_FPS_UPDATE = 1f / 26;
	public static GameSound mGameSound;
	/** How many colours the current level uses (4, 5 or 6). */
	public static int CURRENT_LEV_BALLS_NUMBER = 4;
	/** Distance between the centres of two touching balls. */
	public static final float DIAMETER = 32f;

	/** No prop. */
	public static final int PROP_NONE = -1;
	/** Prop icons in the "game" atlas, in the order of the PROP_ constants of RollEngine. */
	public static final String[] PROP_ICONS = { "prop_slow", "prop_pause", "prop_back", "prop_universal",
			"prop_arrow", "prop_lightbomb", "prop_bomb", "prop_lightball", "prop_aim", "prop_coin" };

	private static Sprite[][] ballSprites;
	private static Sprite[] propSprites;

	private int color;
	private int frame;
	private float x, y, degrees, scale = 1;
	private float time;
	private float updateTime = BALL_NORMAL_FPS_UPDATE;
	/** Place on the rail, used by the engine. */
	public float pos;
	private int prop = PROP_NONE;
	private float propTime;

	public Ball(int color, int frame) {
		this.color = color;
		this.frame = frame;
	}

	public static void setBallSprites(Sprite[][] sprites) {
		ballSprites = sprites;
	}

	/**
	 * The animation manager; the prop icons are taken from its "game" atlas.
	 */
	public static void setBallResmanager(SimpleAssetManager manager) {
		propSprites = new Sprite[PROP_ICONS.length];
		for (int i = 0; i < PROP_ICONS.length; i++) {
			propSprites[i] = manager.getRegion("game", PROP_ICONS[i]);
		}
	}

	@Override
	public void reset() {
		frame = 0;
		time = 0;
		scale = 1;
		degrees = 0;
		pos = 0;
		prop = PROP_NONE;
		propTime = 0;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getProp() {
		return prop;
	}

	/**
	 * Marks the ball with a prop for lifetime seconds (PROP_NONE clears it).
	 */
	public void setProp(int prop, float lifetime) {
		this.prop = prop;
		this.propTime = lifetime;
	}

	/**
	 * Counts down the prop's lifetime; the prop is dropped when it runs out.
	 */
	public void updateProp(float delta) {
		if (prop != PROP_NONE) {
			propTime -= delta;
			if (propTime <= 0) {
				prop = PROP_NONE;
			}
		}
	}

	public void setUpdateTime(float updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Three values: x, y and the direction in degrees.
	 */
	public void setXYAll(float[] xy) {
		x = xy[0];
		y = xy[1];
		degrees = xy[2];
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getDegrees() {
		return degrees;
	}

	public void zoom(float scale) {
		this.scale = scale;
	}

	/**
	 * True once per frame time; the overshoot is dropped.
	 */
	public boolean shouldUpdate(float delta) {
		time += delta;
		if (time >= updateTime) {
			time = 0;
			return true;
		}
		return false;
	}

	/**
	 * Turns the frames by dpos (negative rolls backwards).
	 */
	public void addPOS(int dpos) {
		int n = ballSprites[color].length;
		frame = ((frame + dpos) % n + n) % n;
	}

	public void render(SpriteBatch batch, float delta) {
		Sprite sprite = ballSprites[color][frame % ballSprites[color].length];
		draw(batch, sprite);
		if (prop != PROP_NONE) {
			draw(batch, propSprites[prop]);
		}
	}

	private void draw(SpriteBatch batch, Sprite sprite) {
		sprite.setOriginCenter();
		sprite.setScale(scale);
		sprite.setRotation(degrees - 90);
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
		sprite.draw(batch);
	}
}

package com.game.comm.score;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Shows the points of each blast as a "+n" that rises from the blast and fades; the game
 * screens wait for allFinish before showing their result overlays.
 */
public class ScoreManage {
	/** How long a score stays up, in seconds. */
	public static final float SHOW_TIME = 1f;
	/** How far it rises per second. */
	public static final float RISE_SPEED = 40f;

	private static ScoreManage instance;
	private BitmapFont font;
	private ArrayList<Item> items = new ArrayList<Item>();

	private static class Item {
		String text;
		float x, y, time;
	}

	public static ScoreManage inst() {
		if (instance == null) {
			instance = new ScoreManage();
		}
		return instance;
	}

	public void initFont(BitmapFont font) {
		this.font = font;
	}

	/**
	 * Shows score rising from (x, y).
	 */
	public void addScore(int score, float x, float y) {
		Item item = new Item();
		item.text = "+" + score;
		item.x = x;
		item.y = y;
		items.add(item);
	}

	public void update(float delta) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			item.time += delta;
			item.y += RISE_SPEED * delta;
			if (item.time >= SHOW_TIME) {
				items.remove(i);
			}
		}
	}

	/**
	 * True when no score is showing.
	 */
	public boolean allFinish() {
		return items.isEmpty();
	}

	public void render(SpriteBatch batch) {
		for (Item item : items) {
			font.setColor(1, 1, 1, 1 - item.time / SHOW_TIME);
			font.draw(batch, item.text, item.x, item.y);
		}
		font.setColor(1, 1, 1, 1);
	}
}

package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * Small helpers for placing and hit-testing sprites.
 */
public class Tool {

	/**
	 * Whether the world point (x and y of v) lies in the rectangle, edges included.
	 */
	public static boolean hitSprite(Vector3 v, Rectangle rectangle) {
		return rectangle.contains(v.x, v.y);
	}

	/**
	 * Places the sprite so that its centre is at (x, y).
	 */
	public static void center(Sprite sprite, float x, float y) {
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
	}
}

package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Map;

/**
 * Draws a number from one image per digit ('-' for a negative one, centred on the digits' height)
 * with its bottom-left corner at the position, optionally after a prefix image. With LEFT_RIGHT the prefix sits at the left of a
 * box of the given width and the number ends at the box's right edge.
 */
public class SpriteFont {

	public enum FontShowType {
		/** The prefix at the left, the number against the right edge of the box. */
		LEFT_RIGHT
	}

	private Map<Character, TextureRegion> glyphs;
	private float x;
	private float y;
	private float scaleX = 1;
	private float scaleY = 1;
	private float boxWidth = 0;
	/** Without a type the number follows the prefix. */
	private FontShowType type;
	private Sprite prefix;
	private String text = "0";

	public SpriteFont(Map<Character, TextureRegion> glyphs) {
		this.glyphs = glyphs;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Draws each digit width by height (the other images scaled alike).
	 */
	public void setSize(float width, float height) {
		this.scaleX = width / glyphs.get('0').getRegionWidth();
		this.scaleY = height / glyphs.get('0').getRegionHeight();
	}

	public void setSizeAndType(float width, FontShowType type) {
		this.boxWidth = width;
		this.type = type;
	}

	public void setPrefix(Sprite prefix, FontShowType type) {
		this.prefix = prefix;
		this.type = type;
	}

	/**
	 * Shows value at once; every caller passes false for the second argument.
	 */
	public void setNumber(int value, boolean b) {
		update(value);
	}

	/**
	 * Called each frame with the current value.
	 */
	public void update(int value) {
		text = String.valueOf(value);
	}

	public void render(SpriteBatch batch) {
		float lineHeight = glyphs.get('0').getRegionHeight() * scaleY;
		float cx = x;
		float cy = y;
		if (prefix != null) {
			prefix.setPosition(x, y);
			prefix.draw(batch);
			cx += prefix.getWidth();
			cy += (prefix.getHeight() - lineHeight) / 2;
		}
		if (type == FontShowType.LEFT_RIGHT) {
			float textWidth = 0;
			for (int i = 0; i < text.length(); i++) {
				textWidth += glyphs.get(text.charAt(i)).getRegionWidth() * scaleX;
			}
			cx = x + boxWidth - textWidth;
		}
		for (int i = 0; i < text.length(); i++) {
			TextureRegion glyph = glyphs.get(text.charAt(i));
			float w = glyph.getRegionWidth() * scaleX;
			float h = glyph.getRegionHeight() * scaleY;
			batch.draw(glyph, cx, cy + (lineHeight - h) / 2, w, h);
			cx += w;
		}
	}
}

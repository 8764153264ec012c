package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Map;

/**
 * Draws a short text such as "2-5" from one image per character (the digits and '-'). Each image
 * is centred on the height of the digits, so a '-' sits mid-line.
 */
public class SpriteCharFont {
	private Map<Character, TextureRegion> glyphs;

	public SpriteCharFont(Map<Character, TextureRegion> glyphs) {
		this.glyphs = glyphs;
	}

	/**
	 * Draws text centred on x, with the digits' bottom at y.
	 */
	public void renderCenterNumber(SpriteBatch batch, String text, float x, float y) {
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += glyphs.get(text.charAt(i)).getRegionWidth();
		}
		float cx = x - width / 2;
		float lineHeight = glyphs.get('0').getRegionHeight();
		for (int i = 0; i < text.length(); i++) {
			TextureRegion glyph = glyphs.get(text.charAt(i));
			batch.draw(glyph, cx, y + (lineHeight - glyph.getRegionHeight()) / 2);
			cx += glyph.getRegionWidth();
		}
	}
}

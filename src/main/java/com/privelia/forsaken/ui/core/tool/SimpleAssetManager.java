package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * The art of a group of screens, named in an asset config (data/menu.cfg, data/animation.cfg,
 * data/stage&lt;N&gt;/stage1.cfg). The constructor queues the files; once loading has finished
 * (getProgress() is 1), parse() builds the lookups. One entry a line, whitespace-separated; blank
 * lines and lines starting with # are skipped:
 * <pre>
 * atlas   &lt;name&gt; &lt;path of a libGDX .pack file&gt;
 * font    &lt;name&gt; &lt;path of a .fnt file&gt;          a BitmapFont
 * numfont &lt;name&gt; &lt;atlas name&gt; &lt;prefix&gt;        digit images: character c is the region &lt;prefix&gt;c
 *                                              (0-9, and '-')
 * frames  &lt;name&gt; &lt;atlas name&gt; &lt;region&gt;        the regions named &lt;region&gt;, ordered by index
 * </pre>
 * Paths are Gdx.files.internal paths (relative to assets/). Several font names may share one file;
 * each name still gets its own BitmapFont, so a colour set on one leaves the others alone.
 */
public class SimpleAssetManager extends BaseAsset {
	private HashMap<String, String> atlasPaths = new HashMap<String, String>();
	private HashMap<String, String> fontPaths = new HashMap<String, String>();
	private HashMap<String, String[]> numberFontEntries = new HashMap<String, String[]>();
	private HashMap<String, String[]> frameEntries = new HashMap<String, String[]>();

	private HashMap<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
	private HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	private HashMap<String, HashMap<Character, TextureRegion>> numberFonts = new HashMap<String, HashMap<Character, TextureRegion>>();
	private HashMap<String, Sprite[]> frames = new HashMap<String, Sprite[]>();

	public SimpleAssetManager(String cfgPath) {
		for (String[] entry : readConfig(cfgPath)) {
			if (entry[0].equals("atlas")) {
				atlasPaths.put(entry[1], entry[2]);
				load(entry[2], TextureAtlas.class);
			} else if (entry[0].equals("font")) {
				fontPaths.put(entry[1], entry[2]);
				load(entry[2], BitmapFont.class);
			} else if (entry[0].equals("numfont")) {
				numberFontEntries.put(entry[1], entry);
			} else if (entry[0].equals("frames")) {
				frameEntries.put(entry[1], entry);
			}
		}
	}

	@Override
	public void parse() {
		for (String name : atlasPaths.keySet()) {
			atlases.put(name, get(atlasPaths.get(name), TextureAtlas.class));
		}
		for (String name : fontPaths.keySet()) {
			BitmapFont loaded = get(fontPaths.get(name), BitmapFont.class);
			fonts.put(name, new BitmapFont(loaded.getData(), loaded.getRegions(), loaded.usesIntegerPositions()));
		}
		for (String[] entry : numberFontEntries.values()) {
			HashMap<Character, TextureRegion> glyphs = new HashMap<Character, TextureRegion>();
			for (char c : "0123456789-".toCharArray()) {
				glyphs.put(c, atlases.get(entry[2]).findRegion(entry[3] + c));
			}
			numberFonts.put(entry[1], glyphs);
		}
		for (String[] entry : frameEntries.values()) {
			frames.put(entry[1], atlases.get(entry[2]).createSprites(entry[3]).toArray(Sprite.class));
		}
	}

	/**
	 * A new Sprite of the region in the named atlas, at (0, 0) and of the region's size.
	 */
	public Sprite getRegion(String atlas, String region) {
		return atlases.get(atlas).createSprite(region);
	}

	/**
	 * The named frame set, in frame order.
	 */
	public Sprite[] getSprites(String name) {
		return frames.get(name);
	}

	public BitmapFont getFont(String name) {
		return fonts.get(name);
	}

	/**
	 * A new number font over the named digit images.
	 */
	public SpriteFont getSpriteFont(String name) {
		return new SpriteFont(numberFonts.get(name));
	}

	public SpriteCharFont getSpriteCharFont(String name) {
		return new SpriteCharFont(numberFonts.get(name));
	}
}

package com.privelia.forsaken.ui.core.tool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A screen's sprites read from a layout file (an .lt file or a stage's map&lt;M&gt;.json), drawn by
 * group through its own SpriteBatch and camera, with its own TweenManager that render and begin
 * advance. As the InputProcessor it reports a tap on a button to its UiSpriteListen; a checked
 * toggle flips its shown state before it is reported.
 * <p>
 * Layout format: one sprite a line, comma-separated key:value pairs (blank lines are skipped):
 * <pre>
 * group:&lt;int&gt;            the group, for getSpritesFromId and renderGroup; groups draw in rising order
 * x:&lt;float&gt;,y:&lt;float&gt;    the resting place of the bottom-left corner (getShouldX/Y), world units
 *                         of the 800x480 screen, y up
 * un:&lt;region&gt;           the image: a region of the atlas named by source:&lt;atlas name&gt;
 * name:&lt;string&gt;          the name getSprites(name) and the listener see
 * bd:&lt;0|1&gt;               1: a button that reports taps
 * sx:&lt;float&gt;,sy:&lt;float&gt;  where it slides in from (getAnimationX/Y); -1 means the same as x / y
 * down:&lt;region&gt;         optional, same atlas: the pressed look of a button, and the "off" look
 *                         of a checked toggle
 * text:&lt;word&gt;           optional: a word drawn on the sprite's centre
 * </pre>
 * e.g. group:2,x:0.0,y:426.0,un:top1,name:top1,bd:0,source:stage,sx:-1.0,sy:118.0. Sprites keep
 * the file's order within a group. Names in stopSprites are skipped, lines given to addParseString
 * follow the file's, and parse() starts over each time it is called.
 */
public class FastUiLayout extends InputAdapter {
	/** Seconds a showAnimationY or hideAnimationY slide takes. */
	private static final float SLIDE_TIME = 0.4f;

	public List<String> stopSprites = new ArrayList<String>();

	private String layoutFile;
	private Camera camera;
	private SimpleAssetManager assetManager;
	private SpriteBatch batch = new SpriteBatch();
	private TweenManager tweenManager = new TweenManager();
	private UiSpriteListen listen;
	private LayoutInterface layoutInterface;
	private ArrayList<String> extraLines = new ArrayList<String>();
	private ArrayList<UiSprite> sprites = new ArrayList<UiSprite>();
	private TreeMap<Integer, ArrayList<UiSprite>> groups = new TreeMap<Integer, ArrayList<UiSprite>>();
	private HashMap<String, UiSprite> byName = new HashMap<String, UiSprite>();
	private UiSprite pressed;
	private Vector3 touch = new Vector3();

	public FastUiLayout(String layoutFile, Camera camera, SimpleAssetManager assetManager) {
		this.layoutFile = layoutFile;
		this.camera = camera;
		this.assetManager = assetManager;
		Tween.registerAccessor(UiSprite.class, new UiSprite.Accessor());
	}

	public void setListen(UiSpriteListen listen) {
		this.listen = listen;
	}

	/**
	 * Runs its initUi at the end of each parse().
	 */
	public void setLayoutInterface(LayoutInterface layoutInterface) {
		this.layoutInterface = layoutInterface;
	}

	/**
	 * Adds one layout line, read after the file's lines by every later parse().
	 */
	public void addParseString(String line) {
		extraLines.add(line);
	}

	public void parse() {
		sprites.clear();
		groups.clear();
		byName.clear();
		pressed = null;
		ArrayList<String> lines = new ArrayList<String>();
		for (String line : Gdx.files.internal(layoutFile).readString("UTF-8").split("\n")) {
			lines.add(line);
		}
		lines.addAll(extraLines);
		for (String line : lines) {
			if (line.trim().length() > 0) {
				parseLine(line.trim());
			}
		}
		if (layoutInterface != null) {
			layoutInterface.initUi();
		}
	}

	private void parseLine(String line) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : line.split(",")) {
			int colon = pair.indexOf(':');
			values.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
		}
		String name = values.get("name");
		if (stopSprites.contains(name)) {
			return;
		}
		String source = values.get("source");
		UiSprite sprite = new UiSprite(assetManager.getRegion(source, values.get("un")));
		sprite.name = name;
		sprite.button = "1".equals(values.get("bd"));
		sprite.shouldX = Float.parseFloat(values.get("x"));
		sprite.shouldY = Float.parseFloat(values.get("y"));
		float sx = Float.parseFloat(values.get("sx"));
		float sy = Float.parseFloat(values.get("sy"));
		sprite.animationX = sx == -1 ? sprite.shouldX : sx;
		sprite.animationY = sy == -1 ? sprite.shouldY : sy;
		sprite.setPosition(sprite.shouldX, sprite.shouldY);
		if (values.containsKey("down")) {
			sprite.setClickSprite(new UiSprite(assetManager.getRegion(source, values.get("down"))));
		}
		if (values.containsKey("text")) {
			sprite.setText(values.get("text"));
		}
		int group = Integer.parseInt(values.get("group"));
		if (!groups.containsKey(group)) {
			groups.put(group, new ArrayList<UiSprite>());
		}
		groups.get(group).add(sprite);
		sprites.add(sprite);
		byName.put(name, sprite);
	}

	/**
	 * The sprite of that name, or null.
	 */
	public UiSprite getSprites(String name) {
		return byName.get(name);
	}

	public ArrayList<UiSprite> getSprites() {
		return sprites;
	}

	/**
	 * The sprites of a group in file order (an empty list for a group the layout lacks).
	 */
	public ArrayList<UiSprite> getSpritesFromId(int group) {
		ArrayList<UiSprite> list = groups.get(group);
		return list != null ? list : new ArrayList<UiSprite>();
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	/**
	 * Advances the tweens, draws every group and closes the batch.
	 */
	public void render(float delta) {
		begin(delta);
		render2();
		end();
	}

	/**
	 * Advances the tweens by delta seconds and opens the batch over the camera.
	 */
	public void begin(float delta) {
		tweenManager.update(delta);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
	}

	/**
	 * Draws every group, lowest first, into the open batch.
	 */
	public void render2() {
		for (int group : groups.keySet()) {
			renderGroup(batch, group);
		}
	}

	public void end() {
		batch.end();
	}

	public void renderGroup(SpriteBatch spriteBatch, int group) {
		for (UiSprite sprite : getSpritesFromId(group)) {
			sprite.draw(spriteBatch);
		}
	}

	/**
	 * Slides every sprite from its slide-start y to its resting y, then tells finish.
	 */
	public void showAnimationY(AnimationFinish finish) {
		Timeline timeline = Timeline.createParallel();
		for (UiSprite sprite : sprites) {
			sprite.setPosition(sprite.getShouldX(), sprite.getAnimationY());
			timeline.push(Tween.to(sprite, UiSprite.POSITION_XY, SLIDE_TIME)
					.target(sprite.getShouldX(), sprite.getShouldY()).ease(Linear.INOUT));
		}
		startSlide(timeline, finish);
	}

	/**
	 * Slides every sprite from where it is to its slide-start y, then tells finish.
	 */
	public void hideAnimationY(AnimationFinish finish) {
		Timeline timeline = Timeline.createParallel();
		for (UiSprite sprite : sprites) {
			timeline.push(Tween.to(sprite, UiSprite.POSITION_XY, SLIDE_TIME)
					.target(sprite.getX(), sprite.getAnimationY()).ease(Linear.INOUT));
		}
		startSlide(timeline, finish);
	}

	private void startSlide(Timeline timeline, final AnimationFinish finish) {
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					finish.haveFinish(0);
				}
			}
		});
		timeline.start(tweenManager);
	}

	/**
	 * The topmost button under the screen point that is drawn (shown, or a checked toggle).
	 */
	private UiSprite buttonAt(int screenX, int screenY) {
		camera.unproject(touch.set(screenX, screenY, 0));
		for (int group : groups.descendingKeySet()) {
			ArrayList<UiSprite> list = groups.get(group);
			for (int i = list.size() - 1; i >= 0; i--) {
				UiSprite sprite = list.get(i);
				if (sprite.button && sprite.isActive() && Tool.hitSprite(touch, sprite.getBoundingRectangle())) {
					return sprite;
				}
			}
		}
		return null;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		pressed = buttonAt(screenX, screenY);
		if (pressed != null) {
			pressed.changeState();
			return true;
		}
		return false;
	}

	/**
	 * A release on the button that was pressed is a tap: a checked toggle flips, then the listener
	 * hears of it.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		UiSprite sprite = pressed;
		if (sprite == null) {
			return false;
		}
		pressed = null;
		sprite.defaultState();
		if (buttonAt(screenX, screenY) != sprite) {
			return false;
		}
		if (sprite.isChecked()) {
			if (sprite.isShow()) {
				sprite.setHide();
			} else {
				sprite.setShow();
			}
		}
		if (listen != null) {
			listen.clickedJsonSprite(sprite);
		}
		return true;
	}
}

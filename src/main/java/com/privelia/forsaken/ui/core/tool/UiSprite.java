package com.privelia.forsaken.ui.core.tool;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sprite of a layout: it can be shown or hidden, has a pressed look (the click sprite, drawn in
 * its place between changeState and defaultState), may carry a word drawn on its centre, and knows
 * its resting place (shouldX/Y) and the place it slides in from (animationX/Y). A checked sprite is
 * a toggle: hidden means "off", and it then draws its click sprite instead of nothing.
 */
public class UiSprite extends Sprite {
	/** Tween type of the Accessor: the sprite's x and y. */
	public static final int POSITION_XY = 3;

	private static BitmapFont textFont;
	private static GlyphLayout glyphLayout;

	String name = "";
	boolean button = false;
	private boolean show = true;
	private boolean checked = false;
	private boolean pressed = false;
	private UiSprite clickSprite;
	private String text;
	float shouldX;
	float shouldY;
	float animationX;
	float animationY;

	public UiSprite(Sprite sprite) {
		super(sprite);
		shouldX = animationX = sprite.getX();
		shouldY = animationY = sprite.getY();
	}

	public String getName() {
		return name;
	}

	public void setClickSprite(UiSprite clickSprite) {
		this.clickSprite = clickSprite;
	}

	/**
	 * Shows the pressed look.
	 */
	public void changeState() {
		pressed = true;
	}

	/**
	 * Back to the normal look.
	 */
	public void defaultState() {
		pressed = false;
	}

	public void setShow() {
		show = true;
	}

	public void setHide() {
		show = false;
	}

	public boolean isShow() {
		return show;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Whether the sprite is drawn and takes taps: when shown, or when it is a checked toggle.
	 */
	boolean isActive() {
		return show || checked;
	}

	/**
	 * The sprite whose place is what is seen, and so the one to tween: the click sprite is drawn at
	 * this one's place.
	 */
	public UiSprite getShowSprite() {
		return this;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float getShouldX() {
		return shouldX;
	}

	public float getShouldY() {
		return shouldY;
	}

	public float getAnimationX() {
		return animationX;
	}

	public float getAnimationY() {
		return animationY;
	}

	@Override
	public void draw(Batch batch) {
		if (!isActive()) {
			return;
		}
		if (clickSprite != null && (pressed || !show)) {
			clickSprite.setPosition(getX(), getY());
			clickSprite.draw(batch);
		} else {
			super.draw(batch);
		}
		if (text != null) {
			if (textFont == null) {
				textFont = new BitmapFont();
				glyphLayout = new GlyphLayout();
			}
			glyphLayout.setText(textFont, text);
			textFont.draw(batch, text, getX() + (getWidth() - glyphLayout.width) / 2,
					getY() + (getHeight() + glyphLayout.height) / 2);
		}
	}

	/**
	 * Lets the tween engine move a UiSprite (type POSITION_XY: x and y).
	 */
	public static class Accessor implements TweenAccessor<UiSprite> {

		@Override
		public int getValues(UiSprite target, int tweenType, float[] returnValues) {
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		}

		@Override
		public void setValues(UiSprite target, int tweenType, float[] newValues) {
			target.setPosition(newValues[0], newValues[1]);
		}
	}
}

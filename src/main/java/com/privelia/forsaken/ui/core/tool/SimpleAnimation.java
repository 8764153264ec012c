/*
 * Plays a libGDX Animation as a timed effect, drawing the current frame centred on its position.
 * isFinished advances the clock and decides when it ends: looping animations end after
 * existLifeTime, and others end when the animation completes, which also notifies the listener
 * with the depth.
 */
package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class SimpleAnimation extends BaseAnimation {

	private Animation animation;
	private float updateTime = 0;

	public SimpleAnimation(Animation animation) {
		this.animation = animation;
	}

	public SimpleAnimation(Animation animation, float x, float y, int depth, AnimationFinish listen) {
		super(x, y, depth, listen);
		this.animation = animation;
	}

	@Override
	public void reset() {
		super.reset();
		this.updateTime = 0;
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		// Frames are cast to Sprite, so the animation must hold Sprite frames.
		Sprite sprite = (Sprite)this.animation.getKeyFrame(updateTime, super.getLoop());
		Tool.center(sprite,this.getX(), this.getY());
		sprite.draw(spriteBatch);
	}

	@Override
	public boolean isFinished(float delta) {
		updateTime += delta;
		
		boolean isfinish = false;
		
		if (super.getLoop()) {
			if (updateTime > existLifeTime) {
				isfinish = true;
			}
		} else {
			isfinish = animation.isAnimationFinished(updateTime);
			if(isfinish && super.getListen() != null){
				super.getListen().haveFinish(super.getDepth());
			}
		}
		return isfinish;
	}

	public Rectangle getRectangle() {
		TextureRegion aRegion = (TextureRegion) this.animation.getKeyFrame(updateTime, super.getLoop());
		return ((Sprite)aRegion).getBoundingRectangle();
	}


	@Override
	public void setDead(boolean dead) {
		if(dead){
			// Moving the clock far ahead and turning looping off sends the next isFinished into
			// the non-looping branch, where it can report the end and notify the listener.
			this.updateTime = 99999;
			super.setLoop(false);
		}
	}


	
}

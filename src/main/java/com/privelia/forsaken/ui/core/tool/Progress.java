/*
 * Draws a bar that fills left to right in whole steps by cropping the fill sprite's texture end
 * and width together. setSumProgress sets the step count and restarts at zero; update(delta) then
 * adds one step per second of accumulated time until the total is reached, and isFinish reports
 * completion once.
 */
package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Progress {
	
	private int sumProgress = 100;
	private int curProgress = 0;
	private float time = 1f;
	private float sumTime = 0;
	private float cell = 0;
	private float unit = 0;
	private Sprite progressSprite;
	private Sprite foregroundSprite;
	/**
	 * Original u range of the fill region, kept so every step is measured from the start of the
	 * full texture.
	 */
	private float u2bak = 0;
	private float ubak = 0;
	private float progressWidth;
	private float progressHeight;
	private boolean isReturn;

	public Progress(Sprite progressSprite, Sprite foregroundSprite) {
		this.progressSprite = progressSprite;
		this.foregroundSprite = foregroundSprite;
		u2bak = progressSprite.getU2();
		ubak = progressSprite.getU();
		this.progressWidth = progressSprite.getWidth();
	}

	public void setSumProgress(int sumProgress) {
		this.isReturn = false;
		this.sumProgress = sumProgress;
		this.curProgress = 0;
		// Width and texture span per step; with 100 steps and a 200 px bar, unit is 2.
		this.unit = progressWidth / this.sumProgress;
		this.cell = (u2bak - ubak) / this.sumProgress;
	}

	public void setPosition(float x, float y) {
		this.progressSprite.setPosition(x, y);
		this.foregroundSprite.setPosition(x, y);
		this.progressHeight = progressSprite.getHeight();
		// Steps come from the full width and texture span, not from the bar as it stands.
		this.unit = progressWidth / this.sumProgress;
		this.cell = (u2bak - ubak) / this.sumProgress;
	}

	public boolean isFinish() {
		boolean isFinish = false;
		// isReturn makes this true only on the first call after the total is reached, until
		// setSumProgress clears it.
		if (!isReturn && curProgress >= sumProgress) {
			isFinish = true;
			isReturn = true;
		}
		return isFinish;
	}

	public void update(float delta) {
		if (curProgress < sumProgress) {
			sumTime += delta;
			// Subtracting time instead of zeroing keeps the leftover, so a long frame carries into
			// the next step.
			if (sumTime > time) {
				sumTime -= time;
				curProgress += time;
				progressSprite.setU2(ubak + cell * curProgress);
				progressSprite.setSize(unit * curProgress, progressHeight);
			}
		}
	}

	/**
	 * Reapplies the crop for the current step without advancing time.
	 */
	public void update() {
		progressSprite.setU2(ubak + cell * curProgress);
		progressSprite.setSize(unit * curProgress, progressHeight);
	}

	public void render(SpriteBatch spriteBatch) {
		this.foregroundSprite.draw(spriteBatch);
		if (curProgress >= 0) {
			progressSprite.draw(spriteBatch);
		}
	}

	public interface ProgressListen {
		public void progressFinish();
	}

}

package com.game.comm.trigger;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.privelia.forsaken.ui.core.tool.AnimationManager;
import com.privelia.forsaken.ui.core.tool.SimpleAnimation;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;

/**
 * Starts a blast animation (frame set "Blast" of the animation manager) where a ball leaves the
 * chain; AnimationManager updates and draws it until it has played once.
 */
public class BallBlastTrigger {
	/** Time each blast frame shows. */
	public static final float FRAME_TIME = 0.05f;

	private Sprite[] frames;

	public BallBlastTrigger(SimpleAssetManager manager) {
		frames = manager.getSprites("Blast");
	}

	public void blast(float x, float y) {
		AnimationManager.inst().add(new SimpleAnimation(new Animation<Sprite>(FRAME_TIME, frames), x, y, 0, null));
	}

	public void dispose() {
		frames = null;
	}
}

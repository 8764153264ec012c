package com.game.comm.trigger;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;
import com.privelia.forsaken.ui.core.tool.AnimationManager;
import com.privelia.forsaken.ui.core.tool.SimpleAnimation;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;

/**
 * Starts a blast animation (frame set "Blast" of the animation manager) where a ball leaves the
 * chain; AnimationManager updates and draws it until it has played once, then hands it back to
 * this trigger's pool.
 */
public class BallBlastTrigger {
	/** Time each blast frame shows. */
	public static final float FRAME_TIME = 0.05f;

	private final Animation<Sprite> animation;
	private final Pool<SimpleAnimation> pool = new Pool<SimpleAnimation>() {
		@Override
		protected SimpleAnimation newObject() {
			SimpleAnimation blast = new SimpleAnimation(animation);
			blast.setPool(this);
			return blast;
		}
	};

	public BallBlastTrigger(SimpleAssetManager manager) {
		animation = new Animation<Sprite>(FRAME_TIME, manager.getSprites("Blast"));
	}

	public void blast(float x, float y) {
		SimpleAnimation blast = pool.obtain();
		blast.setPosition(x, y);
		AnimationManager.inst().add(blast);
	}

	public void dispose() {
		pool.clear();
	}
}

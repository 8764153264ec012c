package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

/**
 * An animation that AnimationManager runs: it sits at (x, y), either plays once or loops for
 * existLifeTime seconds, and may tell a listener its depth when it ends. An animation taken from a
 * Pool goes back to that pool (setPool) when the manager drops it.
 */
public abstract class BaseAnimation implements Pool.Poolable {
	private float x;
	private float y;
	private int depth;
	private AnimationFinish listen;
	private boolean loop = false;
	private Pool<BaseAnimation> pool;
	/**
	 * How long a looping animation lasts, in seconds; subclasses set it.
	 */
	protected float existLifeTime = 0;

	public BaseAnimation() {
	}

	public BaseAnimation(float x, float y, int depth, AnimationFinish listen) {
		this.x = x;
		this.y = y;
		this.depth = depth;
		this.listen = listen;
	}

	/**
	 * Gets a pooled animation ready to play again from its start; called by Pool.free.
	 */
	@Override
	public void reset() {
		this.loop = false;
	}

	public abstract void render(SpriteBatch spriteBatch);

	/**
	 * Advances the animation by delta seconds and says whether it has ended.
	 */
	public abstract boolean isFinished(float delta);

	/**
	 * true ends the animation at its next isFinished.
	 */
	public abstract void setDead(boolean dead);

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getDepth() {
		return depth;
	}

	public AnimationFinish getListen() {
		return listen;
	}

	public boolean getLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	@SuppressWarnings("unchecked")
	public void setPool(Pool<? extends BaseAnimation> pool) {
		this.pool = (Pool<BaseAnimation>) pool;
	}

	public Pool<BaseAnimation> getPool() {
		return pool;
	}
}

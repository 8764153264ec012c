package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Runs the animations on screen (a blast, say): add() starts one, allUpdate advances them all
 * and drops the finished ones, handing each back to its Pool, and allRender draws them. One
 * instance, reached through inst().
 */
public class AnimationManager {
	private static AnimationManager manager;
	private ArrayList<BaseAnimation> animations = new ArrayList<BaseAnimation>();
	private HashSet<Pool<BaseAnimation>> pools = new HashSet<Pool<BaseAnimation>>();

	public static AnimationManager inst() {
		if (manager == null) {
			manager = new AnimationManager();
		}
		return manager;
	}

	public void add(BaseAnimation animation) {
		animations.add(animation);
		if (animation.getPool() != null) {
			pools.add(animation.getPool());
		}
	}

	/**
	 * Drops every running animation, back into its pool.
	 */
	public void clear() {
		for (BaseAnimation animation : animations) {
			free(animation);
		}
		animations.clear();
	}

	private void free(BaseAnimation animation) {
		if (animation.getPool() != null) {
			animation.getPool().free(animation);
		}
	}

	public static void allUpdate(float delta) {
		ArrayList<BaseAnimation> list = inst().animations;
		for (int i = list.size() - 1; i >= 0; i--) {
			BaseAnimation animation = list.get(i);
			if (animation.isFinished(delta)) {
				list.remove(i);
				inst().free(animation);
			}
		}
	}

	public static void allRender(SpriteBatch batch) {
		for (BaseAnimation animation : inst().animations) {
			animation.render(batch);
		}
	}

	public static void allClear() {
		inst().clear();
	}

	/**
	 * Empties the pools the animations came from, for instance before a stage's art is freed.
	 */
	public static void allPoolDispose() {
		inst().clear();
		for (Pool<BaseAnimation> pool : inst().pools) {
			pool.clear();
		}
		inst().pools.clear();
	}
}

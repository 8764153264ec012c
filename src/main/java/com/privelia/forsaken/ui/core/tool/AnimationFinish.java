package com.privelia.forsaken.ui.core.tool;

/**
 * Told when an animation has played to its end.
 */
public interface AnimationFinish {

	public void haveFinish(int depth);
}

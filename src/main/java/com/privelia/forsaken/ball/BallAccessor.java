/*
 * Lets the tween engine animate a ball's x, y and direction as one tween: getValues copies the
 * three into the array, and setValues hands them back to the ball through setXYAll in the same
 * order.
 */
package com.privelia.forsaken.ball;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween accessor of Ball: type 33 moves x, y and the direction together.
 */
public class BallAccessor implements TweenAccessor<Ball> {
	public static final int POSITION_XY_ALL = 33;

	@Override
	public int getValues(Ball target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case POSITION_XY_ALL:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				returnValues[2] = target.getDegrees();
				// Three values, in the order setXYAll reads them.
				return 3;
			default:
				assert false; return -1;
		}
	}

	@Override
	public void setValues(Ball target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POSITION_XY_ALL:
				target.setXYAll(newValues);
				break;
			default:
				assert false; break;
		}
	}
}

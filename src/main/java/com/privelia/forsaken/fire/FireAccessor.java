/*
 * Lets the Universal Tween Engine drive a Fire through POSITION_XY_ALL, passing x, y and heading
 * as three values in the order setXYAll reads them.
 */
package com.privelia.forsaken.fire;

import aurelienribon.tweenengine.TweenAccessor;

public class FireAccessor implements TweenAccessor<Fire> {
	public static final int POSITION_XY_ALL = 33;
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int POSITION_XYR = 4;
	public static final int POSITION_D = 44;


	@Override
	public int getValues(Fire target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case POSITION_XY_ALL:
				returnValues[0]=target.getX();
				returnValues[1]=target.getY();
				// The heading is reported as a fixed 90, the upright angle in render, so tweens
				// start from upright whatever the current heading.
				returnValues[2]=90;
				return 3;
			default:
                assert false; return -1;
        }
	}

	@Override
	public void setValues(Fire target, int tweenType, float[] newValues) {
        switch (tweenType) {
			case POSITION_XY_ALL:
				target.setXYAll(newValues);
				break;
            default:
                assert false; break;
        }
	}
}

package com.privelia.forsaken.ui.core.tool;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Lets the tween engine animate a camera. Type ZOOM (1) is the camera's zoom: 1 shows the whole
 * view, 0.3 a close-up of its centre.
 */
public class CameraAccessor implements TweenAccessor<OrthographicCamera> {
	public static final int ZOOM = 1;

	@Override
	public int getValues(OrthographicCamera camera, int tweenType, float[] returnValues) {
		returnValues[0] = camera.zoom;
		return 1;
	}

	@Override
	public void setValues(OrthographicCamera camera, int tweenType, float[] newValues) {
		camera.zoom = newValues[0];
		camera.update();
	}
}

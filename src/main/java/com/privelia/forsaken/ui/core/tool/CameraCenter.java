package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The shared cameras of the screens. Both show the 800x480 world with (0, 0) at the bottom-left
 * corner, whatever the window size; getCamera480 serves the splash and help screens and
 * getCamera800 the rest, so a screen that moves one leaves the other alone.
 */
public class CameraCenter {
	private static CameraCenter center;
	private OrthographicCamera camera480;
	private OrthographicCamera camera800;

	private CameraCenter() {
		camera480 = newCamera();
		camera800 = newCamera();
	}

	public static CameraCenter getInstance() {
		if (center == null) {
			center = new CameraCenter();
		}
		return center;
	}

	private OrthographicCamera newCamera() {
		OrthographicCamera camera = new OrthographicCamera(800, 480);
		camera.position.set(400, 240, 0);
		camera.update();
		return camera;
	}

	public Camera getCamera480() {
		return camera480;
	}

	public Camera getCamera800() {
		return camera800;
	}
}

package com.privelia.forsaken.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: this shadow lets libGDX's AndroidGraphics accept GLES 2.0, so the
 * launcher builds (the game's create()/render() never run without a GL surface).
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}

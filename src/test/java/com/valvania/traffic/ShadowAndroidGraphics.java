/*
 * Replaces AndroidGraphics.checkGL20 under Robolectric so that it always answers true, which lets
 * the game's start pass its GL ES 2 check without a native EGL.
 */
package com.valvania.traffic;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric stand-in for the device's EGL. Robolectric has no native EGL, and the platform's
 * EGL classes are loaded outside its sandbox (javax.microedition.khronos.egl.EGLContext creates
 * com.google.android.gles_jni.EGLImpl, whose class setup is native), so they cannot be shadowed.
 * This shadow instead answers libGDX's one EGL question at start, "does the display offer a GL ES
 * 2 config?", with yes, as a device with one such config would. Nothing draws: the GL thread
 * waits for a surface that Robolectric never makes.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	/**
	 * Robolectric runs this in place of the real method for every AndroidGraphics once the shadow
	 * is registered for the test.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}

/*
 * Starts the desktop build: it sets up a 480 by 800 window, records the build info in
 * GameSettings, then passes a new LanesGame to libGDX's LWJGL3 backend. That backend's constructor
 * runs the game loop until the window closes.
 */
package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import se.ralnora.shadowtree.lanes.controlled.Strings;

/**
 * Desktop start: runs the game in libGDX's LWJGL3 backend, reading the assets from the class path.
 */
public final class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Traffic lanes");
		config.setWindowedMode(480, 800);
		// As MainActivity does: load() compares the saved version with this versionCode, so the
		// build info (versionName and versionCode of src/main/AndroidManifest.xml) is set first.
		GameSettings.getInstance().setBuildInfo("1.10", 10, Strings.getLong("date"));
		new Lwjgl3Application(new LanesGame(), config);
	}
}

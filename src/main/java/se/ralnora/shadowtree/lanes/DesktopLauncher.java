package se.ralnora.shadowtree.lanes;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: runs the game in libGDX's LWJGL3 backend, reading the assets from the class path.
 */
public final class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Traffic lanes");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new LanesGame(), config);
	}
}

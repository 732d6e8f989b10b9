/*
 * Gives the game its platform hooks: a fresh player id for a new session, and a screen-size test
 * from the display metrics.
 */
package com.valvania.traffic;

import android.util.DisplayMetrics;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.SessionCallback;

final class LaunchSessionListener implements SessionCallback {
	
	final MainActivity activity; 
	
	LaunchSessionListener(final MainActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onNewSession() {
		GameSettings.getInstance().generateId();
	}

	@Override
	public final boolean isLargeScreen() {
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
			double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
			// Diagonal in inches from pixel size over dpi on each axis; e.g. 1080x1920 at 440 dpi
			// gives about 2.45 and 4.36 inches, a 5.0 inch diagonal, so not large.
			double screenInches = Math.sqrt(x + y);
			return screenInches >= 6.0;
		} catch (Exception e) {
			return false;
		}
	}
}

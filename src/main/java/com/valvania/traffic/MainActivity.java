/*
 * Hosts the libgdx game full-screen, with the screen kept on, inside a RelativeLayout, and wires
 * the game to this activity's session and bridge handlers. It keeps the portrait flag and ad mode
 * that AdLayoutRunnable reads. Build info goes to GameSettings before the game starts, and every
 * orientation or ad-mode change reaches the layout by posting to the handler.
 */
package com.valvania.traffic;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.nativemob.client.NativeAPI;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.LanesGame;
import se.ralnora.shadowtree.lanes.controlled.Strings;

/**
 * Activity that runs the game via LanesGame.
 */
public class MainActivity extends AndroidApplication {

	// handler for updating ads layout
	Handler handler = new Handler();
	// ads layout
	RelativeLayout adLayout;
	// activity state
	boolean portrait = false;
	// 0: no ads, 1: in-game ads, 2: menu ads
	int adMode = 0;

	private View gameView;
	private LanesGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Replaced by adLayout further down once the game view exists.
		setContentView(R.layout.activity_main);
		// create app config object
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// Two samples request multisample anti-aliasing for the GL surface.
		config.numSamples = 2;
		config.maxSimultaneousSounds = 8;

		// get version info from App manifest
		PackageManager pm = getPackageManager();
		long buildDate = Strings.getLong("date");
		String version = "?.?.?";
		int versionCode = 0;
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the placeholder version
		}
		// Stored before the game's create runs GameSettings.load, which compares the saved version
		// with this code; if the package lookup fails, the placeholder name and code 0 are used.
		GameSettings.getInstance().setBuildInfo(version, versionCode, buildDate);

		// create game
		game = new LanesGame(new LaunchSessionListener(this));
		// Registered before create builds the controller from the handler list.
		game.addBridgeHandler(new BridgeMessageHandler(this));
		gameView = initializeForView(game, config);

		// wrap the libgdx view in a layout
		adLayout = new RelativeLayout(this);
		adLayout.addView(gameView);		
		
		// set and display
		setContentView(adLayout);
		NativeAPI.showInterstitialAdOnLaunch(this);
		updateOrientation();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateOrientation();
	}

	private void updateOrientation() {
		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Taller than wide counts as portrait; a square screen counts as landscape.
		portrait = dm.heightPixels > dm.widthPixels;
		postLayoutUpdate();
	}

	final void postLayoutUpdate() {
		handler.post(new AdLayoutRunnable(this));
	}
}

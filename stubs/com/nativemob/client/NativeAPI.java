/*
 * A single static call with an empty body.
 */
package com.nativemob.client;

import android.app.Activity;

/**
 * Stand-in for the NativeMob ad SDK, which is not available to this build. It holds only the
 * member the app calls and shows no ad.
 */
public final class NativeAPI {

	private NativeAPI() {
	}

	/**
	 * Would show an interstitial ad when the app launches; the stand-in does nothing.
	 */
	public static void showInterstitialAdOnLaunch(final Activity activity) {
	}
}

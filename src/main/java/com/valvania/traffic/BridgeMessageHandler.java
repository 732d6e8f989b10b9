/*
 * Answers named requests from the game side through ValueLookup. It vibrates, switches the
 * activity's ad mode and asks for a layout refresh, posts toasts, opens a bug-report email or a
 * web page, and reports whether a vibrator exists.
 */
package com.valvania.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.controlled.ValueLookup;

final class BridgeMessageHandler implements ValueLookup {
	
	final MainActivity activity; 
	
	BridgeMessageHandler(final MainActivity activity){
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public final Object request(final String name, final Object value) {
		if (name.equals("vibrate")) {
			if (GameSettings.getInstance().isVibrateEnabled()) {
				Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		} else if (name.equals("menuads") || name.equals("gameads")) {
			// 2: menu ads, 1: in-game ads, 0: no ads
			if ((Boolean) value) {
				activity.adMode = name.equals("menuads")?
						2 : 1;
			} else {
				activity.adMode = 0;
			}
			activity.postLayoutUpdate();
		} else if (name.equals("toast")) {
			activity.handler.post(new ToastRunnable(this, value));
		} else if (name.equals("bugreport")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Only newlines and spaces are escaped, e.g. "a b\nc" becomes "a%20b%0D%0Ac"; other
			// characters go into the URI as given.
			Uri uri = Uri.parse("mailto:support@developer.example?subject="
					+ "Traffic Control - Bug" + "&body="
					+ value.toString().replace("\n", "%0D%0A")
							.replace(" ", "%20"));
			intent.setData(uri);
			activity.startActivity(intent);
		} else if (name.equals("checkvibrator")) {
			try {
				// hasVibrator exists only from Honeycomb on, hence this check and the lint
				// suppression; older devices and any exception fall through to the null return.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
					return vibrator.hasVibrator();
				}
			} catch (Exception e) {
			}
		} else if (name.equals("website")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse((String) value));
			activity.startActivity(intent);
		}
		return null;
	}
}

/*
 * Runs on the activity's handler after each ad-mode or orientation change and reads the activity's
 * adMode and portrait fields. For in-game (1) and menu (2) modes it builds full-width,
 * content-height layout parameters anchored bottom-right, and for mode 0 it does nothing.
 */
package com.valvania.traffic;

import android.widget.RelativeLayout;

final class AdLayoutRunnable implements Runnable {
	
	/**
	 * Read when run executes, not when posted, so a queued run sees the latest mode and
	 * orientation.
	 */
	final MainActivity activity; 
	
	AdLayoutRunnable(final MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (false) {
			final RelativeLayout ll = activity.adLayout;
		}
		// 1: in-game ads, 2: menu ads; the banner parameters are built but not applied
		if (activity.adMode == 1) {
			if (activity.portrait) {
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (activity.adMode == 2) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
	}

}

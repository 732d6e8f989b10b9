/*
 * Shows a bridge message as a short toast, posted to the activity's handler; String.valueOf turns
 * a null message into the text "null".
 */
package com.valvania.traffic;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	
	final BridgeMessageHandler handler;
	private final Object message; 
	
	ToastRunnable(final BridgeMessageHandler handler, final Object message){
		this.handler = handler;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(handler.activity, String.valueOf(message), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Completes the daily anonymous data upload. On success it records the send time as the last
 * upload date and resets the levels; a failure changes nothing, so the next launch tries again.
 */
package se.ralnora.shadowtree.lanes;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AnonDataCallback implements Callback {
		
		final LanesGame game;
		private final long timestamp;
		
		AnonDataCallback(final LanesGame game, final long timestamp){
			this.game = game;
			this.timestamp = timestamp;
		} 
		
		@Override
		public final void failure(final RetrofitError e) {
			
		}

		@Override
		public final void success(final Object data, final Response response) {
			game.settings.setLastDate(timestamp);
			game.levels.resetLevels();
		}
	}

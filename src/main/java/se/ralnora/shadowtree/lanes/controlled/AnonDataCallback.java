/*
 * Retrofit callback passed with each anonymous data upload. Both success and failure return
 * without acting, so the reply to the request has no effect.
 */
package se.ralnora.shadowtree.lanes.controlled;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AnonDataCallback implements Callback {
    final MainMenuController owner;

    AnonDataCallback(MainMenuController owner) { this.owner = owner; }

    @Override
    public final void success(final Object data, final Response response) {
    }
    @Override
    public final void failure(final RetrofitError e) {
    }
}

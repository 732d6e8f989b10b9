/*
 * Retrofit callback for the error-report upload. Whether the request succeeds or fails, it prints
 * the outcome to standard output and then exits the application, so the exit waits for the
 * server's reply.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.Gdx;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ReportCallback implements Callback {
  final ErrorReportListener owner;

  ReportCallback(final ErrorReportListener owner) {
    this.owner = owner;
  }

  @Override
  public void success(final Object model, final Response response) {
    System.out.println("--- SUCCESSFULLY SENT DATA ---");
    Gdx.app.exit();
  }

  @Override
  public void failure(final RetrofitError reason) {
    System.out.println("--- FAILED TO SEND DATA ---");
    System.out.println("REASON: " + reason.getMessage());
    Gdx.app.exit();
  }
}

package se.ralnora.shadowtree.lanes.controlled.rest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The game's REST endpoints, built by {@link ApiService}. Every parameter is sent as a form field.
 * The callback gets the raw response, so no body is converted.
 */
public interface DataServer {

	/**
	 * Sends the anonymous play data. on is 1 for the daily upload and 0 for an opt-out report.
	 */
	@FormUrlEncoded
	@POST("/anondata")
	void sendAnonData(@Field("hash") String hash, @Field("on") int on, @Field("id") String playerId,
			@Field("time") long time, @Field("data") String data, Callback<Response> callback);

	/**
	 * Sends an error report with the play statistics and the error text.
	 */
	@FormUrlEncoded
	@POST("/errorreport")
	void sendErrorReport(@Field("hash") String hash, @Field("id") String playerId, @Field("time") long time,
			@Field("stats") String stats, @Field("error") String error, Callback<Response> callback);

}

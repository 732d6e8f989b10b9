/*
 * Lazily creates one shared Retrofit client whose DataServer proxy points at REST_PATH. dispose
 * drops both the proxy and the singleton, so the next getInstance builds a new adapter.
 */
package se.ralnora.shadowtree.lanes.controlled.rest;

import retrofit.RestAdapter;

public class ApiService {
	
	private static ApiService sInstance;
	
	private DataServer mDataServer;

	private final static String REST_PATH = "http://rest.example";
	
	private ApiService(){
		mDataServer = getHandler(DataServer.class);
	}
	
	public static ApiService getInstance(){
		if(sInstance == null){
			sInstance = new ApiService();
		}
		return sInstance;
	}
	
	private <T> T getHandler(Class<T> c){
		// A fresh adapter is built on every call; only the constructor uses it.
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(REST_PATH).build();
		return restAdapter.create(c);
	}
	
	public void dispose(){
		mDataServer = null;
		sInstance = null;
	}

	public DataServer getDataServer() {
		return mDataServer;
	}
	
}

/*
 * Sends GET and POST requests to a single backend script through one shared asynchronous HTTP
 * client, appending the caller's relative URL to the script's path. Results arrive on the supplied
 * response handler rather than as return values.
 */
package com.elvoria.applicationx.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RestClient {
	// The backend's address: the system property applicationx.api points the app at another server.
	public static final String API = System.getProperty("applicationx.api", "http://api.example");
	/**
	 * Built once when the class loads, so the system property must be set before RestClient is
	 * first touched.
	 */
	private static final String BASE_URL = API + "/library/mobile_api.php";

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// 20000 ms is 20 seconds. These timeouts are reapplied on every call, and because the
		// client is shared they govern all requests.
		client.setTimeout(20000);
		client.setConnectTimeout(20000);
		client.setResponseTimeout(20000);
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(20000);
		client.setConnectTimeout(20000);
		client.setResponseTimeout(20000);
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation: a relativeUrl of "?a=1" yields API + "/library/mobile_api.php?a=1",
		// so it needs its own leading ? or /.
		return BASE_URL + relativeUrl;
	}
}

// Stand-in for the Facebook Android SDK class RequestAsyncTask: runs one Request later on the main looper and hands its Response to the callback.
package com.facebook;

/**
 * Runs the request on the thread calling run, unlike the SDK's RequestAsyncTask, which is an
 * AsyncTask using a background thread.
 */
public class RequestAsyncTask implements Runnable {
	private final Request request;

	RequestAsyncTask(Request request) {
		this.request = request;
	}

	@Override
	public void run() {
		Response response = request.executeAndWait();
		if (request.callback != null)
			request.callback.onCompleted(response);
	}
}

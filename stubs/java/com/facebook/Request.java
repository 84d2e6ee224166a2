// Stand-in for the Facebook Android SDK class Request: a Graph request answered here, with no server, by a new object id.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Request {
	/** Test switch: when set, the next request to run answers with this error message, and the switch clears. */
	public static String failNextWith;
	private static int lastId;

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.callback = callback;
	}

	/**
	 * place and tags are ignored here, unlike the SDK, which adds them to the post's parameters.
	 */
	public static Request newStatusUpdateRequest(Session session, String message, GraphPlace place, List<GraphUser> tags, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putParcelable("picture", image);
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	/** Answers at once: an error without an open session or when a test set failNextWith, else a new object id. */
	public Response executeAndWait() {
		// Nothing is sent over the network, unlike the SDK, which makes the Graph call over HTTP.
		String error, id;
		synchronized (Request.class) {
			error = failNextWith;
			failNextWith = null;
			if (error == null && (session == null || !session.isOpened()))
				error = "No open session for " + graphPath;
			id = error == null ? String.valueOf(++lastId) : null;
		}
		if (error != null)
			return new Response(null, new FacebookRequestError(error));
		return new Response(GraphObject.Factory.create(new JSONObject(Collections.singletonMap("id", id))), null);
	}

	/** The answer reaches the callback on the main looper. */
	public RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		new Handler(Looper.getMainLooper()).post(task);
		return task;
	}
}

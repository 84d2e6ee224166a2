// Stand-in for the Facebook Android SDK class Facebook (the older client): signs in at once through the Session stand-in and answers requests through the Request stand-in.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import org.json.JSONObject;

import java.io.IOException;

public class Facebook {
	private final String appId;
	private Session session;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public interface ServiceListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(Error e);
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Signs in at once with the permissions asked for and reports the token to the listener. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// No login dialog is shown, so onCancel, onError and onFacebookError are never called
		// here, while the SDK reports through them.
		session = Session.openActiveSession(activity);
		session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, permissions));
		Bundle values = new Bundle();
		values.putString("access_token", getAccessToken());
		listener.onComplete(values);
	}

	/** authorize finishes at once, so there is nothing left for an activity result to finish. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** The stand-in's tokens never expire, so none is extended. */
	public boolean extendAccessTokenIfNeeded(Context context, ServiceListener listener) {
		return false;
	}

	public boolean isSessionValid() {
		return session != null && session.isOpened();
	}

	public String getAccessToken() {
		return isSessionValid() ? "local-" + appId : null;
	}

	/** 0: the token never expires. */
	public long getAccessExpires() {
		return 0;
	}

	/**
	 * Only closes the session and returns a fixed "true", while the SDK's logout also clears the
	 * token and cookies and returns the server's answer.
	 */
	public String logout(Context context) throws IOException {
		if (session != null)
			session.close();
		return "true";
	}

	/** The Graph answer as JSON text: {"id": ...}, or {"error": {"message": ...}}. */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		Response response = new Request(session, graphPath, parameters, HttpMethod.valueOf(httpMethod), null).executeAndWait();
		if (response.getError() != null)
			return "{\"error\":{\"message\":" + JSONObject.quote(response.getError().getErrorMessage()) + "}}";
		return response.getGraphObject().getInnerJSONObject().toString();
	}
}

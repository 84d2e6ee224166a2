/*
 * Wraps one legacy Facebook SDK client in a process-wide singleton. It gives activities and
 * services login, token refresh, logout and posting of photos or status text. From an activity,
 * the posting methods check the session first; without one they authorize with the stored
 * permission list and, once login completes, retry themselves with the same arguments. Network
 * calls run on a new background thread. Success is reported by running the caller's Runnable on
 * the UI thread, or by sending the caller's broadcast Intent. The hosting activity must forward
 * its results through onActivityResultCall so a login started here can finish.
 */
package com.evlavan.libfacebook;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAgent {
    private static final String TAG = "FacebookAgent";
    /**
     * Single shared instance, created by the first getInstance call and never replaced afterwards.
     */
    private static FacebookAgent mFacebookAgent = null;
    private Facebook facebook;
    /**
     * Permissions requested by both authorizeFb overloads. setPermission replaces the whole array,
     * so it only affects logins started after it is called.
     */
    private String[] PERMISSIONS = { "read_stream", "publish_stream" };

    private FacebookAgent(String appId) {
	facebook = new Facebook(appId);
    }

    /**
     * The context is not used, and appId only matters on the first call: later calls return the
     * existing agent even when a different appId is passed.
     */
    public static FacebookAgent getInstance(Context context, String appId) {
	if (mFacebookAgent == null)
	    mFacebookAgent = new FacebookAgent(appId);
	return mFacebookAgent;
    }

    public void setPermission(String[] permission) {
	PERMISSIONS = permission;
    }

    public boolean isLogin() {
	return facebook.isSessionValid();
    }

    public String getAccessToken() {
	return facebook.getAccessToken();
    }

    /**
     * Starts the SDK login with PERMISSIONS. Only a completed login runs the Runnable, posted to
     * the UI thread; errors and cancellation are just logged. photoFb and feedFb pass a Runnable
     * here that calls themselves again.
     */
    public void authorizeFb(final Activity activity, final Runnable runnable) {
	facebook.authorize(activity, PERMISSIONS, new Facebook.DialogListener() {
	    @Override
	    public void onComplete(final Bundle values) {
		if (runnable != null)
		    activity.runOnUiThread(runnable);
	    }

	    @Override
	    public void onFacebookError(FacebookError e) {
		Log.v("LibFacebookActivity", "e: " + e.toString());
	    }

	    @Override
	    public void onError(DialogError e) {
		Log.v("LibFacebookActivity", "e: " + e.toString());
	    }

	    @Override
	    public void onCancel() {
		Log.v("LibFacebookActivity", "getAccessExpires(): " + facebook.getAccessExpires());
	    }
	});
    }

    public Facebook getFacebook() {
	return facebook;
    }

    /**
     * Variant for callers that need the raw login outcomes; the given listener receives every
     * callback directly.
     */
    public void authorizeFb(Activity activity, Facebook.DialogListener dialogListener) {
	facebook.authorize(activity, PERMISSIONS, dialogListener);
    }

    /**
     * Belongs in the hosting activity's onActivityResult. It hands the result to the SDK so a
     * login started by authorizeFb can complete and fire its listener. The activity argument is
     * not used.
     */
    public void onActivityResultCall(Activity activity, int requestCode, int resultCode, Intent data) {
	facebook.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     * Meant for the activity's onResume: the SDK refreshes the access token when it judges this
     * necessary. All outcome callbacks are empty, so success or failure goes unreported.
     */
    public void onResumeCall(Activity activity) {
	facebook.extendAccessTokenIfNeeded(activity, new Facebook.ServiceListener() {
	    @Override
	    public void onComplete(Bundle values) {
	    }

	    @Override
	    public void onFacebookError(FacebookError e) {
	    }

	    @Override
	    public void onError(Error e) {
	    }
	});
    }

    /**
     * Does nothing when there is no valid session. Otherwise the SDK logout, which does network
     * I/O, runs on a new thread. The Runnable runs on the UI thread only if logout returns without
     * throwing.
     */
    public void logout(final Activity activity, final Runnable runnable) {
	if (facebook.isSessionValid()) {
	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			facebook.logout(activity);
			if (runnable != null)
			    activity.runOnUiThread(runnable);
		    } catch (MalformedURLException e) {
			e.printStackTrace();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    }).start();
	}
    }

    /**
     * Posts the photo with an empty caption.
     */
    public void photoFb(final Activity activity, final Bitmap bitmap, final Runnable runnable) {
	photoFb(activity, bitmap, "", runnable);
    }

    /**
     * With an invalid session, the call becomes an authorization whose completion re-enters this
     * method with the same arguments. A cancelled or failed login leaves the photo unposted and
     * runs no callback.
     */
    public void photoFb(final Activity activity, final Bitmap bitmap, final String message, final Runnable runnable) {
	if (!facebook.isSessionValid()) {
	    authorizeFb(activity, new Runnable() {
		@Override
		public void run() {
		    photoFb(activity, bitmap, message, runnable);
		}
	    });
	} else {
	    final ByteArrayOutputStream out = new ByteArrayOutputStream();
	    // Encodes on the calling thread as JPEG at quality 100. The resulting byte array, not the
	    // bitmap, is what the worker thread sends.
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    final byte[] byteArray = out.toByteArray();

	    new Thread(new Runnable() {
		public void run() {
		    Bundle params = new Bundle();
		    params.putByteArray("picture", byteArray);
		    params.putString("message", message);
		    try {
			// Blocking POST of the image bytes and message to me/photos. The Runnable runs only
			// when the parsed response has a non-empty id. Each caught failure is logged and
			// swallowed, so the caller gets no signal on error.
			String resp = facebook.request("me/photos", params, "POST");
			JSONObject json = Util.parseJson(resp);
			final String postId = json.getString("id");
			if (postId != null && !postId.equalsIgnoreCase("")) {
			    if (runnable != null)
				activity.runOnUiThread(runnable);
			}
		    } catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException");
			e.printStackTrace();
		    } catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException");
			e.printStackTrace();
		    } catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		    } catch (JSONException e) {
			Log.e(TAG, "JSONException");
			e.printStackTrace();
		    } catch (FacebookError e) {
			Log.e(TAG, "FacebookError");
			e.printStackTrace();
		    }
		}
	    }).start();
	}

    }

    /**
     * Follows the same flow as photoFb, but posts only the message text to me/feed.
     */
    public void feedFb(final Activity activity, final String message, final Runnable runnable) {
	if (!facebook.isSessionValid()) {
	    authorizeFb(activity, new Runnable() {
		@Override
		public void run() {
		    feedFb(activity, message, runnable);
		}
	    });
	} else {
	    new Thread(new Runnable() {
		public void run() {
		    Bundle params = new Bundle();
		    params.putString("message", message);
		    try {
			String resp = facebook.request("me/feed", params, "POST");
			JSONObject json = Util.parseJson(resp);
			final String postId = json.getString("id");
			if (postId != null && !postId.equalsIgnoreCase("")) {
			    if (runnable != null)
				activity.runOnUiThread(runnable);
			}
		    } catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException");
			e.printStackTrace();
		    } catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException");
			e.printStackTrace();
		    } catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		    } catch (JSONException e) {
			Log.e(TAG, "JSONException");
			e.printStackTrace();
		    } catch (FacebookError e) {
			Log.e(TAG, "FacebookError");
			e.printStackTrace();
		    }
		}
	    }).start();
	}

    }

    /**
     * Service counterpart of photoFb. It never starts a login, so with no valid session the call
     * has no effect. On success the service broadcasts the given Intent instead of running a
     * Runnable.
     */
    public void photoFbWithService(final Service service, final Bitmap bitmap, final String message, final Intent intent) {
	if (facebook.isSessionValid()) {
	    final ByteArrayOutputStream out = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    final byte[] byteArray = out.toByteArray();

	    new Thread(new Runnable() {
		public void run() {
		    Bundle params = new Bundle();
		    params.putByteArray("picture", byteArray);
		    params.putString("message", message);
		    try {
			String resp = facebook.request("me/photos", params, "POST");
			JSONObject json = Util.parseJson(resp);
			final String postId = json.getString("id");
			if (postId != null && !postId.equalsIgnoreCase("")) {
			    if (intent != null)
				service.sendBroadcast(intent);
			}
		    } catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException");
			e.printStackTrace();
		    } catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException");
			e.printStackTrace();
		    } catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		    } catch (JSONException e) {
			Log.e(TAG, "JSONException");
			e.printStackTrace();
		    } catch (FacebookError e) {
			Log.e(TAG, "FacebookError");
			e.printStackTrace();
		    }
		}
	    }).start();
	}

    }

}

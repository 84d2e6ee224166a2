// Stand-in for the Facebook Android SDK class Session: a sign-in that opens at once with no network and grants what it is asked for.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
	private static Session activeSession;
	private final List<String> permissions = new ArrayList<String>();
	private boolean opened;

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** Signs in: makes a new open session, with no permissions yet, the active one. */
	public static Session openActiveSession(Activity activity) {
		activeSession = new Session();
		activeSession.opened = true;
		return activeSession;
	}

	public boolean isOpened() {
		return opened;
	}

	public void close() {
		opened = false;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	/** An open session is granted every permission asked for at once. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		// There is no isOpened check here, while the SDK throws UnsupportedOperationException when
		// asked on a session that is not open.
		for (String permission : request.permissions) {
			if (!permissions.contains(permission))
				permissions.add(permission);
		}
	}
}

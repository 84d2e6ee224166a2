/*
 * Shared base for screens. Subclasses hook onResumeCall and onRestoreInstanceStateException, and
 * read mLocation after calling updateLocation. The startActivity helpers open other screens and
 * tag each intent with the starting class for isFrom. Results from startActivityForResult go to a
 * single stored callback under one fixed request code, and onActivityResult clears that callback
 * before calling it. Every dialog uses the app's confirm, cancel and skip strings.
 */
package com.evlavan.easyclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.pelrovio.streetgps.R;

/**
 * Base of every screen: the last known location, the network and GPS checks, plain dialogs and
 * helpers that start screens with a bundle and remember which screen started them.
 */
public class EasyBaseActivity extends FragmentActivity {
	/** Intent extra holding the class name of the screen that started this one (see isFrom). */
	public static final String EXTRA_FROM = "EasyBaseActivity.from";
	/**
	 * The one request code for every result started through startActivityForResult(Intent,
	 * OnActivityResultCall); results with other codes are ignored here.
	 */
	private static final int REQUEST_CODE = 0x5A;

	/**
	 * Null until updateLocation finds a fix, and set back to null when it finds none.
	 */
	protected Location mLocation;
	/**
	 * At most one callback is pending; a second request replaces the first before its result
	 * arrives.
	 */
	private OnActivityResultCall onActivityResultCall;

	public interface OnActivityResultCall {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeCall();
	}

	/** Runs at the end of every onResume, the first one included. */
	protected void onResumeCall() {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// If the framework restore throws, the exception is logged and the subclass hook runs
		// instead of the screen crashing; whatever super had not yet restored stays unrestored.
		try {
			super.onRestoreInstanceState(savedInstanceState);
		}
		catch (Exception e) {
			e.printStackTrace();
			onRestoreInstanceStateException();
		}
	}

	/** Called when restoring the saved state throws. */
	protected void onRestoreInstanceStateException() {
	}

	/** Puts the newest last known fix of the enabled providers in mLocation; true if there is one. */
	public boolean updateLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location best = null;
		try {
			// getProviders(true) lists only enabled providers, and each cached fix is compared by
			// getTime, so a newer network fix beats an older GPS one.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			}
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		mLocation = best;
		return mLocation != null;
	}

	/** Asks to open the location settings; the listener, if any, hears either button too. */
	public void startSettingGPS(final DialogInterface.OnClickListener listener) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons share this handler; only the positive one opens settings, and the
				// caller's listener then hears which button was pressed.
				if (which == DialogInterface.BUTTON_POSITIVE)
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				if (listener != null)
					listener.onClick(dialog, which);
			}
		};
		new AlertDialog.Builder(this).setTitle(R.string.dialog_gps_title).setMessage(R.string.dialog_gps_message)
				.setPositiveButton(R.string.dialog_confirm_button, onClick).setNegativeButton(R.string.dialog_cancel_button, onClick).show();
	}

	/** True when a network is connected; otherwise shows a notice (OK goes to the listener). */
	public boolean checkInternetStatus(DialogInterface.OnClickListener listener) {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both cases count as
		// offline.
		if (info != null && info.isConnected())
			return true;
		new AlertDialog.Builder(this).setTitle(R.string.dialog_internet_title).setMessage(R.string.dialog_internet_message)
				.setPositiveButton(R.string.dialog_confirm_button, listener).show();
		return false;
	}

	public void showSimpleDialog(int messageId) {
		showSimpleDialog(messageId, null);
	}

	public void showSimpleDialog(int messageId, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setMessage(messageId).setPositiveButton(R.string.dialog_confirm_button, listener).show();
	}

	public void showCheckDialog(int messageId, DialogInterface.OnClickListener listener) {
		showCheckDialog(getString(messageId), listener);
	}

	public void showCheckDialog(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.dialog_confirm_button, listener)
				.setNegativeButton(R.string.dialog_cancel_button, listener).show();
	}

	/** A list of items; the listener gets the index of the chosen one. */
	public void showSingleSelectDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(title).setItems(items, listener).show();
	}

	/** Confirm (positive), skip (neutral) and cancel (negative). */
	public void showTripleCheckDialog(int messageId, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setMessage(messageId).setPositiveButton(R.string.dialog_confirm_button, listener)
				.setNeutralButton(R.string.dialog_skip_button, listener).setNegativeButton(R.string.dialog_cancel_button, listener).show();
	}

	/**
	 * Opens `to` and closes this screen. Every caller leaves for good: the tutorials reopen
	 * SgLocationActivity explicitly and their finish() overrides (which never call super) rely on
	 * this to close them. So it closes with super.finish(), never the overridable finish().
	 */
	public void startActivity(Class<?> from, Class<?> to, Bundle bundle) {
		startActivity(true, from, to, bundle);
	}

	/** Opens `to`; this screen closes only when finish is true (callers pass false and come back). */
	public void startActivity(boolean finish, Class<?> from, Class<?> to, Bundle bundle) {
		startActivity(newIntent(from, to, bundle));
		if (finish)
			super.finish();
	}

	/**
	 * Opens the URI in whatever app handles ACTION_VIEW; finish closes this screen as in the
	 * class-based overload.
	 */
	public void startActivity(boolean finish, Uri uri) {
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
		if (finish)
			super.finish();
	}

	/** The call gets the result in onActivityResult; one request is pending at a time. */
	public void startActivityForResult(Intent intent, OnActivityResultCall call) {
		onActivityResultCall = call;
		startActivityForResult(intent, REQUEST_CODE);
	}

	public void startActivityForResult(Class<?> from, Class<?> to, Bundle bundle, OnActivityResultCall call) {
		startActivityForResult(newIntent(from, to, bundle), call);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The callback is cleared before it runs, so it can start another request and store a new
		// callback without that callback being wiped afterwards.
		if (requestCode == REQUEST_CODE && onActivityResultCall != null) {
			OnActivityResultCall call = onActivityResultCall;
			onActivityResultCall = null;
			call.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** True if this screen was started by one of the helpers above from the given class. */
	public boolean isFrom(Class<?> from) {
		// getStringExtra returns null when the screen was opened without the helpers, and
		// equals(null) is false, so such screens are never "from" any class.
		return from.getName().equals(getIntent().getStringExtra(EXTRA_FROM));
	}

	private Intent newIntent(Class<?> from, Class<?> to, Bundle bundle) {
		Intent intent = new Intent(this, to);
		if (bundle != null)
			intent.putExtras(bundle);
		// EXTRA_FROM is written after the bundle, so it wins over any key of the same name in the
		// bundle.
		return intent.putExtra(EXTRA_FROM, from.getName());
	}
}

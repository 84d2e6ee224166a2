/*
 * Runs as a started service that prepares a route between SgModel's start and end addresses and
 * then caches it for offline use, showing progress in a notification. If preparation fails, it
 * shows a toast and stops. When caching completes, it removes the notification, opens a dialog
 * activity and stops itself. SgModel's addresses, cacheTitle and pathIndex must be set before the
 * service is started.
 */
package com.pelrovio.streetgps.a.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.SgDialogActivity;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.model.SgModel;
import com.pelrovio.streetgps.utils.geo.MapUtil;

public class SgCacheService extends Service {

	/**
	 * The same id is passed to notify and to cancel, so each progress update replaces one
	 * notification and completion removes it.
	 */
	private static final int NOTIFICATION_CACHE_ID = 4097;

	private SgModel model;
	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;

	/**
	 * Returns null, so clients can only start this service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Builder and manager are kept in fields because the caching callbacks reuse them on every
		// progress update.
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle("Picture Download")
				.setContentText("Download in progress")
				.setSmallIcon(R.drawable.sg_icon);

		model = SgModel.getInstance();
		final MapUtil mapUtil = new MapUtil(this);
		mapUtil.getDirection(model.startAddress, model.endAddress,
				new MapUtil.OnCachePrepareListener() {

					@Override
					public void onPrepare(boolean prepare) {
						if (prepare) {
							cache(mapUtil);
						} else {
							Toast.makeText(SgCacheService.this,
									R.string.toast_wrong_direction_cache,
									Toast.LENGTH_LONG).show();
							stopSelf();
						}
					}
				});

		return super.onStartCommand(intent, flags, startId);
	}

	private void cache(MapUtil mapUtil) {
		mapUtil.cacheOfflineDirection(model.cacheTitle, model.startAddress,
				model.endAddress, model.pathIndex, new MapUtil.OnCachingListener() {

					@Override
					public void onProgress(int progress, Bitmap bitmap) {
						// Sets a determinate bar with a maximum of 100; for example, progress 40
						// shows the bar 40 percent full.
						mBuilder.setProgress(100, progress, false);
						mNotifyManager.notify(NOTIFICATION_CACHE_ID,
								mBuilder.build());
					}

					@Override
					public void onComplete() {
						mNotifyManager.cancel(NOTIFICATION_CACHE_ID);

						Intent intent = new Intent(SgCacheService.this,
								SgDialogActivity.class);
						// The activity is started from a service context rather than from an
						// activity, which Android allows only with this flag.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						Bundle data = new Bundle();
						data.putString(
								SgConstants.BUNDLE_KEY_DIALOG_TYPE,
								SgConstants.BUNDLE_VALUE_DIALOG_CACHE_COMPLETE);
						data.putString(
								SgConstants.BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS,
								model.endAddress.getFormattedAddress());
						
						intent.putExtras(data);
						startActivity(intent);
						
						stopSelf();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

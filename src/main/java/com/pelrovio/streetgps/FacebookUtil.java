/*
 * Publishes through the Session/Request Facebook SDK on behalf of an EasyBaseActivity: status
 * updates, album creation, single photos and lists of photos. Each public operation first checks
 * the active session. When the session is missing or closed, it launches SgLoginFacebookActivity
 * for a result and repeats itself only on RESULT_OK. Results reach the caller through
 * OnRequestListener, either via runOnUiThread or via newPhotoHandler, which handles messages on
 * the thread that constructed this object. Photo lists are uploaded one at a time in list order:
 * each request's callback starts the upload at the next index.
 */
package com.pelrovio.streetgps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.evlavan.easyclass.EasyBaseActivity;

import java.util.ArrayList;

public class FacebookUtil {
	/**
	 * Shared between publishPhotosWithContext and newPhotoHandler. Every call overwrites both
	 * fields, so only one such batch can run at a time.
	 */
	private OnRequestListener mOnRequestListener;
	private ArrayList<Bitmap> mImages;
	/**
	 * Used to launch the login activity and to post results to the UI thread. The no-argument
	 * constructor leaves it null, so only the other constructor supports those paths.
	 */
	private EasyBaseActivity activity;
	
	public FacebookUtil() {
		
	}
	
	public FacebookUtil(EasyBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * OnComplete receives the created object's id, or the literal "complete" after a whole photo
	 * list. OnError receives the SDK's error message.
	 */
	public interface OnRequestListener {
		void OnComplete(String id);
		void OnError(String alertMessage);
	}
	
	private static final String PERMISSION_PHOTO_UPLOAD = "photo_upload";
	private static final String PERMISSION_PUBLISH_STREAM = "publish_stream";
	private static final String PERMISSION_PUBLISH_ACTIONS = "publish_actions";
	private static final String PERMISSION_USER_PHOTOS = "user_photos";
	
	/**
	 * Posts the message as a status update with no place or tags. After a successful login the
	 * whole call repeats; a declined login ends without any listener call.
	 */
	public void feedMe(final String message, final OnRequestListener onRequestListener) {
		final Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, null, null, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					showPublishResult(response.getGraphObject(), response.getError(), onRequestListener);
				}
			});
			request.executeAsync();
		} else {
			activity.startActivityForResult(activity.getClass(), SgLoginFacebookActivity.class, null, new EasyBaseActivity.OnActivityResultCall() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if(resultCode == Activity.RESULT_OK) {
						feedMe(message, onRequestListener);
					}
				}
			});
		}
	}
	
	/**
	 * Requires all four publish and photo permissions. If any is missing, it only asks the session
	 * for them and returns: no request is sent, the listener is not called, and createAlbum must
	 * be invoked again later.
	 */
	public void createAlbum(final String name, final String message, final OnRequestListener onRequestListener) {
		final Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			if (hasPermissions(PERMISSION_PUBLISH_ACTIONS, PERMISSION_PUBLISH_STREAM, PERMISSION_USER_PHOTOS, PERMISSION_PHOTO_UPLOAD)) {
				Bundle parameters = new Bundle(2);
				parameters.putString("name", name);
				parameters.putString("message", message);
				Request request = new Request(session, "me/albums", parameters, HttpMethod.POST, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						showPublishResult(response.getGraphObject(), response.getError(), onRequestListener);
					}
				});
				request.executeAsync();
			} else {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, PERMISSION_PUBLISH_ACTIONS, PERMISSION_PUBLISH_STREAM, PERMISSION_USER_PHOTOS, PERMISSION_PHOTO_UPLOAD));
			}
		} else {
			activity.startActivityForResult(activity.getClass(), SgLoginFacebookActivity.class, null, new EasyBaseActivity.OnActivityResultCall() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if(resultCode == Activity.RESULT_OK) {
						createAlbum(name, message, onRequestListener);
					}
				}
			});
		}
	}

	/**
	 * Returns false when there is no active session. Otherwise it returns true only if every
	 * listed permission is among the session's granted permissions; with no arguments it returns
	 * true.
	 */
	private boolean hasPermissions(String... permissions) {
		Session session = Session.getActiveSession();
		boolean hasAll = false;
		if (session != null) {
			hasAll = true;
			for (String permission : permissions) {
				if (!session.getPermissions().contains(permission))
					hasAll = false;
			}
		}
		return hasAll;
	}
	
	/**
	 * Posts to the albumId/photos path. The bitmap is sent as a parcelable picture parameter, and
	 * the message is added to the request's own parameter bundle after the request is built.
	 */
	public void publishPhotoWithAlbumId(final String albumId, final String title, final String message, final Bitmap image, final OnRequestListener onRequestListener){
		final Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Bundle parameters = new Bundle(1);
			parameters.putParcelable("picture", image);
			Request request = new Request(session, (albumId+"/photos"), parameters, HttpMethod.POST, 
					new Request.Callback() {
						public void onCompleted(Response response) {
							showPublishResult(response.getGraphObject(), response.getError(), onRequestListener);
						}
					});
			Bundle params = request.getParameters();
			params.putString("message", message);
			request.executeAsync();
		} else {
			activity.startActivityForResult(activity.getClass(), SgLoginFacebookActivity.class, null, new EasyBaseActivity.OnActivityResultCall() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if(resultCode == Activity.RESULT_OK) {
						publishPhotoWithAlbumId(albumId, title, message, image, onRequestListener);
					}
				}
			});
		}
	}
	/**
	 * Passing "me" as the album id makes the request path me/photos.
	 */
	public void publishPhoto(final String title, final String message, final Bitmap image, final OnRequestListener onRequestListener){
		publishPhotoWithAlbumId("me", title, message, image, onRequestListener);
	}
	
	public void publishPhotos(final ArrayList<Bitmap> images, final OnRequestListener onRequestListener) {
		publishPhotos(images, 0, onRequestListener);
	}
	
	/**
	 * The index counts photos already uploaded. When it equals the list size, the listener gets
	 * "complete"; otherwise photo index is uploaded and its callback calls back here with index +
	 * 1. For three photos this uploads indices 0, 1 and 2, then reports "complete", giving four
	 * OnComplete calls. An empty list reports "complete" at once.
	 */
	private void publishPhotos(final ArrayList<Bitmap> images, final int index, final OnRequestListener onRequestListener){
		if(index == images.size()){
			if(onRequestListener != null) onRequestListener.OnComplete( "complete");
		}else{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				Request request = Request.newUploadPhotoRequest(session, images.get(index),
					new Request.Callback() {
						public void onCompleted(Response response) {
							handleResult(response.getGraphObject(), response.getError());
						}
						// An error ends the chain: later photos are not uploaded and "complete" is
						// never reported.
						private void handleResult(final GraphObject result, final FacebookRequestError error) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (error == null) {
										// This photo's id is reported before the next upload
										// starts. All listener calls happen on the UI thread.
										String photoID = result.cast(GraphObjectWithId.class).getId();
										if(onRequestListener != null) onRequestListener.OnComplete( photoID);
										publishPhotos( images, (index + 1), onRequestListener);
									} else {
										String alertMessage = error.getErrorMessage();
										if(onRequestListener != null) onRequestListener.OnError( alertMessage);
									}
								}
							});
						}
					});
				request.executeAsync();
			} else {
				// After login, the batch restarts from index 0 through the public overload.
				activity.startActivityForResult(activity.getClass(), SgLoginFacebookActivity.class, null, new EasyBaseActivity.OnActivityResultCall() {
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						if(resultCode == Activity.RESULT_OK) {
							publishPhotos(images, onRequestListener);
						}
					}
				});
			}
		}
	}
	
	public void publishPhotosWithContext(final ArrayList<Bitmap> images, final OnRequestListener onRequestListener) {
		publishPhotosWithContext(images, 0, onRequestListener);
	}
	
	/**
	 * Handler-driven variant: the request callback only posts messages, and newPhotoHandler
	 * advances the index and notifies the listener.
	 */
	private void publishPhotosWithContext(final ArrayList<Bitmap> images, final int index, final OnRequestListener onRequestListener){
		mOnRequestListener = onRequestListener;
		mImages = images;		
		if(index == mImages.size()){
			// what 3 marks the end of the list; an empty list reaches it immediately.
			newPhotoHandler.sendEmptyMessage(3);
		}else{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
					Request request = Request.newUploadPhotoRequest(session, mImages.get(index), new Request.Callback() {
						public void onCompleted(Response response) {
							handleResult(response.getGraphObject(), response.getError());
						}
						
						private void handleResult(final GraphObject result, final FacebookRequestError error) {
							if (error == null) {
								// arg1 carries the finished index, so the handler continues at
								// arg1 + 1; obj carries the response object so the handler can
								// read its id.
								Message msg = new Message();
								msg.what = 0;
								msg.arg1 = index;
								msg.obj = result;
								newPhotoHandler.sendMessage(msg);
								
							} else {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = error;
								newPhotoHandler.sendMessage(msg);
							}
						}
					});
					request.executeAsync();
			} 
		}
	}
	
	/**
	 * Common result path for single requests. It switches to the UI thread, then reports the id
	 * from the response object on success or the SDK's error message on failure.
	 */
	private void showPublishResult(final GraphObject result, final FacebookRequestError error, final OnRequestListener onRequestListener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					String photoID = result.cast(GraphObjectWithId.class).getId();
					if(onRequestListener != null)
						onRequestListener.OnComplete( photoID);
				} else {
					String alertMessage = error.getErrorMessage();
					if(onRequestListener != null)
						onRequestListener.OnError(alertMessage );
				}
			}
		});
	}
	
	/**
	 * Typed view used with GraphObject.cast to read the id field of a response.
	 */
	private interface GraphObjectWithId extends GraphObject {
		String getId();
	}
	
	// what: 0 = photo uploaded (arg1 = index), 1 = upload error, 3 = all photos done
	private final Handler newPhotoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				int index = msg.arg1;
				// Starts the next upload before reporting this photo's id; "complete" is posted, so it comes last.
				publishPhotosWithContext(mImages, (index + 1), mOnRequestListener);
				String photoID = ((GraphObject)msg.obj).cast(GraphObjectWithId.class).getId();
				if(mOnRequestListener != null) mOnRequestListener.OnComplete( photoID );
			}else if(msg.what == 1){
				// No further message follows an error, so this batch never reports "complete".
				String alertMessage = ((FacebookRequestError)msg.obj).getErrorMessage();
				if(mOnRequestListener != null) mOnRequestListener.OnError( alertMessage);
			}else if(msg.what == 3){
				if(mOnRequestListener != null) mOnRequestListener.OnComplete( "complete");
			}
		}
	};
}

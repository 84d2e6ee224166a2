/*
 * Looks up places and addresses over HTTP and delivers the results on the thread that built the
 * instance. Each public lookup stores its listener in one shared field, optionally shows the
 * progress dialog, and then starts a worker thread. That thread builds a request URL, fetches the
 * body through httpGet, parses it into address objects, and for geocoding sorts them
 * nearest-first. Every outcome becomes a GEO_OK or GEO_FAIL Message sent to mGeoHandler, which
 * calls the listener and dismisses the dialog. The "WithKey" variants sign their URL with
 * signRequest before sending it, and autocomplete rotates through static Places keys when the
 * quota runs out.
 */
package com.pelrovio.streetgps.utils.geo;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.evlavan.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class GeoUtil {
	/**
	 * Pool of Places keys given to setPlaceApiKey; the rotation in repickPlaceApiKey indexes it
	 * modulo 3, so it is expected to hold at least three entries.
	 */
	private static ArrayList<String> GOOGLE_PLACE_API_KEY_ARRAY;
	/**
	 * Keys already rotated away from; its size counts repicks and caps them at three, and being
	 * static it is shared by every instance.
	 */
	private static ArrayList<String> GOOGLE_PLACE_API_KEY_OVER_QUERY_LIMIT_ARRAY = new ArrayList<String>();
	/**
	 * Key currently put into Places URLs, shared by all instances; setPlaceApiKey and
	 * repickPlaceApiKey replace it.
	 */
	private static String GOOGLE_PLACE_API_KEY = "YOUR_PLACE_API_KEY";
	private final static String CLIENT_ID = "YOUR_CLIENT_ID";
	private final static String CRYPTO_KEY = "YOUR_CRYPTO_KEY";

	/**
	 * Values for Message.what that mGeoHandler turns into onSuccess or onFail.
	 */
	public static final int GEO_OK = 256;
	public static final int GEO_FAIL = 257;

	private Context mContext;
	private ProgressDialog progressDialog;
	/**
	 * Format slots in order are the encoded input, the key, the "lat,lng" bias point and the
	 * language; the search radius stays fixed at 1000.
	 */
	private String googlePlaceAutoUrl = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=%s&sensor=true&key=%s&location=%s&radius=1000&language=%s";
	private String googlePlaceDetailUrl = "https://maps.googleapis.com/maps/api/place/details/json?reference=%s&sensor=true&key=%s";
	/**
	 * Single listener slot; every lookup overwrites it, so a result that arrives late goes to
	 * whichever listener was set most recently.
	 */
	private OnGeoLocateListener mOnGeoLocateListener;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object, so listener callbacks and dialog dismissal run on that thread, never on the worker
	 * threads.
	 */
	private Handler mGeoHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GEO_OK:
				if (mOnGeoLocateListener != null) {
					mOnGeoLocateListener.onSuccess(msg.obj);
				}
				break;
			case GEO_FAIL:
				if (mOnGeoLocateListener != null) {
					mOnGeoLocateListener.onFail();
				}
				if (msg.obj != null) {
					LogUtils.e(getClass().getSimpleName(), msg.obj.toString());
				} else {
					LogUtils.e(getClass().getSimpleName(),
							"OnGeoLocateListener occur exception");
				}
				break;
			default:
				break;
			}
			// Runs for every message, including unknown codes, so the dialog closes once any
			// request finishes; with overlapping requests the first reply closes it.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		};
	};

	/**
	 * Must run on a thread that has a Looper, because the Handler field is initialised with this
	 * object; the context must also be able to show a ProgressDialog.
	 */
	public GeoUtil(Context context) {
		mContext = context;
		progressDialog = new ProgressDialog(context);
	}

	/**
	 * Installs the key pool and picks a random starting key so that different processes spread
	 * their load across the keys.
	 */
	public static void setPlaceApiKey(ArrayList<String> placeApiKeys) {
		GOOGLE_PLACE_API_KEY_ARRAY = placeApiKeys;
		// Math.random() lies in [0,1), so multiplying by 3 and truncating gives 0, 1 or 2; for
		// example 0.7 * 3 = 2.1 becomes index 2.
		int index = (int) (Math.random() * 3);// [0,1,2]
		GOOGLE_PLACE_API_KEY = GOOGLE_PLACE_API_KEY_ARRAY.get(index);
	}

	/**
	 * Called when the Places API reports OVER_QUERY_LIMIT: it records the current key as exhausted
	 * and advances to the next one in the pool. It returns false once three keys have been
	 * recorded, which tells the caller to stop retrying.
	 */
	public boolean repickPlaceApiKey() {
		boolean repicked = false;
		// Without setPlaceApiKey there are no other keys to move on to.
		if (GOOGLE_PLACE_API_KEY_ARRAY != null && GOOGLE_PLACE_API_KEY_OVER_QUERY_LIMIT_ARRAY.size() < 3) {
			GOOGLE_PLACE_API_KEY_OVER_QUERY_LIMIT_ARRAY.add(GOOGLE_PLACE_API_KEY);
			repicked = true;
			// If the current key is not in the pool, indexOf gives -1 and (−1 + 1) % 3 selects
			// index 0; from index 2 the step wraps back to 0.
			int index = GOOGLE_PLACE_API_KEY_ARRAY.indexOf(GOOGLE_PLACE_API_KEY);
			// move on to the next key
			GOOGLE_PLACE_API_KEY = GOOGLE_PLACE_API_KEY_ARRAY.get((index + 1) % 3);
		}
		return repicked;
	}

	/**
	 * DecimalFormat rounds half-even to two places, so 31.23456 becomes "31.23" and 121.4737
	 * becomes "121.47"; this is only a coarse bias point for the search.
	 */
	private String roundToTwo(double num) {
		// The URL needs a dot as the decimal separator in every locale.
		DecimalFormat f = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		return f.format(num);
	}

	/**
	 * Autocomplete search biased toward lat/lng. The listener receives an ArrayList of
	 * PlaceAutoAddress, which may be empty. It receives null when every key has hit its quota, and
	 * onFail for an empty input, an unknown status or an I/O or JSON error.
	 */
	public void getAddressByPlaceAutoComplete(final String input,
			final double lat, final double lng,
			OnGeoLocateListener onGeoLocateListener, boolean showDialog) {
		// Set before the thread starts, so the handler already sees this listener when the reply
		// arrives.
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		// Network I/O runs off the calling thread; the outcome comes back only as a Message to
		// mGeoHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only null or a zero-length string is rejected; whitespace such as " " still goes
				// to the server.
				if (input == null || input.equalsIgnoreCase("")) {
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = "input cannot be empty";
					mGeoHandler.sendMessage(msg);
				} else {
					// For example lat 31.2304 and lng 121.4737 give location "31.23,121.47".
					String location = roundToTwo(lat) + "," + roundToTwo(lng);
					String url;
					try {
						// The input is percent-encoded as UTF-8, and the language is
						// Locale.toString(), such as "en_US".
						url = String.format(googlePlaceAutoUrl,
								URLEncoder.encode(input, "UTF-8"),
								GOOGLE_PLACE_API_KEY, location, Locale.getDefault().toString());
						// The key is masked before logging; the replace matches the exact "key="
						// text that the format produced.
						LogUtils.v("Geoutils", "url: "+url.replace("key=" + GOOGLE_PLACE_API_KEY, "key=***"));
						String response = httpGet(url);
						LogUtils.v("Geoutils", response);
						ArrayList<PlaceAutoAddress> addresses = new ArrayList<PlaceAutoAddress>();
						// getAddressArray fills the list it is passed and returns the response
						// status, and the branches below choose the outcome by that status.
						String status = PlaceAutoAddress.getAddressArray(
								response,
								addresses);
						if (status.equalsIgnoreCase("OK")) {
							Message msg = new Message();
							msg.what = GEO_OK;
							msg.obj = addresses;
							mGeoHandler.sendMessage(msg);
						} else if (status.equalsIgnoreCase("ZERO_RESULTS")) {
							// ZERO_RESULTS counts as success, so the listener gets the empty list
							// rather than onFail.
							Message msg = new Message();
							msg.what = GEO_OK;
							msg.obj = addresses;
							mGeoHandler.sendMessage(msg);
						} else if (status.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
							// The retry recurses with the next key and starts a fresh thread. It
							// passes false for showDialog, so no second dialog opens; one already
							// shown stays up until the retry's message is handled.
							if (repickPlaceApiKey()) {
								getAddressByPlaceAutoComplete(input, lat, lng, onGeoLocateListener, false);
							} else {
								// Every key is used up: success with a null result, so listeners
								// must handle a null object.
								Message msg = new Message();
								msg.what = GEO_OK;
								msg.obj = null;
								mGeoHandler.sendMessage(msg);
							}
						} else {
							// Any other status, such as REQUEST_DENIED, fails with the status text
							// as msg.obj, and the handler logs it.
							Message msg = new Message();
							msg.what = GEO_FAIL;
							msg.obj = status;
							mGeoHandler.sendMessage(msg);
						}
					} catch (ClientProtocolException e) {
						// ClientProtocolException extends IOException, so its catch clause has to
						// stay above the IOException one for the code to compile; each clause
						// passes the exception to the handler for logging.
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					}
				}

			}

		}).start();
	}

	/**
	 * Fetches details for one autocomplete reference and delivers a PlaceDetailAddress on success.
	 * An empty reference, an I/O error or a JSONException produces onFail instead.
	 */
	public void getAddressByPlaceDetail(final String reference,
			OnGeoLocateListener onGeoLocateListener, boolean showDialog) {
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// As in autocomplete, only null or zero-length references are rejected before any
				// request is made.
				if (reference == null || reference.equalsIgnoreCase("")) {
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = "reference cannot be empty";
					mGeoHandler.sendMessage(msg);
				} else {
					String url;
					try {
						url = String.format(googlePlaceDetailUrl,
								URLEncoder.encode(reference, "UTF-8"),
								GOOGLE_PLACE_API_KEY);
						LogUtils.v("Geoutils", "url: "+url.replace("key=" + GOOGLE_PLACE_API_KEY, "key=***"));
						String response = httpGet(url);
						LogUtils.v("Geoutils", response);
						// No status branch here: any body that PlaceDetailAddress parses without
						// throwing JSONException is reported as success.
						PlaceDetailAddress placeDetailAddress = new PlaceDetailAddress(response);
						Message msg = new Message();
						msg.what = GEO_OK;
						msg.obj = placeDetailAddress;
						mGeoHandler.sendMessage(msg);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					}
				}

			}

		}).start();
	}

	/**
	 * Convenience overload that never shows the progress dialog.
	 */
	public void getAddressByLocation(final Location location,
			OnGeoLocateListener onGeoLocateListener) {
		getAddressByLocation(location, onGeoLocateListener, false);
	}

	/**
	 * Reverse-geocodes a Location with an unsigned request and returns an ArrayList of GeoAddress,
	 * nearest first. A null location fails at once without any request.
	 */
	public void getAddressByLocation(final Location location,
			OnGeoLocateListener onGeoLocateListener, boolean showDialog) {
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Checked on the worker thread, so the failure still arrives asynchronously
				// through the handler.
				if (location == null) {
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = "location is null";
					mGeoHandler.sendMessage(msg);
				} else {
					Double longitude = location.getLongitude();
					Double latitude = location.getLatitude();

					// The coordinates concatenate at full Double precision, latitude first, and
					// the language is Locale.toString(), such as "zh_CN".
					String url = "http://ditu.google.cn/maps/api/geocode/json?latlng="
							+ latitude
							+ ","
							+ longitude
							+ "&sensor=false&language=" + Locale.getDefault();

					try {
						LogUtils.v("Geoutils", "url: "+url);
						String response = httpGet(url);
						LogUtils.v("Geoutils", response);
						ArrayList<GeoAddress> geoAddressArrayList = GeoAddress
								.json2GeoAddress(mContext, new JSONObject(
										response));
						if (location != null) {
							// Sorts ascending by squared difference in degrees, a flat
							// approximation. For a location at (10, 20), a result at (10.1, 20)
							// scores 0.01 and one at (10, 20.2) scores 0.04, so the first comes
							// first.
							Collections.sort(geoAddressArrayList,
									new Comparator<GeoAddress>() {

										@Override
										public int compare(GeoAddress lhs,
												GeoAddress rhs) {
											double lhsSquare = Math.pow(
													lhs.getLat()
															- location
																	.getLatitude(),
													2)
													+ Math.pow(
															lhs.getLon()
																	- location
																			.getLongitude(),
															2);
											double rhsSquare = Math.pow(
													rhs.getLat()
															- location
																	.getLatitude(),
													2)
													+ Math.pow(
															rhs.getLon()
																	- location
																			.getLongitude(),
															2);
											// Returning −1, 0 or 1 from the comparison keeps the
											// ordering consistent, and equal distances keep their
											// server order because Collections.sort is stable.
											return lhsSquare > rhsSquare ? 1
													: lhsSquare == rhsSquare ? 0
															: -1;
										}
									});
						}
						Message msg = new Message();
						msg.what = GEO_OK;
						msg.obj = geoAddressArrayList;
						mGeoHandler.sendMessage(msg);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = e;
						mGeoHandler.sendMessage(msg);
					}
				}
			}

		}).start();
	}

	/**
	 * Convenience overload without the dialog; note that longitude comes before latitude in the
	 * parameter list.
	 */
	public void getAddressByLonLat(final double longitude,
			final double latitude, OnGeoLocateListener onGeoLocateListener) {
		getAddressByLonLat(longitude, latitude, onGeoLocateListener, false);
	}

	/**
	 * Same reverse geocoding as the Location variant, from raw coordinates. There is no null case,
	 * so the results are always sorted around the given point.
	 */
	public void getAddressByLonLat(final double longitude,
			final double latitude, OnGeoLocateListener onGeoLocateListener,
			boolean showDialog) {
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The parameters arrive longitude-first, but the latlng query takes latitude
				// first.
				String url = "http://ditu.google.cn/maps/api/geocode/json?latlng="
						+ latitude
						+ ","
						+ longitude
						+ "&sensor=false&language=" + Locale.getDefault();
				try {
					LogUtils.v("Geoutils", "url: "+url);
					String response = httpGet(url);
					LogUtils.v("Geoutils", response);
					ArrayList<GeoAddress> geoAddressArrayList = GeoAddress
							.json2GeoAddress(mContext, new JSONObject(response));

					// Same nearest-first ordering as in getAddressByLocation, measured from the
					// raw coordinates.
					Collections.sort(geoAddressArrayList,
							new Comparator<GeoAddress>() {

								@Override
								public int compare(GeoAddress lhs, GeoAddress rhs) {
									double lhsSquare = Math.pow(lhs.getLat()
											- latitude, 2)
											+ Math.pow(lhs.getLon()
													- longitude, 2);
									double rhsSquare = Math.pow(rhs.getLat()
											- latitude, 2)
											+ Math.pow(rhs.getLon()
													- longitude, 2);
									return lhsSquare > rhsSquare ? 1
											: lhsSquare == rhsSquare ? 0 : -1;
								}
							});

					Message msg = new Message();
					msg.what = GEO_OK;
					msg.obj = geoAddressArrayList;
					mGeoHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				}
			}

		}).start();
	}

	/**
	 * Convenience overload without the dialog.
	 */
	public void getGeoPointByAddress(final Location location,
			final String address, OnGeoLocateListener onGeoLocateListener) {
		getGeoPointByAddress(location, address, onGeoLocateListener, false);
	}

	/**
	 * Forward-geocodes an address string into an ArrayList of GeoAddress. When location is
	 * non-null the matches are sorted nearest to it first.
	 */
	public void getGeoPointByAddress(final Location location,
			final String address, OnGeoLocateListener onGeoLocateListener,
			boolean showDialog) {
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// URLEncoder uses form encoding, so "1 Main St" becomes "1+Main+St".
					String url = "http://ditu.google.cn/maps/api/geocode/json?address="
							+ URLEncoder.encode(address, "UTF-8")
							+ "&sensor=false&language=" + Locale.getDefault();
					LogUtils.v("Geoutils", "url: "+url);
					String response = httpGet(url);
					LogUtils.v("Geoutils", response);

					ArrayList<GeoAddress> geoAddressArrayList = GeoAddress
							.json2GeoAddress(mContext, new JSONObject(response));

					// With no location, the list keeps the order the server returned.
					if (location != null) {
						Collections.sort(geoAddressArrayList,
								new Comparator<GeoAddress>() {

									@Override
									public int compare(GeoAddress lhs,
											GeoAddress rhs) {
										double lhsSquare = Math.pow(
												lhs.getLat()
														- location
																.getLatitude(),
												2)
												+ Math.pow(
														lhs.getLon()
																- location
																		.getLongitude(),
														2);
										double rhsSquare = Math.pow(
												rhs.getLat()
														- location
																.getLatitude(),
												2)
												+ Math.pow(
														rhs.getLon()
																- location
																		.getLongitude(),
														2);
										return lhsSquare > rhsSquare ? 1
												: lhsSquare == rhsSquare ? 0
														: -1;
									}
								});
					}

					Message msg = new Message();
					msg.what = GEO_OK;
					msg.obj = geoAddressArrayList;
					mGeoHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Convenience overload without the dialog.
	 */
	public void getAddressByLocationWithKey(final Location location,
			OnGeoLocateListener onGeoLocateListener) {
		getAddressByLocationWithKey(location, onGeoLocateListener, false);
	}

	/**
	 * Signed variant of getAddressByLocation: it adds the client id, signs the path and query with
	 * CRYPTO_KEY, and sends the request to a host chosen by the default locale.
	 */
	public void getAddressByLocationWithKey(final Location location,
			OnGeoLocateListener onGeoLocateListener, boolean showDialog) {
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (location == null) {
						Message msg = new Message();
						msg.what = GEO_FAIL;
						msg.obj = "location is null";
						mGeoHandler.sendMessage(msg);
					} else {
						String hostString;
						String urlString;
						Double longitude = location.getLongitude();
						Double latitude = location.getLatitude();

						// Locale.equals matches only zh_CN exactly, so for example zh_TW takes the
						// other branch and sends its own locale text as the language.
						if (Locale.getDefault().equals(Locale.CHINA)) {
							hostString = "http://ditu.google.cn";
							urlString = "http://ditu.google.cn/maps/api/geocode/json?latlng="
									+ latitude
									+ ","
									+ longitude
									+ "&sensor=false&language=zh-CN"
									+ "&client=" + CLIENT_ID;
						} else {
							hostString = "http://maps.googleapis.com";
							urlString = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
									+ latitude
									+ ","
									+ longitude
									+ "&sensor=false&language="
									+ Locale.getDefault()
									+ "&client="
									+ CLIENT_ID;
						}
						// Parsing through URL splits the path from the query (getQuery excludes
						// the "?"), which is what signRequest needs.
						URL url = new URL(urlString);
						LogUtils.v("Geoutils", "url: "+url);

						// The signature covers this exact path and query, so anything appended or
						// re-encoded after signing would no longer match it.
						byte[] key = getUrlSigner(CRYPTO_KEY);
						String request = signRequest(key, url.getPath(),
								url.getQuery());
						LogUtils.v("Geoutils", "request: "+hostString+request);
						String response = httpGet(hostString + request);
						LogUtils.v("Geoutils", response);
						ArrayList<GeoAddress> geoAddressArrayList = GeoAddress
								.json2GeoAddress(mContext, new JSONObject(
										response));
						if (location != null) {
							Collections.sort(geoAddressArrayList,
									new Comparator<GeoAddress>() {

										@Override
										public int compare(GeoAddress lhs,
												GeoAddress rhs) {
											double lhsSquare = Math.pow(
													lhs.getLat()
															- location
																	.getLatitude(),
													2)
													+ Math.pow(
															lhs.getLon()
																	- location
																			.getLongitude(),
															2);
											double rhsSquare = Math.pow(
													rhs.getLat()
															- location
																	.getLatitude(),
													2)
													+ Math.pow(
															rhs.getLon()
																	- location
																			.getLongitude(),
															2);
											return lhsSquare > rhsSquare ? 1
													: lhsSquare == rhsSquare ? 0
															: -1;
										}
									});
						}

						Message msg = new Message();
						msg.what = GEO_OK;
						msg.obj = geoAddressArrayList;
						mGeoHandler.sendMessage(msg);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (InvalidKeyException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Convenience overload without the dialog, longitude-first like getAddressByLonLat.
	 */
	public void getAddressByLonLatWithKey(final double longitude,
			final double latitude, OnGeoLocateListener onGeoLocateListener) {
		getAddressByLonLatWithKey(longitude, latitude, onGeoLocateListener,
				false);
	}

	/**
	 * Signed counterpart of getAddressByLonLat; the host choice, signing and sorting follow
	 * getAddressByLocationWithKey.
	 */
	public void getAddressByLonLatWithKey(final double longitude,
			final double latitude, OnGeoLocateListener onGeoLocateListener,
			boolean showDialog) {
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String hostString;
					String urlString;
					if (Locale.getDefault().equals(Locale.CHINA)) {
						hostString = "http://ditu.google.cn";
						urlString = "http://ditu.google.cn/maps/api/geocode/json?latlng="
								+ latitude
								+ ","
								+ longitude
								+ "&sensor=false&language=zh-CN"
								+ "&client=" + CLIENT_ID;
					} else {
						hostString = "http://maps.googleapis.com";
						urlString = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
								+ latitude
								+ ","
								+ longitude
								+ "&sensor=false&language="
								+ Locale.getDefault()
								+ "&client="
								+ CLIENT_ID;
					}
					// The latlng values are plain decimal digits, a sign and a point, so the URL
					// parse keeps the query exactly as built.
					URL url = new URL(urlString);
					LogUtils.v("Geoutils", "url: "+url);

					// The key is decoded again on every request; getUrlSigner throws IOException
					// if the base64 is malformed, and that lands in the IOException catch.
					byte[] key = getUrlSigner(CRYPTO_KEY);
					String request = signRequest(key, url.getPath(),
							url.getQuery());
					LogUtils.v("Geoutils", "request: "+hostString+request);
					String response = httpGet(hostString + request);
					LogUtils.v("Geoutils", response);
					ArrayList<GeoAddress> geoAddressArrayList = GeoAddress
							.json2GeoAddress(mContext, new JSONObject(response));

					Collections.sort(geoAddressArrayList,
							new Comparator<GeoAddress>() {

								@Override
								public int compare(GeoAddress lhs, GeoAddress rhs) {
									double lhsSquare = Math.pow(lhs.getLat()
											- latitude, 2)
											+ Math.pow(lhs.getLon()
													- longitude, 2);
									double rhsSquare = Math.pow(rhs.getLat()
											- latitude, 2)
											+ Math.pow(rhs.getLon()
													- longitude, 2);
									return lhsSquare > rhsSquare ? 1
											: lhsSquare == rhsSquare ? 0 : -1;
								}
							});

					Message msg = new Message();
					msg.what = GEO_OK;
					msg.obj = geoAddressArrayList;
					mGeoHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (InvalidKeyException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Convenience overload without the dialog.
	 */
	public void getGeoPointByAddressWithKey(final Location location,
			final String address, OnGeoLocateListener onGeoLocateListener) {
		getGeoPointByAddressWithKey(location, address, onGeoLocateListener,
				false);
	}

	/**
	 * Signed counterpart of getGeoPointByAddress: the encoded address goes into the signed query,
	 * and matches are sorted only when a location is supplied.
	 */
	public void getGeoPointByAddressWithKey(final Location location,
			final String address, OnGeoLocateListener onGeoLocateListener,
			boolean showDialog) {
		mOnGeoLocateListener = onGeoLocateListener;
		if (showDialog) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String hostString;
					String urlString;
					if (Locale.getDefault().equals(Locale.CHINA)) {
						hostString = "http://ditu.google.cn";
						// The address is encoded before signing, so the signature covers its
						// percent-encoded form.
						urlString = "http://ditu.google.cn/maps/api/geocode/json?address="
								+ URLEncoder.encode(address, "UTF-8")
								+ "&sensor=false&language=zh-CN"
								+ "&client=" + CLIENT_ID;
					} else {
						hostString = "http://maps.googleapis.com";
						urlString = "http://maps.googleapis.com/maps/api/geocode/json?address="
								+ URLEncoder.encode(address, "UTF-8")
								+ "&sensor=false&language="
								+ Locale.getDefault()
								+ "&client="
								+ CLIENT_ID;
					}
					URL url = new URL(urlString);
					LogUtils.v("Geoutils", "url: "+url);

					// Host and path are fixed; only the query differs between the two locale
					// branches.
					byte[] key = getUrlSigner(CRYPTO_KEY);
					String request = signRequest(key, url.getPath(),
							url.getQuery());
					LogUtils.v("Geoutils", "request: "+hostString+request);
					String response = httpGet(hostString + request);
					LogUtils.v("Geoutils", response);

					ArrayList<GeoAddress> geoAddressArrayList = GeoAddress
							.json2GeoAddress(mContext, new JSONObject(response));

					if (location != null) {
						Collections.sort(geoAddressArrayList,
								new Comparator<GeoAddress>() {

									@Override
									public int compare(GeoAddress lhs,
											GeoAddress rhs) {
										double lhsSquare = Math.pow(
												lhs.getLat()
														- location
																.getLatitude(),
												2)
												+ Math.pow(
														lhs.getLon()
																- location
																		.getLongitude(),
														2);
										double rhsSquare = Math.pow(
												rhs.getLat()
														- location
																.getLatitude(),
												2)
												+ Math.pow(
														rhs.getLon()
																- location
																		.getLongitude(),
														2);
										return lhsSquare > rhsSquare ? 1
												: lhsSquare == rhsSquare ? 0
														: -1;
									}
								});
					}

					Message msg = new Message();
					msg.what = GEO_OK;
					msg.obj = geoAddressArrayList;
					mGeoHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (InvalidKeyException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GEO_FAIL;
					msg.obj = e;
					mGeoHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Turns the URL-safe base64 key into raw bytes. '-' and '_' map back to '+' and '/' before
	 * decoding, and the two replacements are independent of each other.
	 */
	public byte[] getUrlSigner(String keyString) throws IOException {
		// Convert the key from 'web safe' base 64 to binary
		keyString = keyString.replace('-', '+');
		keyString = keyString.replace('_', '/');

		return Base64.decode(keyString);
	}

	/**
	 * Returns "path?query&signature=…", where the signature is the HMAC-SHA1 of "path?query" under
	 * the given key. The caller prefixes the host, so the signed text and the sent text stay
	 * identical.
	 */
	public String signRequest(byte[] key, String path, String query)
			throws NoSuchAlgorithmException, InvalidKeyException,
			UnsupportedEncodingException, URISyntaxException {
		// Retrieve the proper URL components to sign
		String resource = path + '?' + query;

		// Get an HMAC-SHA1 signing key from the raw key bytes
		SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");

		// Get an HMAC-SHA1 Mac instance and initialize it with the HMAC-SHA1 key
		Mac mac = Mac.getInstance("HmacSHA1");
		// init throws InvalidKeyException for a key the MAC cannot accept, and the callers turn
		// that into onFail.
		mac.init(sha1Key);

		// compute the binary signature for the request
		byte[] sigBytes = mac.doFinal(resource.getBytes());

		// Convert the signature to 'web safe' base 64
		String signature = Base64.encode(sigBytes);
		// HMAC-SHA1 yields 20 bytes, which encode to 28 base64 characters; mapping '+' and '/' to
		// '-' and '_' keeps them from being read as URL syntax.
		signature = signature.replace('+', '-');
		signature = signature.replace('/', '_');
		// The signature is appended last so that it follows the exact text it signs.
		return resource + "&signature=" + signature;
	}

	/**
	 * Performs a blocking GET and returns the whole body as a string. It must run off the main
	 * thread, and every lookup above calls it from its worker.
	 */
	public String httpGet(String url) throws ClientProtocolException,
			IOException {
		// The target URL first passes through GoogleServer.url, so the host actually contacted is
		// whatever that method returns.
		HttpGet httpGet = new HttpGet(GoogleServer.url(url));
		HttpParams httpParameters = new BasicHttpParams();
		// The connection has 5 seconds to open and then up to 8 seconds between reads; either
		// timeout throws an IOException that the callers report through onFail.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 8000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse response = httpClient.execute(httpGet);
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		// The HTTP status code is not examined, so an error page is returned like any other body
		// and typically fails later in the callers as a JSONException.
		response.getEntity().writeTo(ostream);
		return ostream.toString();
	}

	/**
	 * Callback pair invoked on the handler's thread. The type of the result depends on the lookup:
	 * a list of PlaceAutoAddress, a PlaceDetailAddress, a list of GeoAddress, or null. onFail
	 * carries no detail, because the reason is only logged.
	 */
	public interface OnGeoLocateListener {
		public void onSuccess(Object result);

		public void onFail();
	}

}

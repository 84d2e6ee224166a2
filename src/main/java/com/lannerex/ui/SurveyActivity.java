/*
 * Screen that hosts one survey. onCreate builds the query from the intent extras, starts the
 * location lookup, lays out a scroll area above prev/next buttons and calls load; request runs
 * each HTTP call on a worker thread behind a progress dialog and returns to onLoaded or
 * onSubmitted on the main thread. After loading, SurveyContext renders one page at a time into
 * mContainer, and the activity, passed as the survey's submit listener, receives prev, next and
 * submit clicks in onClick.
 */
package com.lannerex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lannerex.core.Constant;
import com.lannerex.core.LanneRex;
import com.lannerex.core.SurveyContext;
import com.lannerex.deviceinfo.LocationInfo;
import com.lannerex.resource.LanneRexString;
import com.lannerex.utils.Utils;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the survey named by the intent's extras from the survey service and shows it page by page.
 * Submitting posts the answers with the device data and finishes with RESULT_OK once the service
 * has them. Views are built in code.
 */
public class SurveyActivity extends Activity implements View.OnClickListener {
	/**
	 * App and survey query string, shared by the load and submit URLs.
	 */
	private String mQuery;
	private SurveyContext mSurvey;
	private int mPageIndex;
	private ScrollView mScrollView;
	private LinearLayout mContainer;
	private Button mPrevButton, mNextButton;
	private ProgressDialog mProgressDialog;
	private Handler mHandler = new Handler();
	private LocationInfo mLocationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LanneRex.setLanguage();
		try {
			// String.valueOf turns a missing extra into the text null instead of passing null to
			// encode.
			mQuery = "?app=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra(Constant.EXTRA_APP_ID)), "UTF-8")
					+ "&survey=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra(Constant.EXTRA_SURVEY_ID)), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		mLocationInfo = new LocationInfo(getApplicationContext());
		// Paired with stopUpdates in onDestroy.
		mLocationInfo.loadValue();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mScrollView = new ScrollView(this);
		// Weight 1 with zero height lets the scroll area take all space above the button row.
		root.addView(mScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		mContainer = new LinearLayout(this);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		int padding = Utils.getPxFromDip(this, 16);
		mContainer.setPadding(padding, 0, padding, padding);
		mScrollView.addView(mContainer);

		LinearLayout buttons = new LinearLayout(this);
		// One params object with weight 1 gives both buttons equal width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mPrevButton = new Button(this);
		mPrevButton.setText(LanneRexString.getString(LanneRexString.prev_question));
		mPrevButton.setOnClickListener(this);
		buttons.addView(mPrevButton, lp);
		mNextButton = new Button(this);
		mNextButton.setText(LanneRexString.getString(LanneRexString.next_question));
		mNextButton.setOnClickListener(this);
		buttons.addView(mNextButton, lp);
		root.addView(buttons);
		setContentView(root);
		load();
	}

	private void showProgress() {
		mProgressDialog = ProgressDialog.show(this, LanneRexString.getString(LanneRexString.loading),
				LanneRexString.getString(LanneRexString.please_wait));
	}

	/** Runs the request off the main thread and hands the response, or null on failure, back to it. */
	private void request(final String url, final String body, final boolean isSubmit) {
		showProgress();
		new Thread() {
			@Override
			public void run() {
				String response = null;
				try {
					// Any IOException leaves response null, which both handlers treat as a network
					// failure.
					response = new String(Utils.request(url, body), "UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String result = response;
				// mHandler was created on the main thread with the activity, so this runnable runs
				// there.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						if (isSubmit)
							onSubmitted(result);
						else
							onLoaded(result);
					}
				});
			}
		}.start();
	}

	private void load() {
		request(LanneRex.getServer() + Constant.PATH_SURVEY + mQuery, null, false);
	}

	private void onLoaded(String response) {
		if (response != null) {
			try {
				// The activity is the submit listener, so the submit button's clicks come to
				// onClick.
				mSurvey = new SurveyContext(this, new JSONObject(response), this);
				getWindow().getDecorView().setBackgroundColor(mSurvey.getColorObject().background);
				showPage(0);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached on network failure and on unparsable JSON alike.
		showNetworkNotice(true);
	}

	private void showPage(int pageIndex) {
		mPageIndex = pageIndex;
		// Old page views are dropped before the new page renders; answers survive because the
		// questions keep them.
		mContainer.removeAllViews();
		mSurvey.renderPage(pageIndex, mContainer);
		// INVISIBLE rather than GONE keeps the other button at half width.
		mPrevButton.setVisibility(mSurvey.getPrevPageIndex(pageIndex) == -1 ? View.INVISIBLE : View.VISIBLE);
		mNextButton.setVisibility(mSurvey.getNextPageIndex(pageIndex) == -1 ? View.INVISIBLE : View.VISIBLE);
		mScrollView.scrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		// Prev skips the required check; next and the submit button are both held back until the
		// current page's required questions are answered.
		if (v == mPrevButton) {
			// The button is invisible when no earlier shown page exists, so -1 does not reach
			// showPage.
			showPage(mSurvey.getPrevPageIndex(mPageIndex));
		}
		else if (!mSurvey.isPageAnswered(mPageIndex)) {
			new AlertDialog.Builder(this).setTitle(LanneRexString.getString(LanneRexString.required_title))
					.setMessage(LanneRexString.getString(LanneRexString.required_msg))
					.setPositiveButton(LanneRexString.getString(LanneRexString.required_ok), null).show();
		}
		else if (v == mNextButton) {
			int next = mSurvey.getNextPageIndex(mPageIndex);
			// Guard for the last page, where the button is hidden.
			if (next != -1)
				showPage(next);
		}
		else {
			// The submit question's button.
			submit();
		}
	}

	private void submit() {
		JSONObject body = new JSONObject();
		try {
			body.put("app_id", getIntent().getStringExtra(Constant.EXTRA_APP_ID));
			body.put("survey_id", getIntent().getStringExtra(Constant.EXTRA_SURVEY_ID));
			// The device object has a single key, named by LocationInfo.
			body.put("device", new JSONObject().put(mLocationInfo.getName(), mLocationInfo.getValue()));
			// Only answered questions of shown pages, from SurveyContext.getAnswers.
			body.put("answers", mSurvey.getAnswers());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// The same app and survey query is appended to the answers URL as well.
		request(LanneRex.getServer() + Constant.PATH_ANSWERS + mQuery, body.toString(), true);
	}

	private void onSubmitted(String response) {
		if (response == null) {
			showNetworkNotice(false);
			return;
		}
		// Any non-null response counts as accepted; its content is not read.
		setResult(RESULT_OK);
		finish();
	}

	/** After a failed load there is nothing to show, so OK leaves; after a failed submit it stays. */
	private void showNetworkNotice(final boolean leave) {
		// Not cancelable, so OK is the only way out of the dialog and it decides whether to leave.
		new AlertDialog.Builder(this).setTitle(LanneRexString.getString(LanneRexString.network_title))
				.setMessage(LanneRexString.getString(LanneRexString.network_msg)).setCancelable(false)
				.setPositiveButton(LanneRexString.getString(LanneRexString.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (leave)
							finish();
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with loadValue in onCreate.
		mLocationInfo.stopUpdates();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation; leaving this way sends nothing.
		new AlertDialog.Builder(this).setTitle(LanneRexString.getString(LanneRexString.back_title))
				.setPositiveButton(LanneRexString.getString(LanneRexString.back_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(LanneRexString.getString(LanneRexString.cancel), null).show();
	}
}

/*
 * Robolectric tests that drive SurveyActivity through its views as a user would. Each test opens
 * the survey for SURVEY_ID, waits for its first page, then clicks options, types, pages, submits
 * or sends push intents, and checks the screen, the activity result or what the survey service
 * stored. Views are found by their visible text with recursive walks of the decor view, so the
 * tests depend on the page titles and options served for that ID. setUp registers the app with
 * LanneRex before each test, and restoreServer puts the server property back afterwards because
 * one test changes it.
 */
package com.lannerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannerex.core.LanneRex;
import com.lannerex.push.LanneRexPushReceiver;
import com.lannerex.resource.LanneRexString;
import com.lannerex.ui.SurveyActivity;
import com.pelrovio.streetgps.TestUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the survey SDK against the stand-in survey service at the system property lannerex.server.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
	private static final String APP_ID = "YOUR_LANNEREX_APP_ID";
	private static final String SURVEY_ID = "YOUR_LANNEREX_TEST_ID";
	/**
	 * Read when each test instance is created, before the test can change it. The property must be
	 * set, because setProperty in restoreServer rejects null and the submit test reads the stored
	 * answers from it.
	 */
	private final String server = System.getProperty("lannerex.server");
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Repeated before every test so the SDK is bound to the application Robolectric created
		// for that test.
		LanneRex.sharedInstance().AppCreate(app, APP_ID, null);
	}

	@After
	public void restoreServer() {
		System.setProperty("lannerex.server", server);
	}

	@Test
	public void pagesForwardAndBackKeepingAnswers() throws Exception {
		SurveyActivity activity = openSurvey();
		assertNotNull(find(activity, "Your walk"));
		click(activity, "Walking to a place");
		setText(activity, "Walker");
		navButton(activity, LanneRexString.next_question).performClick();
		assertNotNull(find(activity, "Your route"));
		navButton(activity, LanneRexString.prev_question).performClick();
		assertNotNull(find(activity, "Your walk"));
		// The first EditText in the tree is the page's text field; the radio button is checked
		// through its row, see radioOf.
		assertEquals("Walker", firstOf(activity.getWindow().getDecorView(), EditText.class).getText().toString());
		assertTrue(radioOf(activity, "Walking to a place").isChecked());
	}

	@Test
	public void choiceJumpsOverPages() throws Exception {
		SurveyActivity activity = openSurvey();
		click(activity, "Just looking around");
		navButton(activity, LanneRexString.next_question).performClick();
		assertNotNull(find(activity, "Your opinion"));
		navButton(activity, LanneRexString.prev_question).performClick();
		assertNotNull(find(activity, "Your walk"));
	}

	@Test
	public void requiredQuestionStopsPaging() throws Exception {
		SurveyActivity activity = openSurvey();
		navButton(activity, LanneRexString.next_question).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(LanneRexString.getString(LanneRexString.required_msg), shadowOf(dialog).getMessage().toString());
		assertNotNull(find(activity, "Your walk"));
	}

	@Test
	public void submitStoresAnswersAndReturnsOk() throws Exception {
		SurveyActivity activity = openSurvey();
		click(activity, "Just looking around");
		// nanoTime makes the nickname unique, so an entry stored by an earlier run cannot match.
		String nickname = "walker-" + System.nanoTime();
		setText(activity, nickname);
		navButton(activity, LanneRexString.next_question).performClick();
		GridView score = firstOf(activity.getWindow().getDecorView(), GridView.class);
		// Position 3 in the score grid is expected to be stored as "4", so the stored score counts
		// from one.
		score.performItemClick(null, 3, 3);
		find(activity, LanneRexString.getString(LanneRexString.submit)).performClick();
		// Submission does not finish within the click, so the test polls until the activity is
		// finishing before it reads the result code.
		TestUtil.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// The service returns every stored entry for this app and survey; the last one is taken as
		// the entry just sent.
		JSONArray stored = new JSONArray(get(server + "/lannerex/answers?app=" + APP_ID + "&survey=" + SURVEY_ID));
		JSONArray answers = stored.getJSONObject(stored.length() - 1).getJSONArray("answers");
		// Compared through the string form, so the key order must match as well as the content.
		assertEquals(new JSONObject().put("id", "purpose").put("answer", "Just looking around").toString(), answers.getJSONObject(0).toString());
		assertEquals(nickname, answers.getJSONObject(1).getString("answer"));
		assertEquals("4", answers.getJSONObject(2).getString("answer"));
	}

	@Test
	public void unreachableServiceShowsNetworkNotice() throws Exception {
		SurveyActivity activity = openSurvey();
		click(activity, "Just looking around");
		navButton(activity, LanneRexString.next_question).performClick();
		firstOf(activity.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
		System.setProperty("lannerex.server", "http://127.0.0.1:1");
		find(activity, LanneRexString.getString(LanneRexString.submit)).performClick();
		String wait = LanneRexString.getString(LanneRexString.please_wait);
		// A please-wait dialog appears first; polling until the latest dialog's message changes
		// picks up the dialog that replaced it.
		TestUtil.waitFor(() -> !wait.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(LanneRexString.getString(LanneRexString.network_msg), shadowOf(dialog).getMessage().toString());
		// A failed submit must leave the activity open, with the default cancelled result.
		assertFalse(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void leavingBeforeAFixEndsTheLocationUpdates() throws Exception {
		// With GPS enabled, opening the survey must register a location listener, and tearing it
		// down before any fix must remove it.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Built here instead of through openSurvey because the test needs the controller to drive
		// pause, stop and destroy.
		ActivityController<SurveyActivity> survey = Robolectric.buildActivity(SurveyActivity.class,
				LanneRex.sharedInstance().getIntent(app, SURVEY_ID)).setup();
		idleUntilShown(survey.get(), "Your walk");
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		survey.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void pushShowsNowOrAtNextOpenAndOpensSurvey() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Trigger "1" posts nothing at once and trigger "0" posts at once; a held "1" push is
		// posted by the next AppCreate, as at the next app start.
		new LanneRexPushReceiver().onReceive(app, push("1"));
		assertEquals(0, shadowOf(nm).size());
		new LanneRexPushReceiver().onReceive(app, push("0"));
		assertEquals(1, shadowOf(nm).size());
		// Clears the notification from trigger "0", so get(0) below can only be the held one.
		nm.cancelAll();
		new LanneRexPushReceiver().onReceive(app, push("1"));
		LanneRex.sharedInstance().AppCreate(app, APP_ID, null);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);

		// The notification's intent must start SurveyActivity, and an activity built from that
		// intent must show the first page.
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SurveyActivity.class.getName(), opened.getComponent().getClassName());
		SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, opened).setup().get();
		idleUntilShown(activity, "Your walk");
	}

	/**
	 * Builds the push payload the receiver reads; only trigger_method differs between calls.
	 */
	private static Intent push(String trigger) {
		return new Intent().putExtra("trigger_method", trigger).putExtra("survey_id", SURVEY_ID)
				.putExtra("title", "Survey").putExtra("message", "Tell us about your walk");
	}

	private SurveyActivity openSurvey() throws Exception {
		Intent intent = LanneRex.sharedInstance().getIntent(app, SURVEY_ID);
		SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
		idleUntilShown(activity, "Your walk");
		return activity;
	}

	private static void idleUntilShown(Activity activity, String text) throws Exception {
		// Polls until the text is shown, since the survey content is not there when setup returns.
		TestUtil.waitFor(() -> find(activity, text) != null);
	}

	private static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search for the first shown TextView whose text matches exactly; hidden views are
	 * skipped so text from a page not on screen does not match. Button extends TextView, so
	 * buttons are found too.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Depth-first, checking v itself before its children; returns null if no view of that type
	 * exists.
	 */
	private static <T extends View> T firstOf(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = firstOf(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static Button navButton(Activity activity, String[] text) {
		// The nav buttons are found by their label, so a label that is not shown gives null, which
		// the cast passes through.
		return (Button) find(activity, LanneRexString.getString(text));
	}

	/** Taps an option's row, as a user would. */
	private static void click(Activity activity, String option) {
		((View) find(activity, option).getParent()).performClick();
	}

	private static CompoundButton radioOf(Activity activity, String option) {
		// The option's text sits in a RelativeLayout row whose first child is the radio button.
		return (CompoundButton) ((RelativeLayout) find(activity, option).getParent()).getChildAt(0);
	}

	private static void setText(Activity activity, String text) {
		// Always fills the first EditText in the tree, which fits pages that have a single text
		// field.
		firstOf(activity.getWindow().getDecorView(), EditText.class).setText(text);
	}

	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The delimiter \A matches only at the start of the input, so next() returns the whole
			// body as one token; an empty body makes next() throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}

/*
 * Drives posting to Facebook two ways: through FacebookUtil, which starts the login activity for a
 * result when no session is open and posts once that result comes back, and through FacebookAgent,
 * which calls a Runnable once per finished call. The tests record callback results (ids, error
 * text or "complete") in heard, or count them, and poll with TestUtil.waitFor because posts finish
 * asynchronously. setUp closes any active session and clears Request.failNextWith, so no test
 * inherits a login or a queued failure.
 */
package com.pelrovio.streetgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evlavan.libfacebook.FacebookAgent;
import com.facebook.Request;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Posting through FacebookUtil (with its login screen) and through FacebookAgent, against the Facebook stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * Callback results in arrival order: a post id on success, or the alert text prefixed with
	 * "error: ", so assertions can tell the two apart by content alone.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final FacebookUtil.OnRequestListener listener = new FacebookUtil.OnRequestListener() {
		@Override
		public void OnComplete(String id) {
			heard.add(id);
		}

		@Override
		public void OnError(String alertMessage) {
			heard.add("error: " + alertMessage);
		}
	};
	private SgTutorialActivity host;

	@Before
	public void setUp() {
		// The active session is static and outlives a test; if it stayed open, feedMe would post
		// straight away and skip the login screen the first test expects.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().close();
		Request.failNextWith = null;
		host = Robolectric.buildActivity(SgTutorialActivity.class).setup().get();
	}

	@Test
	public void feedMeLogsInThenPosts() throws Exception {
		new FacebookUtil(host).feedMe("Walking to Taipei 101", listener);
		// With no open session, feedMe starts the login activity for a result instead of posting;
		// the post goes out only after receiveResult hands that result back.
		ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(SgLoginFacebookActivity.class.getName(), login.intent.getComponent().getClassName());
		Activity loginActivity = Robolectric.buildActivity(SgLoginFacebookActivity.class, login.intent).setup().get();
		// The login activity finishes during setup, so its result code and intent are ready to
		// pass back to the host.
		assertTrue(loginActivity.isFinishing());
		shadowOf(host).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
		TestUtil.waitFor(() -> !heard.isEmpty());
		// A successful post reports an id made only of digits.
		assertTrue(heard.get(0).matches("\\d+"));

		// The next request fails with this text, so the second feedMe must report through OnError;
		// it reuses the session from the first login and gets no login result here.
		Request.failNextWith = "Duplicate status message";
		new FacebookUtil(host).feedMe("Walking to Taipei 101", listener);
		TestUtil.waitFor(() -> heard.size() == 2);
		assertEquals("error: Duplicate status message", heard.get(1));
	}

	@Test
	public void publishPhotosUploadsInTurnThenCompletes() throws Exception {
		// Opening a session first lets publishPhotos upload without starting the login screen.
		Session.openActiveSession(host);
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		new FacebookUtil(host).publishPhotos(new ArrayList<Bitmap>(Arrays.asList(image, image, image)), listener);
		TestUtil.waitFor(() -> heard.contains("complete"));
		assertEquals(4, heard.size());
		assertEquals("complete", heard.get(3));
		// Three distinct numeric ids followed by one "complete" show that each bitmap was uploaded
		// on its own before completion was reported.
		assertEquals(3, heard.subList(0, 3).stream().filter(id -> id.matches("\\d+")).distinct().count());
	}

	@Test
	public void agentAuthorizesPostsAndLogsOut() throws Exception {
		FacebookAgent agent = FacebookAgent.getInstance(host, "YOUR_FACEBOOK_APP_ID");
		final AtomicInteger done = new AtomicInteger();
		Runnable count = new Runnable() {
			@Override
			public void run() {
				done.incrementAndGet();
			}
		};
		// authorizeFb calls back before it returns, so the count is already 1; the later calls
		// finish asynchronously and need waitFor.
		agent.authorizeFb(host, count);
		assertEquals(1, done.get());
		assertTrue(agent.isLogin());
		assertNotNull(agent.getAccessToken());
		agent.feedFb(host, "Walking to Taipei 101", count);
		TestUtil.waitFor(() -> done.get() == 2);
		agent.photoFb(host, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "The view", count);
		TestUtil.waitFor(() -> done.get() == 3);
		agent.logout(host, count);
		TestUtil.waitFor(() -> done.get() == 4);
		assertFalse(agent.isLogin());
	}
}

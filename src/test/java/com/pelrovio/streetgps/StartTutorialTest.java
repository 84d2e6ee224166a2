/*
 * Tests which screen the launcher picks from the Is_Tutorial preference, the order of the
 * tutorial's pages and each way out of it. setUp clears the Street_Gps preferences so every test
 * starts as a new install. launch runs SgInitialActivity and returns the intent it started, and
 * other tests build the tutorial from that intent. opened consumes the next started intent, so
 * each call sees only screens started since the previous call.
 */
package com.pelrovio.streetgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evlavan.easyclass.EasyBaseActivity;
import com.pelrovio.streetgps.views.layout.SgTutorialLayout;
import com.pelrovio.streetgps.views.layout.SgTutorialRotateLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher's choice, the tutorial's pages and every way out of the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class StartTutorialTest {
	/**
	 * The step indicator's background for the current page, as the asserts read it.
	 */
	private static final int ORANGE = 0xfffc9744;
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Street_Gps", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}

	/** Starts the launcher as the home screen does and returns the screen it opens. */
	private Intent launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity initial = Robolectric.buildActivity(SgInitialActivity.class, launcher).setup().get();
		// The launcher activity only forwards, so it must finish after starting the next screen.
		assertTrue(initial.isFinishing());
		return shadowOf(initial).getNextStartedActivity();
	}

	private static String opened(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Gets rather than peeks, so the intent is consumed; null means nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static int color(View view) {
		// Throws ClassCastException if the background is not a plain color.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void newInstallStartsTutorialThenMap() {
		// With no Is_Tutorial value the launcher opens the tutorial; with false it opens the map
		// screen.
		assertEquals(SgTutorialActivity.class.getName(), launch().getComponent().getClassName());
		preferences.edit().putBoolean("Is_Tutorial", false).commit();
		assertEquals(SgLocationActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void pagesAdvanceToRotateAndFinishOpensMap() {
		SgTutorialActivity tutorial = Robolectric.buildActivity(SgTutorialActivity.class, launch()).setup().get();
		SgTutorialLayout layout = (SgTutorialLayout) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
		layout.tutorialView1.nextButton.performClick();
		assertEquals(View.VISIBLE, layout.tutorialView1_2.getVisibility());
		layout.tutorialView1_2.nextButton.performClick();
		assertEquals(View.VISIBLE, layout.tutorialView2.getVisibility());
		assertEquals(ORANGE, color(layout.stepView2));
		// The second page ignores a plain click (performClick returns false when no listener ran)
		// and moves on only after a long press.
		assertFalse(layout.tutorialView2.nextButton.performClick());
		assertEquals(View.GONE, layout.tutorialView2_2.getVisibility());
		assertTrue(layout.tutorialView2.nextButton.performLongClick());
		assertEquals(View.VISIBLE, layout.tutorialView2_2.getVisibility());
		layout.tutorialView2_2.nextButton.performClick();
		assertEquals(ORANGE, color(layout.stepView3));
		layout.tutorialView3.nextButton.performClick();
		assertEquals(View.VISIBLE, layout.tutorialView3_2.getVisibility());
		layout.tutorialView3_2.nextButton.performClick();
		assertEquals(View.VISIBLE, layout.tutorialView4.getVisibility());
		assertEquals(ORANGE, color(layout.stepView4));
		// Reaching page 4 also hides the second part of page 3.
		assertEquals(View.GONE, layout.tutorialView3_2.getVisibility());

		// The arrow's pulse, then the phone's turn: their end sends the message that opens the landscape page.
		assertNull(shadowOf(tutorial).peekNextStartedActivity());
		// Idling four seconds of looper time lets both animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent rotate = shadowOf(tutorial).getNextStartedActivity();
		assertEquals(SgTutorialRotateActivity.class.getName(), rotate.getComponent().getClassName());
		assertTrue(tutorial.isFinishing());

		SgTutorialRotateActivity last = Robolectric.buildActivity(SgTutorialRotateActivity.class, rotate).setup().get();
		SgTutorialRotateLayout rotateLayout = (SgTutorialRotateLayout) ((ViewGroup) last.findViewById(android.R.id.content)).getChildAt(0);
		// The finish button shows only after the landscape page's next button is clicked.
		rotateLayout.tutorialView4_2.nextButton.performClick();
		assertEquals(View.VISIBLE, rotateLayout.tutorialView4_2.finishButton.getVisibility());
		rotateLayout.tutorialView4_2.finishButton.performClick();
		// Finishing stores false, so the next launch goes straight to the map.
		assertFalse(preferences.getBoolean("Is_Tutorial", true));
		assertEquals(SgLocationActivity.class.getName(), opened(last));
		assertTrue(last.isFinishing());
	}

	@Test
	public void backAsksPositiveNeutralNegative() {
		Intent intent = launch();
		SgTutorialActivity tutorial = Robolectric.buildActivity(SgTutorialActivity.class, intent).setup().get();
		// Negative only dismisses the dialog and keeps the tutorial open.
		tutorial.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(opened(tutorial));
		assertFalse(tutorial.isFinishing());

		tutorial.onBackPressed();
		// Positive opens the map but writes no Is_Tutorial value, so the launcher will still
		// choose the tutorial next time.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SgLocationActivity.class.getName(), opened(tutorial));
		assertFalse(preferences.contains("Is_Tutorial"));

		// A fresh tutorial from the same intent, since the first one has started leaving.
		tutorial = Robolectric.buildActivity(SgTutorialActivity.class, intent).setup().get();
		tutorial.onBackPressed();
		// Neutral writes Is_Tutorial as true before opening the map.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preferences.getBoolean("Is_Tutorial", false));
		assertEquals(SgLocationActivity.class.getName(), opened(tutorial));

		// Cleared again so the rotate screen's neutral answer is seen as its own write.
		preferences.edit().clear().commit();
		SgTutorialRotateActivity last = Robolectric.buildActivity(SgTutorialRotateActivity.class, new Intent(tutorial, SgTutorialRotateActivity.class)).setup().get();
		last.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preferences.getBoolean("Is_Tutorial", false));
		assertEquals(SgLocationActivity.class.getName(), opened(last));
	}

	@Test
	public void fromMapMenuLeavesWithoutAsking() {
		// EXTRA_FROM names the map screen, as when the tutorial is opened from that screen's menu.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SgTutorialActivity.class)
				.putExtra(EasyBaseActivity.EXTRA_FROM, SgLocationActivity.class.getName());
		SgTutorialActivity tutorial = Robolectric.buildActivity(SgTutorialActivity.class, intent).setup().get();
		tutorial.onBackPressed();
		// No dialog appears, yet the same true value as the neutral answer is written.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(preferences.getBoolean("Is_Tutorial", false));
		assertEquals(SgLocationActivity.class.getName(), opened(tutorial));
		assertTrue(tutorial.isFinishing());
	}
}

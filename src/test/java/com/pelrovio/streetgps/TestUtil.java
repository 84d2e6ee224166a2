/*
 * A polling helper the tests share for results that background threads post to the main looper.
 */
package com.pelrovio.streetgps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Shared by the app's tests: waits for work on background threads to reach the main looper. */
public final class TestUtil {

	private TestUtil() {}

	/** Idles the main looper until the condition holds; fails after 20 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idles before each check so posted work runs first; the deadline is tested only after
			// a failed check, and the 50 ms sleep gives other threads time.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}

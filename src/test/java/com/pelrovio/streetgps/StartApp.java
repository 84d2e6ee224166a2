/*
 * Walks the app from its launcher entry through up to five screens. Each next activity is built
 * from the intent the previous screen started, and a PNG of its window is saved. NATIVE graphics
 * mode makes drawing produce real pixels rather than blank bitmaps.
 */
package com.pelrovio.streetgps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: launches the manifest's LAUNCHER activity,
 * follows each screen it opens and writes a PNG of every one to screens/.
 * Run it with: mvn test -Dtest=StartApp (services started, see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Stops when a screen starts no activity, or after the fifth screen.
		for (int screen = 1; intent != null && screen <= 5; screen++) {
			// The class is resolved by name, so any activity the app starts can be built.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// Runs posted main-looper work so the screen is drawn in its settled state.
			ShadowLooper.idleMainLooper();
			save(activity, screen);
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void save(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out at the full display size by hand, so it has a
		// real size before drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Names run like 1-SgInitialActivity.png, under screens/ relative to the working
		// directory.
		File file = new File("screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The quality value is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + file);
	}
}

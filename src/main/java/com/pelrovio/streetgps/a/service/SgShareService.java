/*
 * Holds only the callback contract a share job uses for progress, completion and failure.
 */
package com.pelrovio.streetgps.a.service;

import android.graphics.Bitmap;

public class SgShareService {

	public interface OnShareListener {

		void onProgress(int progress, Bitmap lastCapture);

		void onComplete();

		void onFail();
	}
}

/*
 * Animates a 3D turn of a view about a vertical axis for Android's view-animation framework.
 * initialize creates a Camera. On each frame, applyTransformation builds a fresh camera matrix for
 * the current angle and depth, then shifts the matrix so the turn pivots on (centerX, centerY).
 */
package com.evlavan.animation3d;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY), in 3D, from fromDegrees to
 * toDegrees, pushed depthZ away (moving out when reverse, in otherwise).
 */
public class RotateHorizontalAnimation3d extends Animation {
	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse;
	private Camera camera;

	public RotateHorizontalAnimation3d(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, not in the constructor, so applyTransformation depends on
		// the framework calling initialize first.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		// Depth runs from 0 to depthZ when reverse and from depthZ to 0 otherwise; with depthZ 300
		// at time 0.25 that is 75 or 225.
		camera.translate(0f, 0f, depthZ * (reverse ? interpolatedTime : 1f - interpolatedTime));
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre and post shifts move the pivot from the origin to (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}

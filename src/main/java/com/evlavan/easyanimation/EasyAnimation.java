/*
 * Builds fresh, timed view animations: fades, slides measured in the view's own size, and scales
 * that pivot on the view's centre or top edge. Every getter passes its animation through timed,
 * which sets the duration and returns the same object with its exact type.
 */
package com.evlavan.easyanimation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made animations. Every getter returns a new instance, so callers can attach listeners.
 */
public class EasyAnimation {
	/**
	 * Values of this type are fractions of the animated view's own size, so 1f is one full width
	 * or height.
	 */
	private static final int SELF = Animation.RELATIVE_TO_SELF;
	private static EasyAnimation instance;

	/**
	 * Created lazily on the first call; the object holds no state of its own.
	 */
	public static EasyAnimation getInstance() {
		if (instance == null)
			instance = new EasyAnimation();
		return instance;
	}

	public Animation getAlphaIn(int duration) {
		return timed(new AlphaAnimation(0f, 1f), duration);
	}

	public Animation getAlphaOut(int duration) {
		return timed(new AlphaAnimation(1f, 0f), duration);
	}

	public Animation getLeftIn(int duration) {
		// Moves from one own width to the left (-1) to the resting place (0).
		return slide(-1f, 0f, 0f, 0f, duration);
	}

	public Animation getLeftOut(int duration) {
		return slide(0f, -1f, 0f, 0f, duration);
	}

	public Animation getRightIn(int duration) {
		return slide(1f, 0f, 0f, 0f, duration);
	}

	public Animation getTopIn(int duration) {
		return slide(0f, 0f, -1f, 0f, duration);
	}

	public Animation getBottomIn(int duration) {
		return slide(0f, 0f, 1f, 0f, duration);
	}

	public TranslateAnimation getBottomOut(int duration) {
		return slide(0f, 0f, 0f, 1f, duration);
	}

	/** Forward step: the new view grows in from afar. */
	public Animation getFarIn(int duration) {
		// Scales from half size to full size around the centre (pivots 0.5 and 0.5 of self).
		return timed(new ScaleAnimation(0.5f, 1f, 0.5f, 1f, SELF, 0.5f, SELF, 0.5f), duration);
	}

	/** Backward step: the new view shrinks in from near. */
	public Animation getNearIn(int duration) {
		return timed(new ScaleAnimation(1.5f, 1f, 1.5f, 1f, SELF, 0.5f, SELF, 0.5f), duration);
	}

	/** Unrolls downwards from the top edge. */
	public Animation getSlideDownIn(int duration) {
		// Only the height scales, from 0 to 1, pivoting on the top edge (pivot y 0), so the view
		// grows downwards.
		return timed(new ScaleAnimation(1f, 1f, 0f, 1f, SELF, 0f, SELF, 0f), duration);
	}

	/** Rolls up to the top edge. */
	public ScaleAnimation getSlideUpOut(int duration) {
		return timed(new ScaleAnimation(1f, 1f, 1f, 0f, SELF, 0f, SELF, 0f), duration);
	}

	private TranslateAnimation slide(float fromX, float toX, float fromY, float toY, int duration) {
		return timed(new TranslateAnimation(SELF, fromX, SELF, toX, SELF, fromY, SELF, toY), duration);
	}

	/**
	 * Generic, so slide and the ScaleAnimation getters keep their concrete return types without
	 * casts.
	 */
	private static <T extends Animation> T timed(T animation, int duration) {
		animation.setDuration(duration);
		return animation;
	}
}

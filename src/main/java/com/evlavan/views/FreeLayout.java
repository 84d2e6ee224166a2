/*
 * Places child views in a RelativeLayout using sizes and offsets from a design canvas. Every
 * addFreeView, setFreeView, setMargin and setPadding call goes through px, which multiplies by
 * screen size over canvas size at that moment. addFreeView and setFreeView build their params the
 * same way: from a size, optional parent rules and up to two anchors with their rules. The add
 * variants attach the child, and the set variants replace its params.
 */
package com.evlavan.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * RelativeLayout laid out in design pixels. setPicSize(w, h, mode) sets the design canvas, and
 * every later size, position, margin and padding is in its units, scaled to screen px.
 * MATCH_PARENT (-1) and WRAP_CONTENT (-2) sizes pass through. Rule arrays hold RelativeLayout
 * verbs: parent rules (CENTER_IN_PARENT, ALIGN_PARENT_RIGHT, ...) are set TRUE, anchor rules
 * (BELOW, RIGHT_OF, ALIGN_TOP, ...) point at the anchor view, which gets an id if it has none.
 */
public class FreeLayout extends RelativeLayout {
	/** The canvas width maps to the screen width. */
	public static final int FIT_WIDTH = 4096;
	/** The canvas height maps to the screen height. */
	public static final int FIT_HEIGHT = 4097;

	protected Context mContext;
	/**
	 * By default the canvas is 640 x 960 and fitted to the screen width, until setPicSize changes
	 * it.
	 */
	private int picWidth = 640;
	private int picHeight = 960;
	private int picMode = FIT_WIDTH;

	public FreeLayout(Context context) {
		super(context);
		mContext = context;
	}

	public void setPicSize(int width, int height, int mode) {
		picWidth = width;
		picHeight = height;
		picMode = mode;
	}

	/** Design units to px, with the screen size of the moment (it changes on rotation). */
	private int px(int value) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Canvas 640 wide on a 1080-pixel-wide screen gives a scale of 1.6875, so 100 units become
		// 169 px; FIT_HEIGHT with 960 on a 1920-pixel-high screen doubles them. Any mode other
		// than FIT_HEIGHT fits the width.
		float scale = picMode == FIT_HEIGHT ? (float) dm.heightPixels / picHeight : (float) dm.widthPixels / picWidth;
		// Pixels are fixed when params are built, so after a rotation existing views keep their
		// old size until their params are set again.
		return Math.round(value * scale);
	}

	private int size(int value) {
		// -1 and -2 are kept as MATCH_PARENT and WRAP_CONTENT, so a design length of exactly -1 or
		// -2 cannot be given.
		return value == LayoutParams.MATCH_PARENT || value == LayoutParams.WRAP_CONTENT ? value : px(value);
	}

	private LayoutParams params(int width, int height, int[] parentRules, View anchor1, int[] rules1, View anchor2, int[] rules2) {
		LayoutParams lp = new LayoutParams(size(width), size(height));
		if (parentRules != null) {
			for (int verb : parentRules) {
				// addRule(verb) without an anchor sets the rule TRUE, which is what parent verbs
				// expect.
				lp.addRule(verb);
			}
		}
		addAnchorRules(lp, anchor1, rules1);
		addAnchorRules(lp, anchor2, rules2);
		return lp;
	}

	private static void addAnchorRules(LayoutParams lp, View anchor, int[] rules) {
		if (anchor == null || rules == null) {
			return;
		}
		if (anchor.getId() == View.NO_ID) {
			// Anchor rules point at ids, so an anchor without one gets a freshly generated id
			// before the rule is set.
			anchor.setId(View.generateViewId());
		}
		for (int verb : rules) {
			lp.addRule(verb, anchor.getId());
		}
	}

	private LayoutParams params(int left, int top, int width, int height) {
		// With no rules, the child sits at the top-left and the margins alone place it.
		LayoutParams lp = params(width, height, null, null, null, null, null);
		// Offsets go through px, not size, so negative values are scaled like any other.
		lp.leftMargin = px(left);
		lp.topMargin = px(top);
		return lp;
	}

	private View add(View child, LayoutParams lp) {
		addView(child, lp);
		return child;
	}

	public View addFreeView(View child, int width, int height) {
		return add(child, params(width, height, null, null, null, null, null));
	}

	/** (child, left, top, width, height): placed by its top-left corner. */
	public View addFreeView(View child, int left, int top, int width, int height) {
		return add(child, params(left, top, width, height));
	}

	public View addFreeView(View child, int width, int height, int[] parentRules) {
		return add(child, params(width, height, parentRules, null, null, null, null));
	}

	public View addFreeView(View child, int width, int height, View anchor, int[] anchorRules) {
		return add(child, params(width, height, null, anchor, anchorRules, null, null));
	}

	public View addFreeView(View child, int width, int height, View anchor1, int[] rules1, View anchor2, int[] rules2) {
		return add(child, params(width, height, null, anchor1, rules1, anchor2, rules2));
	}

	public View addFreeView(View child, int width, int height, int[] parentRules, View anchor, int[] anchorRules) {
		return add(child, params(width, height, parentRules, anchor, anchorRules, null, null));
	}

	public View addFreeView(View child, int width, int height, int[] parentRules, View anchor1, int[] rules1, View anchor2, int[] rules2) {
		return add(child, params(width, height, parentRules, anchor1, rules1, anchor2, rules2));
	}

	/** Appends child to a LinearLayout with scaled params and returns it. */
	public View addFreeLinearView(LinearLayout parent, View child, int width, int height) {
		// Uses the LinearLayout's own params type; the child goes into parent, not into this
		// layout.
		parent.addView(child, new LinearLayout.LayoutParams(size(width), size(height)));
		return child;
	}

	/** Adds a width x height ScrollView holding child and returns the child. */
	public View addFreeScrollView(View child, int width, int height) {
		ScrollView scrollView = new ScrollView(mContext);
		// The scroll content fills the width and takes its own height, so it scrolls when it is
		// taller than the box.
		scrollView.addView(child, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		add(scrollView, params(width, height, null, null, null, null, null));
		// The child is returned, not the ScrollView, so callers keep hold of the content.
		return child;
	}

	// The setFreeView overloads replace the child's params (size, rules and margins) with ones
	// built on this layout's current canvas, as the matching addFreeView would.

	public void setFreeView(View child, int width, int height) {
		child.setLayoutParams(params(width, height, null, null, null, null, null));
	}

	public void setFreeView(View child, int left, int top, int width, int height) {
		child.setLayoutParams(params(left, top, width, height));
	}

	public void setFreeView(View child, int width, int height, int[] parentRules) {
		child.setLayoutParams(params(width, height, parentRules, null, null, null, null));
	}

	public void setFreeView(View child, int width, int height, View anchor, int[] anchorRules) {
		child.setLayoutParams(params(width, height, null, anchor, anchorRules, null, null));
	}

	public void setFreeView(View child, int width, int height, View anchor1, int[] rules1, View anchor2, int[] rules2) {
		child.setLayoutParams(params(width, height, null, anchor1, rules1, anchor2, rules2));
	}

	public void setFreeView(View child, int width, int height, int[] parentRules, View anchor, int[] anchorRules) {
		child.setLayoutParams(params(width, height, parentRules, anchor, anchorRules, null, null));
	}

	public void setFreeLayoutFF() {
		// These set this layout's own params as RelativeLayout params in plain, unscaled pixels:
		// FF fills both ways, FW fills the width and wraps the height, WW wraps both.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setFreeLayoutFW() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setFreeLayoutWW() {
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Margins in design units; the view must already have margin params (added by this class). */
	public void setMargin(View view, int left, int top, int right, int bottom) {
		// The cast fails for views whose params are not MarginLayoutParams; setting the params
		// again makes the layout pick up the change.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.setMargins(px(left), px(top), px(right), px(bottom));
		view.setLayoutParams(lp);
	}

	/** Padding in design units. */
	public void setPadding(View view, int left, int top, int right, int bottom) {
		// The new padding replaces whatever padding the view had, on all four sides.
		view.setPadding(px(left), px(top), px(right), px(bottom));
	}
}

/*
 * Builds a direction row as a card holding four white text views, each sized to fit its own
 * height. The distance sits in the card's lower left. A one-line title overlaps the space used by
 * a stacked start line and end line, and DirectionAdapter makes only one of these visible at a
 * time. The row can also hold a Direction through its setter and getter.
 */
package com.pelrovio.streetgps.views.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.Direction;

public class DirectionItem extends FreeLayout{
	public FreeTextView titleText;
	public FreeTextView startText;
	public FreeTextView endText;
	public FreeTextView distanceText;
	
	/**
	 *  Card holding the texts; titleText and the startText/endText pair
	 *  overlap, and the adapter shows one or the other.
	 */
	public FreeLayout itemLayout;
	
	/**
	 * Held only through setDirection and getDirection; nothing in this class reads it to fill the
	 * texts.
	 */
	private Direction direction;
	
	public DirectionItem(Context context) {
		super(context);
		setFreeLayoutFF();
	    setPicSize(640, 960, FIT_WIDTH);
	    itemLayout = (FreeLayout)addFreeView(new FreeLayout(mContext), 
	    		6, 14, 543, 108);
	    itemLayout.setPicSize(640, 960, FIT_WIDTH);
	    itemLayout.setBackgroundResource(R.drawable.offline_baord);
	    
	    distanceText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext),
	    		15, 78, 82, 30);
	    // The text size is fitted to the view's height, so changing the height here also changes
	    // the font size; the other texts follow the same rule.
	    distanceText.setTextSizeFitPx(distanceText.getLayoutParams().height);
	    distanceText.setTextColor(Color.WHITE);
	    distanceText.setGravity(Gravity.CENTER);
	    
	    // The title spans 23 to 83 vertically, covering most of the start row (13 to 48) and the
	    // end row (59 to 94), which is why only one set may be visible.
	    titleText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext),
	    		103, 23, 400, 60);
	    titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
	    titleText.setTextColor(Color.WHITE);
	    titleText.setGravity(Gravity.CENTER_VERTICAL);
	    // The single-line and end-ellipsis settings keep long addresses on one line, cut off with
	    // an ellipsis.
	    titleText.setSingleLine(true);
	    titleText.setEllipsize(TruncateAt.END);
	    
	    startText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext),
	    		103, 13, 400, 35);
	    startText.setTextSizeFitPx(startText.getLayoutParams().height);
	    startText.setTextColor(Color.WHITE);
	    startText.setGravity(Gravity.CENTER_VERTICAL);
	    startText.setSingleLine(true);
	    startText.setEllipsize(TruncateAt.END);
	    
	    endText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext),
	    		103, 59, 400, 35);
	    endText.setTextSizeFitPx(endText.getLayoutParams().height);
	    endText.setTextColor(Color.WHITE);
	    endText.setGravity(Gravity.CENTER_VERTICAL);
	    endText.setSingleLine(true);
	    endText.setEllipsize(TruncateAt.END);
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	
	public Direction getDirection() {
		return this.direction;
	}

}

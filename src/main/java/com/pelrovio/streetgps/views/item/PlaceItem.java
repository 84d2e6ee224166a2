/*
 * Builds a place suggestion row: a card image with light blue address text laid over it.
 */
package com.pelrovio.streetgps.views.item;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.ImageView;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;

public class PlaceItem extends FreeLayout{

	public FreeTextView addressText;
	private FreeLayout itemLayout;
	private ImageView bgImage;
	
	public PlaceItem(Context context) {
		super(context);
		setFreeLayoutFF();
	    setPicSize(640, 960, FIT_WIDTH);
	    
	    // The container is 600 by 110, and the card fills it from 5 to 105, leaving 5 at the top
	    // and bottom as a gap between rows.
	    itemLayout = (FreeLayout)addFreeView(new FreeLayout(mContext), 600, 110);
	    itemLayout.setPicSize(640, 960, FIT_WIDTH);
	    
	    bgImage = (ImageView)itemLayout.addFreeView(new ImageView(mContext),
	    		0, 5, 600, 100);
    	bgImage.setBackgroundResource(R.drawable.search_card);
	    
	    addressText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext),
	    		90, 20, 500, 70);
	    // Integer arithmetic gives 70 * 55 / 100 = 38, so the font is a bit over half the text
	    // height and leaves room for more than one line.
	    addressText.setTextSizeFitPx(addressText.getLayoutParams().height * 55 / 100);
	    addressText.setTextColor(SgConstants.Colors.LIGHT_BLUE);
	    addressText.setGravity(Gravity.CENTER_VERTICAL);
	    addressText.setEllipsize(TruncateAt.END);
	}

}

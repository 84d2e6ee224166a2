/*
 * Builds a light blue history row with an icon and three overlapping text views. A tall text fills
 * both lines for entries with only an address. A black name over a white address covers the same
 * area, and HistoryAdapter shows one layout or the other.
 */
package com.pelrovio.streetgps.views.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;

public class HistoryItem extends FreeLayout{
	
	public FreeLayout itemLayout;
	public ImageView iconImage;
	public FreeTextView formatedAddressText;
	public FreeTextView nameText;
	public FreeTextView addressText;

	public HistoryItem(Context context) {
		super(context);
		setFreeLayoutFF();
	    setPicSize(640, 960, FIT_WIDTH);
	    
	    // The row box is 640 wide and 80 high; every child below fits inside it.
	    itemLayout = (FreeLayout)addFreeView(new FreeLayout(mContext), 640, 80);
	    itemLayout.setPicSize(640, 960, FIT_WIDTH);
	    itemLayout.setBackgroundColor(SgConstants.Colors.LIGHT_BLUE);
	    
	    iconImage = (ImageView)itemLayout.addFreeView(new ImageView(mContext), 
		     10, 11, 57, 57);
	    iconImage.setBackgroundResource(R.drawable.historyicon);
	    
	    // The single address text covers 5 to 75 vertically, overlapping both the name row and the
	    // address row.
	    formatedAddressText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext), 
	    		88, 5, 500, 70);
	    formatedAddressText.setTextColor(Color.BLACK);
	    // Halving the height gives 70 / 2 = 35, the same text size as the 35-high name and address
	    // rows, so both layouts use matching fonts.
	    formatedAddressText.setTextSizeFitPx(formatedAddressText.getLayoutParams().height / 2);
	    formatedAddressText.setGravity(Gravity.CENTER_VERTICAL);
	    
	    nameText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext), 
	    		88, 5, 500, 35);
	    nameText.setTextColor(Color.BLACK);
	    nameText.setTextSizeFitPx(nameText.getLayoutParams().height);
	    nameText.setGravity(Gravity.CENTER_VERTICAL);
	    
	    addressText = (FreeTextView)itemLayout.addFreeView(new FreeTextView(mContext), 
	    		88, 40, 500, 35);
	    // White on the light blue background, setting the address apart from the black name above
	    // it.
	    addressText.setTextColor(Color.WHITE);
	    addressText.setTextSizeFitPx(addressText.getLayoutParams().height);
	    addressText.setGravity(Gravity.CENTER_VERTICAL);
	}

}

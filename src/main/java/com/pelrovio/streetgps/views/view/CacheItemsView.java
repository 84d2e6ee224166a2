/*
 * Shows a vertical list of DirectionItem rows, one per Direction passed to setDirections, and
 * passes row clicks and long presses to an OnCacheItemClickListener. Each row shows either its
 * start and end addresses or its title, plus its distance in metres or kilometres. The list passed
 * in is kept and read back through getItem and hasData.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evlavan.views.FreeLayout;
import com.pelrovio.streetgps.model.Direction;
import com.pelrovio.streetgps.views.item.DirectionItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CacheItemsView extends FreeLayout implements View.OnClickListener, View.OnLongClickListener {
	
	private LinearLayout linearLayout;
	private ArrayList<Direction> directions;
	private OnCacheItemClickListener mOnCacheItemClickListener;

	public CacheItemsView(Context context) {
		super(context);
		setFreeLayoutWW();
		setPicSize(640, 960, FIT_WIDTH);
		linearLayout = (LinearLayout) addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Clears any rows left from an earlier call before building new ones, so an empty list leaves
	 * the view blank.
	 */
	public void setDirections(ArrayList<Direction> routes){
		directions = routes;
		linearLayout.removeAllViews();
		for(Direction mDirection : routes){
			// indexOf returns the first element equal to mDirection, so getItem(index) is that
			// element; for duplicate entries the texts come from the first one.
			int index = routes.indexOf(mDirection);
			DirectionItem view = (DirectionItem) addFreeLinearView(linearLayout, new DirectionItem(getContext()), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			view.setDirection(mDirection);
			
			// When the title matches the end address (ignoring case), the title adds nothing, so
			// the start and end addresses are shown instead of it.
			if(getItem(index).endAddress.getFormattedAddress().equalsIgnoreCase(getItem(index).title)){
				view.startText.setText(getItem(index).startAddress.getFormattedAddress());
				view.endText.setText(getItem(index).endAddress.getFormattedAddress());
				view.titleText.setVisibility(View.GONE);
				view.startText.setVisibility(View.VISIBLE);
				view.endText.setVisibility(View.VISIBLE);
			}else{
				view.titleText.setText(getItem(index).title);
				view.titleText.setVisibility(View.VISIBLE);
				view.startText.setVisibility(View.GONE);
				view.endText.setVisibility(View.GONE);
			}
			
			float distance = getItem(index).getDistance();
			// From 1000 upward the distance is shown in km, for example 1534 gives 1.534 and
			// "1.53km".
			if(distance >= 1000){
				distance = distance/1000f;
				DecimalFormat df = new DecimalFormat("#.00");
				view.distanceText.setText(df.format(distance)+"km");
			}else{
				// "#.00" always gives two decimals and drops a leading zero, so 850 gives
				// "850.00m" and 0.5 gives ".50m".
				DecimalFormat df = new DecimalFormat("#.00");
				view.distanceText.setText(df.format(distance)+"m");
			}
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}
	}
	
	public boolean hasData(){
		// False for a null list (nothing set yet) and for an empty one.
		if(directions != null && directions.size() > 0){
			return true;
		}else{
			return false;
		}
	}
	
	public Direction getItem(int index){
		return directions.get(index);
	}
	
	public interface OnCacheItemClickListener{
		public void OnCacheItemClick(Direction mDirection);
		public void OnCacheItemLongClick(Direction mDirection);
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only rows added in setDirections register this listener.
		Direction mDirection = ((DirectionItem)v).getDirection();
		if(mOnCacheItemClickListener != null){
			mOnCacheItemClickListener.OnCacheItemClick(mDirection);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		Direction mDirection = ((DirectionItem)v).getDirection();
		if(mOnCacheItemClickListener != null){
			mOnCacheItemClickListener.OnCacheItemLongClick(mDirection);
		}
		// Returns true even with no listener set, so the long press is always consumed and no
		// click follows it.
		return true;
	}
	
	public void setOnCacheItemClickListener(OnCacheItemClickListener mListener){
		mOnCacheItemClickListener = mListener;
	}

}

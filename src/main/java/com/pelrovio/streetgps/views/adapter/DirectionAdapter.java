/*
 * Fills reusable direction rows, showing either one title or a start/end address pair, plus a
 * distance.
 */
package com.pelrovio.streetgps.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.evlavan.views.FreeAdapter;
import com.pelrovio.streetgps.model.Direction;
import com.pelrovio.streetgps.views.item.DirectionItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DirectionAdapter extends FreeAdapter<Direction, DirectionItem>{

	public DirectionAdapter(Context context, ArrayList<Direction> directions) {
		super(context, directions);
	}

	@Override
	public DirectionItem initView(int position) {
		DirectionItem item = new DirectionItem(getContext());
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return item;
	}

	@Override
	public void setView(int position, DirectionItem convertView) {
		
		// When the title is only the end address (ignoring case), the start and end pair is shown
		// instead. Rows are reused, so both branches set every visibility.
		if (getItem(position).endAddress.getFormattedAddress().equalsIgnoreCase(getItem(position).title)) {
			convertView.startText.setText(getItem(position).startAddress.getFormattedAddress());
			convertView.endText.setText(getItem(position).endAddress.getFormattedAddress());
			convertView.titleText.setVisibility(View.GONE);
			convertView.startText.setVisibility(View.VISIBLE);
			convertView.endText.setVisibility(View.VISIBLE);
			
		} else {
			convertView.titleText.setText(getItem(position).title);
			convertView.titleText.setVisibility(View.VISIBLE);
			convertView.startText.setVisibility(View.GONE);
			convertView.endText.setVisibility(View.GONE);
			
		} 
		
		// The distance is treated as metres: 1534 becomes 1.534 and shows as "1.53km", and 850
		// shows as "850.00m". With "#.00" a value below one loses its leading zero, so 0.5 shows
		// as ".50m".
		float dit = getItem(position).getDistance();
		if (dit >= 1000) {
			dit /= 1000;
			DecimalFormat dfDis = new DecimalFormat("#.00");
			convertView.distanceText.setText(dfDis.format(dit) + "km");
			
		} else {
			DecimalFormat dfDis = new DecimalFormat("#.00");
			convertView.distanceText.setText(dfDis.format(dit) + "m");
		}
		
	}

}

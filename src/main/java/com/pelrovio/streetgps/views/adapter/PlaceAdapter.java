/*
 * Binds each place suggestion's description text to a reusable place row; nothing else on the row
 * changes.
 */
package com.pelrovio.streetgps.views.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.evlavan.views.FreeAdapter;
import com.pelrovio.streetgps.utils.geo.PlaceAutoAddress;
import com.pelrovio.streetgps.views.item.PlaceItem;

import java.util.ArrayList;

public class PlaceAdapter extends FreeAdapter<PlaceAutoAddress, PlaceItem>{

	public PlaceAdapter(Context context, ArrayList<PlaceAutoAddress> places) {
		super(context, places);
	}

	@Override
	public PlaceItem initView(int position) {
		PlaceItem item = new PlaceItem(getContext());
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return item;
	}

	@Override
	public void setView(int position, PlaceItem convertView) {
		// Only the description is set, so a null description leaves the row showing no text.
		convertView.addressText.setText(getItem(position).description);
	}

}

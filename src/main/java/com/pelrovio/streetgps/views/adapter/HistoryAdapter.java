/*
 * Fills reusable history rows, showing a single address line for unnamed entries and name over
 * address otherwise.
 */
package com.pelrovio.streetgps.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.evlavan.views.FreeAdapter;
import com.pelrovio.streetgps.value.HistoryAddress;
import com.pelrovio.streetgps.views.item.HistoryItem;

import java.util.ArrayList;

public class HistoryAdapter extends FreeAdapter<HistoryAddress, HistoryItem>{

	public HistoryAdapter(Context context, ArrayList<HistoryAddress> histories) {
		super(context, histories);
	}

	@Override
	public HistoryItem initView(int position) {
		HistoryItem item = new HistoryItem(getContext());
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return item;
	}

	@Override
	public void setView(int position, HistoryItem convertView) {
		
		// An entry with a null name shows only its address in the taller single text. Rows are
		// reused, so each branch resets all three visibilities to avoid leftovers from an earlier
		// entry.
		if (getItem(position).getName() == null) {
			convertView.nameText.setVisibility(View.GONE);
			convertView.addressText.setVisibility(View.GONE);	
			convertView.formatedAddressText.setVisibility(View.VISIBLE);
			convertView.formatedAddressText.setText(getItem(position).getAddress());
		} else {
			convertView.nameText.setVisibility(View.VISIBLE);
			convertView.addressText.setVisibility(View.VISIBLE);
			convertView.nameText.setText(getItem(position).getName());
			convertView.addressText.setText(getItem(position).getAddress());
			convertView.formatedAddressText.setVisibility(View.GONE);
		}
		
	}

}

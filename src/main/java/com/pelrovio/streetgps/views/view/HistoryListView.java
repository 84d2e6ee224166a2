/*
 * A ListView that the system does not save or restore across instance-state changes, with show()
 * and gone() as simple visibility switches.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class HistoryListView extends ListView{
	public HistoryListView(Context context) {
		super(context);
		setSaveEnabled(false);
	}
	
	public void show(){
		setVisibility(View.VISIBLE);
	}
	
	public void gone(){
		setVisibility(View.GONE);
	}
}

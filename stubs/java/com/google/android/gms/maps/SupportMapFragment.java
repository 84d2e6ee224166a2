// Stand-in for the Google Maps Android API v2 class SupportMapFragment: a support fragment showing a plain view and owning one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(0xffe5e3df); // plain land colour where a map would be drawn
		return view;
	}

	public GoogleMap getMap() {
		// A map is made on the first call, even before a view exists, while the real getMap
		// returns null until then.
		if (map == null)
			map = new GoogleMap(this);
		return map;
	}
}

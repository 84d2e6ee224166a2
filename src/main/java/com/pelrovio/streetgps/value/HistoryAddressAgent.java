/*
 * Stores history addresses in a SQLite table and searches them by keyword. Each entry is saved as
 * four text columns, with latitude and longitude turned into strings. getHistories reads every row
 * and rebuilds a single list that the agent reuses between calls. The constructor opens the
 * database, so the methods can be used as soon as the agent is built.
 */
package com.pelrovio.streetgps.value;

import android.content.Context;
import android.database.Cursor;

import com.evlavan.easydatabase.SqliteDataBase;
import com.pelrovio.streetgps.model.SgConstants;

import java.util.ArrayList;

public class HistoryAddressAgent extends SqliteDataBase{
	
	/**
	 * One list reused by every getHistories call, so a list returned earlier is cleared by the
	 * next search.
	 */
	private ArrayList<HistoryAddress> historyAddresses;

	public HistoryAddressAgent(Context context) {
		super(context, SgConstants.DIR_DB, 1, "history_db", "history_table", new String[] { "name", "address", "lat", "lng" });
		open();
	}
	
	public void createHistory(HistoryAddress historyAddress) {
		create(new String[] { historyAddress.getName(), historyAddress.getAddress(), String.valueOf(historyAddress.getLat()), String.valueOf(historyAddress.getLng()) });
	}
	
	public ArrayList<HistoryAddress> getHistories(String keyword) {
		if (this.historyAddresses == null)
			this.historyAddresses = new ArrayList<HistoryAddress>();
		else
			this.historyAddresses.clear();
		
		// A null keyword yields an empty list, while an empty keyword matches every row, because
		// contains("") is always true.
		if (keyword == null)
			return this.historyAddresses;
		else {
			Cursor cursor = getAll();
			if (cursor != null && cursor.moveToFirst()) {
				
				do {
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String address = cursor.getString(cursor.getColumnIndex("address"));
					String lat = cursor.getString(cursor.getColumnIndex("lat"));
					String lng = cursor.getString(cursor.getColumnIndex("lng"));
					
					// The && pairs bind before ||, so a row matches when either its name or its
					// address contains the keyword, ignoring case; for example "park" matches
					// "Central Park".
					if (name != null && name.toLowerCase().contains(keyword.toLowerCase()) || address != null && address.toLowerCase().contains(keyword.toLowerCase())) {
						// The lat and lng strings must parse as numbers, or parseDouble throws and
						// the search stops partway.
						HistoryAddress history = new HistoryAddress(name, address, Double.parseDouble(lat), Double.parseDouble(lng));
						this.historyAddresses.add(history);
					}
					
				} while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();
			return this.historyAddresses;
		}
	}

}

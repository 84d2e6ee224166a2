/*
 * Stores saved routes as rows in a local SQLite table and reads them back as Direction objects.
 * One shared instance from getInstance creates the database wrapper lazily, on the first call of
 * any method, using the Context passed then. Each method opens the database, does one operation
 * and closes it. Addresses go through GeoAddress encode and decode, and the url column holds the
 * already-encoded Direction id.
 */
package com.pelrovio.streetgps.model;

import android.content.Context;
import android.database.Cursor;

import com.evlavan.easydatabase.SqliteDataBase;
import com.pelrovio.streetgps.utils.geo.GeoAddress;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class DirectionManager {

	public static final String DB_NAME = "cache_directions";
	public static final String DB_TABLE = "table_directions";
	public static final String KEY_TITLE = "title";
	public static final String KEY_START_ADDRESS = "start";
	public static final String KEY_END_ADDRESS = "end";
	public static final String KEY_URL = "url";
	public static final String KEY_DIRECTION = "direction";
	public static final String KEY_INDEX = "path_index";
	public static final int DB_VERSION = 2;

	private static DirectionManager manager;
	public HashMap<String, Direction> directionMap = new HashMap<String, Direction>();

	public SqliteDataBase db;

	public static DirectionManager getInstance() {
		if (manager == null)
			manager = new DirectionManager();
		return manager;
	}

	public void saveDirection(Context c, Direction direction)
			throws JSONException {
		// saveDirection passes its values in this same column order: title, start, end, id,
		// direction, index.
		if (db == null)
			db = new SqliteDataBase(c, DB_VERSION, DB_NAME, DB_TABLE,
					new String[] { KEY_TITLE, KEY_START_ADDRESS,
							KEY_END_ADDRESS, KEY_URL, KEY_DIRECTION, KEY_INDEX });
		db.open();
		// Writes getId(), the Base64 form, into the url column, and writes the index as a decimal
		// string that the loaders parse back with Integer.parseInt.
		db.create(new String[] { direction.title,
				direction.startAddress.encode(), direction.endAddress.encode(),
				direction.getId(), direction.direction,
				String.valueOf(direction.index) });
		db.close();
	}

	public void deleteDirection(Context c, Direction direction)
			throws JSONException {
		if (db == null)
			db = new SqliteDataBase(c, DB_VERSION, DB_NAME, DB_TABLE,
					new String[] { KEY_TITLE, KEY_START_ADDRESS,
							KEY_END_ADDRESS, KEY_URL, KEY_DIRECTION, KEY_INDEX });
		db.open();
		// Deletes by the row id that the loaders copy from the _id column, so the Direction should
		// come from one of the load methods; a Direction built by hand keeps rowId 0.
		db.delete(direction.getRowId());
		db.close();
	}

	/**
	 * Scans rows in cursor order and returns the first whose stored id matches ignoring case, or
	 * null if none does.
	 */
	public Direction loadDirectionById(Context c, String id)
			throws JSONException {
		if (db == null)
			db = new SqliteDataBase(c, DB_VERSION, DB_NAME, DB_TABLE,
					new String[] { KEY_TITLE, KEY_START_ADDRESS,
							KEY_END_ADDRESS, KEY_URL, KEY_DIRECTION, KEY_INDEX });
		db.open();
		Direction result = null;
		Cursor cursor = db.getAll();
		if (cursor != null) {
			cursor.moveToFirst();

			do {
				long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
				String storedId = cursor.getString(cursor.getColumnIndex(KEY_URL));
				// Both sides are Base64 text, so callers must pass the encoded id from getId, not
				// the decoded url.
				if (id.equalsIgnoreCase(storedId)) {
					String title = cursor.getString(cursor
							.getColumnIndex(KEY_TITLE));
					String startStr = cursor.getString(cursor
							.getColumnIndex(KEY_START_ADDRESS));
					String endStr = cursor.getString(cursor
							.getColumnIndex(KEY_END_ADDRESS));
					String direction = cursor.getString(cursor
							.getColumnIndex(KEY_DIRECTION));
					int index = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_INDEX)));

					GeoAddress startAddress = new GeoAddress().decode(startStr);
					GeoAddress endAddress = new GeoAddress().decode(endStr);
					result = new Direction().setRowId(rowId)
							.setId(true, storedId).setTitle(title)
							.setStart(startAddress).setEnd(endAddress)
							.setDirection(direction).setIndex(index);
					break;
				}
			} while (cursor.moveToNext());
			cursor.close();
		}
		db.close();
		return result;
	}

	/**
	 * Builds one Direction per row, in cursor order, with the same field mapping as
	 * loadDirectionById, and returns an empty list when getAll returns null.
	 */
	public ArrayList<Direction> loadAllDirection(Context c)
			throws JSONException {
		if (db == null)
			db = new SqliteDataBase(c, DB_VERSION, DB_NAME, DB_TABLE,
					new String[] { KEY_TITLE, KEY_START_ADDRESS,
							KEY_END_ADDRESS, KEY_URL, KEY_DIRECTION, KEY_INDEX });
		db.open();
		ArrayList<Direction> result = new ArrayList<Direction>();
		Cursor cursor = db.getAll();
		if (cursor != null) {
			cursor.moveToFirst();

			do {
				long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
				String id = cursor.getString(cursor.getColumnIndex(KEY_URL));
				String title = cursor.getString(cursor
						.getColumnIndex(KEY_TITLE));
				String startStr = cursor.getString(cursor
						.getColumnIndex(KEY_START_ADDRESS));
				String endStr = cursor.getString(cursor
						.getColumnIndex(KEY_END_ADDRESS));
				String direction = cursor.getString(cursor
						.getColumnIndex(KEY_DIRECTION));
				int index = Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(KEY_INDEX)));

				GeoAddress startAddress = new GeoAddress().decode(startStr);
				GeoAddress endAddress = new GeoAddress().decode(endStr);
				Direction d = new Direction().setRowId(rowId)
						.setId(true, id).setTitle(title)
						.setStart(startAddress).setEnd(endAddress)
						.setDirection(direction).setIndex(index);
				result.add(d);
			} while (cursor.moveToNext());
			cursor.close();
		}
		db.close();
		return result;
	}
}

/*
 * Keeps rows of text values in one SQLite table. The constructor builds the CREATE TABLE statement
 * from the column names and an open helper that runs it. open() obtains the writable database that
 * create, delete and getAll use, and close() releases it.
 */
package com.evlavan.easydatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * One SQLite table: an autoincrement _id and the given columns, all TEXT. open() before use.
 */
public class SqliteDataBase {
	private final String table;
	private final String[] columns;
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public SqliteDataBase(Context context, int version, String dbName, String table, String[] columns) {
		this(context, null, version, dbName, table, columns);
	}

	/** With a dir, the database file is dbName inside the folder dir of the app's databases dir. */
	public SqliteDataBase(Context context, String dir, int version, String dbName, final String table, String[] columns) {
		this.table = table;
		this.columns = columns;
		String name = dbName;
		if (dir != null) {
			// getDatabasePath(dir) gives the path dir would have as a database; here that path is
			// made a folder and dbName is placed inside it.
			File folder = context.getDatabasePath(dir);
			folder.mkdirs();
			name = new File(folder, dbName).getPath();
		}
		// For example, table places with columns {name, lat} gives CREATE TABLE places (_id
		// INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lat TEXT).
		final StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : columns)
			sql.append(", ").append(column).append(" TEXT");
		sql.append(")");
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(sql.toString());
			}

			// Only cached rows live here, so a new version starts the table afresh.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
				onCreate(db);
			}
		};
	}

	public SqliteDataBase open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
		db = null;
	}

	/** Inserts one row, values in column order; returns its _id (-1 on failure). */
	public long create(String[] values) {
		ContentValues contentValues = new ContentValues();
		// values must have at least as many entries as columns; extra entries are ignored.
		for (int i = 0; i < columns.length; i++)
			contentValues.put(columns[i], values[i]);
		return db.insert(table, null, contentValues);
	}

	public boolean delete(long rowId) {
		return db.delete(table, "_id=?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/** All rows, _id first; null when the table is empty. */
	public Cursor getAll() {
		Cursor cursor = db.query(table, null, null, null, null, null, "_id");
		// An empty result is closed here and reported as null, so callers check for null rather
		// than count. A non-null cursor is the caller's to close.
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		return cursor;
	}
}

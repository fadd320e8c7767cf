/*
 * Keeps a local SQLite cache with a key-value table and province, city and district tables linked
 * by parent id columns. Writers turn each model into a String array and hand the rows to put,
 * which replaces rows by primary key inside one transaction. Readers go through query, which
 * always reads three columns, or through queryName for a single value. Lists come back ordered by
 * rowid.
 */
package com.obveRia.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obveRia.model.CityInfo;
import com.obveRia.model.DistrictInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存：键值对，以及省、市、区三张表
 */
public class DbCache extends SQLiteOpenHelper {

	private static final String DB_NAME = "kplus.db";

	public DbCache(Context context) {
		// Database version 1. onCreate builds all four tables when the file is first created.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("CREATE TABLE province (id TEXT PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE city (id TEXT PRIMARY KEY, name TEXT, provinceId TEXT)");
		db.execSQL("CREATE TABLE district (id TEXT PRIMARY KEY, name TEXT, cityId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public String getValue(String key) {
		// Returns null both for a null key and for a key that has no row.
		return queryName("SELECT value FROM kv WHERE key = ?", key);
	}

	public void putValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// replace overwrites any existing value stored under the same key.
		getWritableDatabase().replace("kv", null, values);
	}

	public String getProvinceById(String id) {
		return queryName("SELECT name FROM province WHERE id = ?", id);
	}

	public String getCityById(String id) {
		return queryName("SELECT name FROM city WHERE id = ?", id);
	}

	public String getDistrictById(String id) {
		return queryName("SELECT name FROM district WHERE id = ?", id);
	}

	public void cleanProvince() {
		// Deletes every row, so a following putProvince starts from an empty table.
		getWritableDatabase().delete("province", null, null);
	}

	public void cleanCity() {
		getWritableDatabase().delete("city", null, null);
	}

	public void cleanDistrict() {
		getWritableDatabase().delete("district", null, null);
	}

	public void putProvince(List<CityInfo> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (CityInfo info : list) {
			rows.add(new String[] { info.getId(), info.getName() });
		}
		// The column names are listed in the same order as the array entries, because put pairs
		// them by index.
		put("province", rows, "id", "name");
	}

	public void putCity(List<CityInfo> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (CityInfo info : list) {
			rows.add(new String[] { info.getId(), info.getName(), info.getProvinceId() });
		}
		put("city", rows, "id", "name", "provinceId");
	}

	public void putDistrict(List<DistrictInfo> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (DistrictInfo info : list) {
			rows.add(new String[] { info.getId(), info.getName(), info.getCityId() });
		}
		put("district", rows, "id", "name", "cityId");
	}

	/** 省份列表（按写入顺序） */
	public List<CityInfo> getProvinceList() {
		List<CityInfo> list = new ArrayList<CityInfo>();
		// The literal NULL fills the third column so that query's fixed three-column read works
		// here. As a result, provinces get a null parent id.
		for (String[] row : query("SELECT id, name, NULL FROM province ORDER BY rowid")) {
			list.add(new CityInfo(row[0], row[1], row[2]));
		}
		return list;
	}

	public List<CityInfo> getCityList(String provinceId) {
		List<CityInfo> list = new ArrayList<CityInfo>();
		// A null parent id returns an empty list without touching the database.
		if (provinceId != null) {
			for (String[] row : query("SELECT id, name, provinceId FROM city WHERE provinceId = ? ORDER BY rowid", provinceId)) {
				list.add(new CityInfo(row[0], row[1], row[2]));
			}
		}
		return list;
	}

	public List<DistrictInfo> getDistrictList(String cityId) {
		List<DistrictInfo> list = new ArrayList<DistrictInfo>();
		if (cityId != null) {
			for (String[] row : query("SELECT id, name, cityId FROM district WHERE cityId = ? ORDER BY rowid", cityId)) {
				list.add(new DistrictInfo(row[0], row[1], row[2]));
			}
		}
		return list;
	}

	/**
	 * Each row array needs at least as many entries as there are columns, and extra entries are
	 * ignored. If any replace throws, setTransactionSuccessful is never reached and endTransaction
	 * rolls back the whole batch.
	 */
	private void put(String table, List<String[]> rows, String... columns) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (String[] row : rows) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < columns.length; i++) {
					values.put(columns[i], row[i]);
				}
				db.replace(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 查询三列的行 */
	private List<String[]> query(String sql, String... args) {
		List<String[]> rows = new ArrayList<String[]>();
		// The cursor is closed in finally even when reading a row throws.
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Every statement passed here must select at least three columns, or getString(2)
				// fails.
				rows.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) });
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	private String queryName(String sql, String arg) {
		// A null argument returns null before any query runs.
		if (arg == null) {
			return null;
		}
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { arg });
		try {
			// Only the first matching row is read, and no match gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}

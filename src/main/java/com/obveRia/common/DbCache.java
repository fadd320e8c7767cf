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
		return queryName("SELECT value FROM kv WHERE key = ?", key);
	}

	public void putValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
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
		getWritableDatabase().delete("province", null, null);
	}

	public void cleanCity() {
		getWritableDatabase().delete("city", null, null);
	}

	public void cleanDistrict() {
		getWritableDatabase().delete("district", null, null);
	}

	public void putProvince(List<CityInfo> list) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (CityInfo info : list) {
				ContentValues values = new ContentValues();
				values.put("id", info.getId());
				values.put("name", info.getName());
				db.replace("province", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void putCity(List<CityInfo> list) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (CityInfo info : list) {
				ContentValues values = new ContentValues();
				values.put("id", info.getId());
				values.put("name", info.getName());
				values.put("provinceId", info.getProvinceId());
				db.replace("city", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void putDistrict(List<DistrictInfo> list) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DistrictInfo info : list) {
				ContentValues values = new ContentValues();
				values.put("id", info.getId());
				values.put("name", info.getName());
				values.put("cityId", info.getCityId());
				db.replace("district", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 省份列表（按写入顺序） */
	public List<CityInfo> getProvinceList() {
		List<CityInfo> list = new ArrayList<CityInfo>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM province ORDER BY rowid", null);
		try {
			while (cursor.moveToNext()) {
				list.add(new CityInfo(cursor.getString(0), cursor.getString(1), null));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public List<CityInfo> getCityList(String provinceId) {
		List<CityInfo> list = new ArrayList<CityInfo>();
		if (provinceId == null) {
			return list;
		}
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, provinceId FROM city WHERE provinceId = ? ORDER BY rowid",
				new String[] { provinceId });
		try {
			while (cursor.moveToNext()) {
				list.add(new CityInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public List<DistrictInfo> getDistrictList(String cityId) {
		List<DistrictInfo> list = new ArrayList<DistrictInfo>();
		if (cityId == null) {
			return list;
		}
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, cityId FROM district WHERE cityId = ? ORDER BY rowid",
				new String[] { cityId });
		try {
			while (cursor.moveToNext()) {
				list.add(new DistrictInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private String queryName(String sql, String arg) {
		if (arg == null) {
			return null;
		}
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { arg });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}

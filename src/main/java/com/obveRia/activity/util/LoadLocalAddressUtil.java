/*
 * Loads the bundled province, city and district data from a raw resource on a background thread
 * and replaces the cached tables. run reads the whole resource as text, and JsonUtils turns it
 * into a NationwideResponse. The code then clears the three tables, inserts the three lists and
 * sets "getAddress" to "false". Any exception is printed and swallowed, and the flag is written
 * only after all three inserts succeed.
 */
package com.obveRia.activity.util;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.response.NationwideResponse;
import com.obveRia.util.JsonUtils;

import java.io.InputStream;

/**
 * 加载本地的地址信息（省份、城市、地区）
 * 
 */
public class LoadLocalAddressUtil implements Runnable {
	private BaseActivity activity;

	private LoadLocalAddressUtil(BaseActivity activity) {
		this.activity = activity;
	}

	public static void loadLocalAddress(BaseActivity activity) {
		Thread loadTask = new Thread(new LoadLocalAddressUtil(activity));
		loadTask.start();
	}

	@Override
	public void run() {
		try {
			String address = readAddress();
			saveAddressToDB(address);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取地址
	 */
	private String readAddress() throws Exception {
		InputStream input = activity.getResources().openRawResource(R.raw.area);
		try {
			// available() is used as the total size. The bytes are decoded with the platform
			// default charset.
			int length = input.available();
			byte[] buffer = new byte[length];
			input.read(buffer);
			return new String(buffer);
		} finally {
			input.close();
		}
	}

	/**
	 * 将地址保存至数据库
	 */
	private void saveAddressToDB(String address) {
		NationwideResponse response = JsonUtils.fromJson(address, NationwideResponse.class);
		KplusApplication mApplication = activity.mApplication;
		// All three tables are cleared before any list is put, so the writes happen in the order
		// province, city, district.
		mApplication.dbCache.cleanProvince();
		mApplication.dbCache.cleanCity();
		mApplication.dbCache.cleanDistrict();
		mApplication.dbCache.putProvince(response.getProvinceList());
		mApplication.dbCache.putCity(response.getCityList());
		mApplication.dbCache.putDistrict(response.getDistrictList());
		
		//不重新获取地址信息
		mApplication.dbCache.putValue("getAddress", "false");
	}
}

/*
 * Fetches the nationwide province, city and district lists on a background thread and caches them
 * locally. doInBackground builds a NationwideRequest with the device ID and a first-launch flag
 * read from the app's dbCache. It executes the request through the application's shared client
 * and, on status 1 with a valid payload, replaces the cached region tables. onPostExecute then
 * hides the activity's loading indicator whatever the outcome.
 */
package com.obveRia.netTaskCallback.address;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obveRia.activity.BaseActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.request.NationwideRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.NationwideResponse;
import com.obveRia.util.ApkUtil;
import com.obveRia.util.ResponseUtils;

/**
 * 发送省市区
 * 
 */
public class AddressRegioninfoTask extends AsyncTask<Void, Void, BaseResponse>{
	
	
	private BaseActivity baseActivity;
	private KplusApplication mApplication;
	private BaseResponse response;
	
	
	public AddressRegioninfoTask(BaseActivity baseActivity){
		this.baseActivity=baseActivity;
		mApplication=KplusApplication.getInstance();
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		
		NationwideRequest request=new NationwideRequest();
		
		String deviceId=ApkUtil.getUniqueID(baseActivity);
		request.setImei(deviceId);
		
		boolean isFirtstLaunchApp;
		String address=mApplication.dbCache.getValue("getAddress");
		
		// 省市区数据尚未保存过时视为首次启动
		if(TextUtils.isEmpty(address)||(!TextUtils.isEmpty(address)&&!address.equals("false"))){
			isFirtstLaunchApp=true;
		}else{
			isFirtstLaunchApp=false;
		}
		
		if(isFirtstLaunchApp){
			String firstLaunchApp="1";
			request.setIsFirstInitApp(firstLaunchApp);
		}else{
			String notFirtstLaunchApp="0";
			request.setIsFirstInitApp(notFirtstLaunchApp);
		}
		
		
		try {
			response=mApplication.client.execute(request);
			
			// A null response or any status other than 1 skips parsing and caching, but the raw
			// response is still returned.
			boolean systemOk=response!=null&&response.getStatus()==1?true:false;
			if(systemOk){
				String data=response.getParams();
				Gson gson=new Gson();
				NationwideResponse areaData=gson.fromJson(data, NationwideResponse.class);
				boolean ok=ResponseUtils.isOk(areaData, baseActivity);
				if(ok){
					saveAddress(areaData);
				}
			}
			
			return response;
		} catch (Exception e) {
			// Any exception from the client, JSON parsing or caching ends here, and the task
			// yields null.
			e.printStackTrace();
		}
		return null;
	}
	
	
	@Override
	protected void onPostExecute(BaseResponse result) {
		super.onPostExecute(result);
		baseActivity.showloading(false);
	}
	


	/**
	 * Clears all three region tables before inserting the new lists, then marks the data as saved
	 * so the next run sends "0".
	 */
	private void saveAddress(NationwideResponse response) {
		mApplication.dbCache.cleanProvince();
		mApplication.dbCache.cleanCity();
		mApplication.dbCache.cleanDistrict();
		
		mApplication.dbCache.putProvince(response.getProvinceList());
		mApplication.dbCache.putCity(response.getCityList());
		mApplication.dbCache.putDistrict(response.getDistrictList());
		
		mApplication.dbCache.putValue("getAddress", "false");
	}

}

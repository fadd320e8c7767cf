/*
 * Lists the user's saved addresses, one row each with name, mobile number and a place line. The
 * place line joins the province, city and district names with the free-text detail, with no
 * separator between the parts. The three names come from id lookups in the application's dbCache.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.AddressInfo;

import java.util.List;

public class ManageAddressAdapter extends BaseAdapter {
	/**
	 * Public and held by reference, so changes made by the caller appear only after the adapter is
	 * notified.
	 */
	public List<AddressInfo> list;
	private Activity context;
	private KplusApplication mApplication;
	
	static class ViewHolder{
		TextView name;
		TextView mobile;
		TextView place;
		ImageView check;
	}
	
	public ManageAddressAdapter(Activity context, List<AddressInfo> list) {
		this.context = context;
		this.list = list;
		mApplication = (KplusApplication) context.getApplication();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// Inflated only when there is no recycled row; otherwise the holder is taken back from
			// the view's tag.
			convertView = context.getLayoutInflater().inflate(R.layout.manage_address_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.address_item_name);
			viewHolder.mobile = (TextView)convertView.findViewById(R.id.address_item_mobile);
			viewHolder.place = (TextView)convertView.findViewById(R.id.address_item_place);
			viewHolder.check = (ImageView)convertView.findViewById(R.id.address_item_check);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		AddressInfo ai = (AddressInfo) getItem(position);
		viewHolder.name.setText(ai.getName());
		viewHolder.mobile.setText(ai.getMobile());
		
		// Each row binding does three dbCache lookups, using the ids stored on the AddressInfo.
		String provinceName = mApplication.dbCache.getProvinceById(ai.getProvince());
		String cityName = mApplication.dbCache.getCityById(ai.getCity());
		String districtName = mApplication.dbCache.getDistrictById(ai.getDistrict());
		
		// The province, city and district names and the detail are concatenated directly, in that
		// order.
		viewHolder.place.setText(provinceName + cityName + districtName + ai.getDetail());
		
		return convertView;
	}

}

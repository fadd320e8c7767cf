/*
 * Wheel adapter that shows one string per item from the given list and returns the same string
 * through getItemInfo, so the caller can read back the text at the chosen position.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.view.wheel.AbstractWheelAdapter;

import java.util.List;

/**
 * 申请合伙人地区选择器
 * 
 */
public class ApplyPartnerAdapter extends AbstractWheelAdapter {

	List<String> list;
	Activity context;

	public ApplyPartnerAdapter(List<String> list, Activity context) {
		this.list = list;
		this.context = context;
	}
	
	public String getItemInfo(int position) {
		return list.get(position);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.place_item, null);

			TextView place = (TextView) convertView
					.findViewById(R.id.place_item_text);

			// The tag holds the TextView itself instead of a holder object, so reused views skip
			// the lookup.
			convertView.setTag(place);
		}
		TextView place = (TextView) convertView.getTag();

		place.setText(list.get(position));

		return convertView;
	}

}

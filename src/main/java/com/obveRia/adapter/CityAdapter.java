/*
 * Feeds CityInfo entries to a wheel view, each row showing one city's name in a TextView.
 * getItemInfo returns the CityInfo itself, so the selected entry can be read back.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.model.CityInfo;
import com.obveRia.view.wheel.AbstractWheelAdapter;

import java.util.List;

/**
 * 地址列表化
 */
public class CityAdapter extends AbstractWheelAdapter {
	List<CityInfo> list;
	Activity context;

	public CityAdapter(List<CityInfo> list, Activity placeActivity) {
		this.list = list;
		this.context = placeActivity;
	}

	public Object getItemInfo(int position) {
		return list.get(position);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.place_item, null);
			TextView place = (TextView) view.findViewById(R.id.place_item_text);
			// The tag holds the TextView itself rather than a holder, so the lookup below works
			// the same for new and cached views.
			view.setTag(place);
		}
		TextView place = (TextView) view.getTag();
		place.setText(list.get(index).getName());
		return view;
	}

}

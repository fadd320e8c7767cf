/*
 * Feeds a wheel widget with district rows: each index maps to a DistrictInfo in the given list,
 * and its row shows that district's name. Row views are inflated once and then reused through the
 * TextView stored as their tag.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.model.DistrictInfo;
import com.obveRia.view.wheel.AbstractWheelAdapter;

import java.util.List;

public class DistrictAdapter extends AbstractWheelAdapter {

	List<DistrictInfo> list;

	Activity context;

	public DistrictAdapter(List<DistrictInfo> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Returns the DistrictInfo itself rather than a row view; an index outside the list throws.
	 */
	public Object getItemInfo(int index) {
		return list.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView place = null;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.place_item, null);
			place = (TextView) convertView.findViewById(R.id.place_item_text);
			// The TextView is kept as the tag so that a recycled row skips findViewById; the tag
			// is read back below for both new and recycled rows.
			convertView.setTag(place);
		}
		place = (TextView) convertView.getTag();
		place.setText(list.get(index).getName());
		return convertView;
	}
}

/*
 * Shows a points history list, one row per PointDetailInfo, with its type, operation time, points
 * changed and running total. Rows are inflated from point_detail_item and reuse their views
 * through a ViewHolder kept in the view's tag.
 */
package com.obveRia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.model.PointDetailInfo;

import java.util.List;

public class PointDetailAdapter extends BaseAdapter{
	private List<PointDetailInfo> mList;
	private Context mContext;
	
	/**
	 * The list is kept by reference and read directly by getCount, so it must not be null.
	 */
	public PointDetailAdapter(List<PointDetailInfo> list, Context context) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions only, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the row's root layout parameters from the XML are not
			// applied by the parent.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.point_detail_item, null);
			holder.typeText = (TextView)convertView.findViewById(R.id.point_detail_type);
			holder.timeText = (TextView)convertView.findViewById(R.id.point_detail_time);
			holder.opPointText = (TextView)convertView.findViewById(R.id.point_detail_op_point);
			holder.totalPointText = (TextView)convertView.findViewById(R.id.point_detail_total_point);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		PointDetailInfo item = mList.get(position);
		
		// Each value is shown as the getter returns it, with no formatting or units added.
		holder.typeText.setText(item.getType());
		holder.timeText.setText(item.getOperateTime());
		holder.opPointText.setText(item.getOperatePoint());
		holder.totalPointText.setText(item.getTotalPoint());
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView typeText;
		TextView timeText;
		TextView opPointText;
		TextView totalPointText;
	}
}

/*
 * Supplies tip rows to a list on the product detail screen, showing each TipInfo's title. The
 * layout inflater comes from the ProductDetailActivity passed in, so the adapter is tied to that
 * activity type.
 */
package com.obveRia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.model.TipInfo;

import java.util.List;

/**
 * 商品详情页的提示说明列表，点击一行打开其链接（由ProductDetailActivity处理）。
 */
public class TipListAdapter extends BaseAdapter {

	private List<TipInfo> tipList;
	private ProductDetailActivity context;

	public TipListAdapter(List<TipInfo> tipList, ProductDetailActivity context) {
		this.tipList = tipList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return tipList == null ? 0 : tipList.size();
	}

	@Override
	public Object getItem(int position) {
		return tipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row. Reused rows still look up the title view
		// each time, because no holder is kept.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.tip_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.tipItem_name);
		nameView.setText(tipList.get(position).getTitle());
		return convertView;
	}
}

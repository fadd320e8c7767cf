/*
 * Placeholder list adapter whose list stays empty. getCount is therefore always 0, and getView
 * just returns the view it is given.
 */
package com.obveRia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 未开售商品列表。首页的未开售行已由NowDetailAdapter显示，这里只保留类型供IndexFragment声明字段。
 */
public class LaterDetailAdapter extends BaseAdapter {

	private List<Object> list = new ArrayList<Object>();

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
		return convertView;
	}
}

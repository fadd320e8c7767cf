package com.obveRia.view.pagegridview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载的适配器：每加载一页就把新数据追加到items。
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();

	public void addMoreItems(List<T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}
}

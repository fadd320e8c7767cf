/*
 * Builds the "hot sale today" row once from the list given at construction and caches it, so a
 * list can ask for the row again without inflating it twice. Each adapter item view is added
 * straight into the row's container rather than through a scrolling list view.
 */
package com.obveRia.uiController;

import android.view.View;
import android.view.ViewGroup;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.adapter.HotSaleAdapter;
import com.obveRia.model.HotSaleInfo;

import java.util.List;

/**
 * 今日热卖横条（hot_sale_today）：横向排列HotSaleAdapter的各项，可左右滑动。
 * 作为列表中的一项时由getHotSaleLayoutView提供整行View。
 */
public class HomeScrollController {

	private BaseActivity activity;
	private List<HotSaleInfo> hotList;
	private View hotSaleView;

	public HomeScrollController(BaseActivity activity, List<HotSaleInfo> hotList) {
		this.activity = activity;
		this.hotList = hotList;
	}

	/** 整行View只创建一次；没有热卖时隐藏内容（行本身留在列表中） */
	public View getHotSaleLayoutView() {
		// After the first call the cached view is always returned, so changes to hotList made
		// later are not shown.
		if (hotSaleView == null) {
			hotSaleView = activity.getLayoutInflater().inflate(R.layout.hot_sale_today, null);
			View content = hotSaleView.findViewById(R.id.hotSaleLayoutView);
			ViewGroup table = (ViewGroup) hotSaleView.findViewById(R.id.hotSaleTableView);
			if (hotList == null || hotList.isEmpty()) {
				content.setVisibility(View.GONE);
			} else {
				HotSaleAdapter adapter = new HotSaleAdapter(hotList, activity);
				for (int i = 0; i < adapter.getCount(); i++) {
					// convertView is null, so the adapter creates a fresh view for each position;
					// views are added in position order.
					table.addView(adapter.getView(i, null, table));
				}
			}
		}
		return hotSaleView;
	}
}

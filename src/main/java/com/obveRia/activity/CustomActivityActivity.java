/*
 * Shows a custom activity page from the CustomActivityResponse passed in the intent: a banner
 * header from CustomActivityScrollPageUtil, then rows built by getItems and drawn by
 * CustomEventAdapter. getItems flattens every module into its title followed by single, two-up and
 * four-up rows, flagging which rows need space above or below. Banner taps come back through
 * redirect, which delegates to the public static open(), and the banner helper is stopped in
 * onDestroy.
 */
package com.obveRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.util.CustomActivityScrollPageUtil;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.adapter.CustomEventAdapter;
import com.obveRia.model.HomeCustomActivityInfo;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.HomeDoubleCustomContentInfo;
import com.obveRia.model.HomeFourCustomContentInfo;
import com.obveRia.response.CustomActivityResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生自定义活动页（自定义模块类型"7"）。
 * 由CustomActivityCallback在resource/customActivity成功后启动：extra "response" 为解析好的
 * CustomActivityResponse（Serializable）。页面是一个ListView：横幅头部 + CustomEventAdapter的模块。
 */
public class CustomActivityActivity extends BaseActivity {

	private CustomActivityScrollPageUtil scrollPageUtil = new CustomActivityScrollPageUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_activity_activity);
		CustomActivityResponse response = (CustomActivityResponse) getIntent().getSerializableExtra("response");
		// Without a response there is nothing to show, so the page closes before touching any
		// view.
		if (response == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.titleView)).setText(response.getTitle());
		ListView listView = (ListView) findViewById(R.id.customActivityListView);
		// 头部要在setAdapter之前加
		scrollPageUtil.initViewPager(this, listView, response.getBannerList());
		listView.setAdapter(new CustomEventAdapter(getItems(response.getActivityList()), this,
				(ImageView) findViewById(R.id.translateImg), findViewById(R.id.custom_cartImg)));
		// 单图模块的点击事件放在行的homeItemView tag里
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose view carries no OnClickListener under this key ignore taps.
				Object listener = view.getTag(R.string.homeItemView);
				if (listener instanceof View.OnClickListener) {
					((View.OnClickListener) listener).onClick(view);
				}
			}
		});
		findViewById(R.id.custom_cartLo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomActivityActivity.this, TabMainActivity.class);
				// Opens the main tab screen on the cart tab.
				intent.putExtra("tab", TabMainActivityConfig.CART_TAG);
				startActivity(intent);
			}
		});
	}

	/** 模块标题 + 单图/两图一行/四图一行，与首页的自定义模块排法相同 */
	private List<Object> getItems(List<HomeCustomActivityInfo> activityList) {
		List<Object> items = new ArrayList<Object>();
		if (activityList == null) {
			return items;
		}
		for (HomeCustomActivityInfo activity : activityList) {
			items.add(activity.getTitle());
			List<HomeCustomContentInfo> contents = activity.getContent();
			if (contents == null) {
				continue;
			}
			List<HomeCustomContentInfo> row = new ArrayList<HomeCustomContentInfo>();
			// True until the first row of this module is emitted, so only the first row gets space
			// above.
			boolean up = true;
			for (int i = 0; i < contents.size(); i++) {
				HomeCustomContentInfo content = contents.get(i);
				boolean down = i == contents.size() - 1;
				String displayType = content.getDisplayType();
				// Type 1 is emitted at once, type 2 items are paired and type 3 items are grouped
				// in fours.
				if ("1".equals(displayType)) {
					content.setHasUpSpace(i == 0);
					content.setHasDownSpace(down);
					items.add(content);
					up = false;
				} else if ("2".equals(displayType) || "3".equals(displayType)) {
					row.add(content);
					// For types 1,2,2,3,3,3,3 the single gets top space, the two type 2 items
					// become a pair at i=2, and the four type 3 items become one row at i=6 with
					// bottom space since it is the last item.
					if ("2".equals(displayType) && row.size() == 2) {
						HomeDoubleCustomContentInfo pair = new HomeDoubleCustomContentInfo();
						pair.setLeftContent(row.get(0));
						pair.setRightContent(row.get(1));
						pair.setHasUpSpace(up);
						pair.setHasDownSpace(down);
						items.add(pair);
					} else if (row.size() == 4) {
						HomeFourCustomContentInfo four = new HomeFourCustomContentInfo();
						four.setOneContent(row.get(0));
						four.setTwoContent(row.get(1));
						four.setThreeContent(row.get(2));
						four.setFourContent(row.get(3));
						four.setHasUpSpace(up);
						four.setHasDownSpace(down);
						items.add(four);
					} else {
						// The row is still filling, so it is neither emitted nor cleared; items
						// left in an unfinished row when the module ends are not added.
						continue;
					}
					row.clear();
					up = false;
				}
			}
		}
		return items;
	}

	/** 横幅点击（CustomActivityScrollPageUtil）：与首页IndexFragment.redirect相同 */
	public void redirect(String type, String id, String commonActivitiesName) {
		open(this, type, id, commonActivitiesName);
	}

	/** "1"商品详情，"2"品牌馆，"3"自定义活动（H5），其他不处理 */
	public static void open(Activity from, String type, String id, String name) {
		// Unknown types return before startActivity, so the call does nothing.
		Intent intent;
		if ("1".equals(type)) {
			intent = new Intent(from, ProductDetailActivity.class);
			intent.putExtra("id", id);
		} else if ("2".equals(type)) {
			intent = new Intent(from, BrandActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
		} else if ("3".equals(type)) {
			intent = new Intent(from, CustomEventActivity.class);
			intent.putExtra("customActivitiesId", id);
		} else {
			return;
		}
		from.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The banner scrolling is stopped before the activity is torn down.
		scrollPageUtil.stopScroll();
		super.onDestroy();
	}
}

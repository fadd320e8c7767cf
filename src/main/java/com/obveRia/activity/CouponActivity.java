/*
 * Builds three coupon pages in code, one for each coupon type 0, 1 and 2, and shows them in a
 * ViewPager under clickable tabs. lists, adapters and pages are parallel lists indexed by type, so
 * the callback for type n fills lists.get(n) and refreshes adapters.get(n). All three types are
 * requested at start-up, and a counter keeps the loading indicator up until every request has
 * answered. Redeeming a code puts the returned coupon at the top of the type 0 page.
 */
package com.obveRia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.adapter.AccountCouponAdapter;
import com.obveRia.model.CouponInfor;
import com.obveRia.request.AccountCouponRequest;
import com.obveRia.request.ConversionCouponRequest;
import com.obveRia.response.AccountCouponResponse;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CodeCouponResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：可使用、已使用、已过期三页（AccountCouponAdapter 的 type 0、1、2），可输入兑换码添加
 */
public class CouponActivity extends BaseActivity {

	/**
	 * Its length sets how many pages and tab listeners are created, so tabLayout needs at least
	 * that many children.
	 */
	private static final String[] EMPTY_HINTS = { "暂无可使用的优惠券", "暂无已使用的优惠券", "暂无已过期的优惠券" };

	private ViewPager viewPager;
	private ViewGroup tabLayout;
	private List<List<CouponInfor>> lists = new ArrayList<List<CouponInfor>>();
	private List<AccountCouponAdapter> adapters = new ArrayList<AccountCouponAdapter>();
	private List<View> pages = new ArrayList<View>();
	/**
	 * Number of coupon list requests still waiting for their callback.
	 */
	private int loading;
	private Dialog addDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);

		tabLayout = (ViewGroup) findViewById(R.id.coupon_pagertab);
		viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
		for (int i = 0; i < EMPTY_HINTS.length; i++) {
			List<CouponInfor> list = new ArrayList<CouponInfor>();
			AccountCouponAdapter adapter = new AccountCouponAdapter(i, list, this);
			ListView listView = new ListView(this);
			listView.setAdapter(adapter);
			// The empty view shares the page's FrameLayout with the list, so setEmptyView can swap
			// the two within that page.
			View emptyView = getLayoutInflater().inflate(R.layout.coupon_err, null);
			((TextView) emptyView.findViewById(R.id.couponErr_msg)).setText(EMPTY_HINTS[i]);
			FrameLayout page = new FrameLayout(this);
			page.addView(listView);
			page.addView(emptyView);
			listView.setEmptyView(emptyView);
			lists.add(list);
			adapters.add(adapter);
			pages.add(page);

			final int index = i;
			tabLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		viewPager.setAdapter(new CouponPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The first tab is coloured directly because the listener fires only on page changes.
		selectTab(0);

		findViewById(R.id.coupon_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});

		for (int i = 0; i < EMPTY_HINTS.length; i++) {
			loadCoupons(i);
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			// Every child is cast to TextView, so the tab container must hold only text views or
			// the cast fails.
			tab.setTextColor(i == position ? Color.parseColor("#F24839") : Color.parseColor("#333333"));
		}
	}

	private void loadCoupons(final int type) {
		AccountCouponRequest request = new AccountCouponRequest(mApplication.getAccountId(), String.valueOf(type));
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// The indicator is hidden only when the last request returns: after three starts
				// the third callback takes the counter from 1 to 0.
				if (--loading == 0) {
					showloading(false);
				}
				AccountCouponResponse response = parse(result, AccountCouponResponse.class);
				// The type's list is replaced, not appended to, and left unchanged when the
				// request fails or carries no coupon list.
				if (ResponseUtils.isOk(response, CouponActivity.this) && response.getCouponDetails() != null) {
					lists.get(type).clear();
					lists.get(type).addAll(response.getCouponDetails());
					adapters.get(type).notifyDataSetChanged();
				}
			}
		});
		loading++;
		showloading(true);
	}

	/** 兑换码添加优惠券（add_coupon 对话框） */
	private void showAddDialog() {
		View view = getLayoutInflater().inflate(R.layout.add_coupon, null);
		final EditText codeView = (EditText) view.findViewById(R.id.coupon_edit);
		// A fresh dialog is built on every tap and kept in the field so exchange() can dismiss it
		// after success.
		addDialog = new Dialog(this, R.style.dialog);
		addDialog.setContentView(view);
		view.findViewById(R.id.coupon_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		view.findViewById(R.id.coupon_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeView.getText().toString().trim();
				if (StringUtils.isEmpty(code)) {
					showToast("请输入兑换码");
				} else {
					exchange(code);
				}
			}
		});
		addDialog.show();
	}

	private void exchange(String code) {
		ConversionCouponRequest request = new ConversionCouponRequest(mApplication.getAccountId(), code);
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				showloading(false);
				CodeCouponResponse response = parse(result, CodeCouponResponse.class);
				if (ResponseUtils.isOk(response, CouponActivity.this) && response.getCouponDetail() != null) {
					// A redeemed coupon is taken to be usable, so it goes to the front of page 0
					// and the pager moves there.
					lists.get(0).add(0, response.getCouponDetail());
					adapters.get(0).notifyDataSetChanged();
					viewPager.setCurrentItem(0);
					// On failure the dialog stays open so the code can be corrected and sent
					// again.
					addDialog.dismiss();
					showToast("兑换成功");
				} else if (response != null) {
					showToast(StringUtils.isEmpty(response.getErrorMessage()) ? "兑换失败" : response.getErrorMessage());
				}
			}
		});
		showloading(true);
	}

	/**
	 * Shows the network or status message itself and returns null, so callers only deal with a
	 * parsed response or null.
	 */
	private <T extends ModelResponse> T parse(BaseResponse result, Class<T> cls) {
		if (result == null) {
			showToast("亲，您的网络不给力哦~");
		} else if (result.getStatus() != 1) {
			showToast(getResponMsg(result.getStatus()));
		} else {
			return JsonUtils.fromJson(result.getParams(), cls);
		}
		return null;
	}

	/**
	 * Serves the prebuilt pages instead of inflating new ones; a page is detached from the
	 * container when destroyed and attached again when needed.
	 */
	private class CouponPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

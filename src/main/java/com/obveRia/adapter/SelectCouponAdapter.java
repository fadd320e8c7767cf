/*
 * Feeds a coupon-picking list whose backing list mixes String group headers with CouponInfor rows.
 * getView draws either a header or a coupon card, chosen by each item's runtime type. Headers are
 * disabled, so only coupons can be tapped. The coupon whose id equals selectedId shows the check
 * mark. updateData swaps the whole list and redraws it, while selectedId is fixed at construction.
 */
package com.obveRia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.model.CouponInfor;

import java.util.ArrayList;

/**
 * 选择优惠券的列表：String 为分组标题（"可用优惠券"/"暂时不可用优惠券"），其后是该组的 CouponInfor。
 * selectedId 为当前使用的优惠券，显示选中标记。
 */
public class SelectCouponAdapter extends BaseAdapter {

	private ArrayList<Object> couponList;
	private Context context;
	/**
	 * Compared with each coupon's id. When it is null, no row shows the check mark.
	 */
	private String selectedId;

	public SelectCouponAdapter(Context context, ArrayList<Object> couponList, String selectedId) {
		this.context = context;
		this.couponList = couponList;
		this.selectedId = selectedId;
	}

	/** 兑换优惠券后换成新的列表 */
	public void updateData(ArrayList<Object> couponList) {
		// Keeps the caller's list reference itself, so later changes to that list appear after the
		// next notifyDataSetChanged.
		this.couponList = couponList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data exists.
		return couponList == null ? 0 : couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for header strings means the ListView fires no item click for them.
		return getItem(position) instanceof CouponInfor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already carries its ViewHolder in its tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_coupon_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.coupon_tittle);
			holder.couponLayout = convertView.findViewById(R.id.coupon_topLayout);
			holder.valueText = (TextView) convertView.findViewById(R.id.coupon_value);
			holder.typeText = (TextView) convertView.findViewById(R.id.coupon_type);
			holder.periodText = (TextView) convertView.findViewById(R.id.coupon_period);
			holder.rangeText = (TextView) convertView.findViewById(R.id.coupon_range);
			holder.checkLayout = convertView.findViewById(R.id.coupon_checkLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object item = getItem(position);
		// Rows are recycled between headers and coupons, so each branch sets both visibilities.
		// Otherwise a reused row could show a title and a coupon card together.
		if (item instanceof String) {
			holder.titleText.setText((String) item);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.couponLayout.setVisibility(View.GONE);
			return convertView;
		}
		holder.titleText.setVisibility(View.GONE);
		holder.couponLayout.setVisibility(View.VISIBLE);

		CouponInfor coupon = (CouponInfor) item;
		holder.valueText.setText(coupon.getReducePrice());
		holder.typeText.setText(coupon.getCouponType());
		holder.periodText.setText("有效期： " + coupon.getStartTime() + " 至 " + coupon.getEndTime());
		holder.rangeText.setText("使用范围： " + coupon.getScope());
		// 暂时不可用的优惠券置灰
		holder.couponLayout.setAlpha(coupon.isAvaiablePay() ? 1f : 0.5f);
		// For example, a selectedId of "7" and a coupon id of "7" show the check layout, and every
		// other row hides it.
		boolean isSelect = selectedId != null && selectedId.equals(coupon.getId());
		holder.checkLayout.setVisibility(isSelect ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Caches one row's child views so that recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView titleText;
		View couponLayout;
		TextView valueText;
		TextView typeText;
		TextView periodText;
		TextView rangeText;
		View checkLayout;
	}
}

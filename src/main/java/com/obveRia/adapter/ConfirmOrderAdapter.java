/*
 * Renders each sub-order on the confirmation screen as a row numbered from 1, with seller,
 * ship-from address, freight, total and an inner ListView of its products built by
 * SubOrderListAdapter. Freight comes from the first FreightInfo whose province list contains the
 * current provinceId; no match, or a value that isn't positive, counts as free shipping.
 * setProvinceId changes the province used on later binds.
 */
package com.obveRia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.model.ConfirmOrderInfo;
import com.obveRia.model.FreightInfo;
import com.obveRia.util.MathUtil;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {
	private Context context;
	public List<ConfirmOrderInfo> list;
	private String provinceId;
	private String addressID;

	public ConfirmOrderAdapter(List<ConfirmOrderInfo> list, String provinceId, Context context, String addressID) {
		this.addressID = addressID;
		this.list = list;
		this.provinceId = provinceId;
		this.context = context;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_list_item, null);
			holder = new ViewHolder();
			holder.sellerName = (TextView) convertView.findViewById(R.id.confirmOrder_item_sellerName);
			holder.sendAddress = (TextView) convertView.findViewById(R.id.confirmOrder_item_sendAddress);
			holder.logisticsMoney = (TextView) convertView.findViewById(R.id.confirmOrder_item_logisticsMoney);
			holder.amount = (TextView) convertView.findViewById(R.id.confirmOrder_item_amount);
			holder.itemListView = (ListView) convertView.findViewById(R.id.confirmOrder_item_listView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ConfirmOrderInfo itemInfo = list.get(position);
		// The label is "订单" plus the 1-based position, for example position 0 becomes "订单1".
		holder.sellerName.setText("订单" + (position + 1));
		float money = getFreight(provinceId, itemInfo.getFreights());
		// Freight that isn't positive is shown as free shipping and reset to 0, so it adds nothing
		// to the total.
		if (money > 0) {
			holder.logisticsMoney.setText("快递：" + money + "元");
			holder.sendAddress.setText(itemInfo.getSellerName() + itemInfo.getSendAddress() + "发货");
		} else {
			holder.logisticsMoney.setText("快递：0元（包邮）");
			holder.sendAddress.setText(itemInfo.getSellerName() + itemInfo.getSendAddress() + "发货（包邮）");
			money = 0;
		}
		// Total is the order's total price plus freight, for example "99.5" + 10 = 109.5, passed
		// through MathUtil.transformFloat before display.
		float totalPrice = MathUtil.transformFloat(Float.valueOf(itemInfo.getTotalPrice()) + money);
		holder.amount.setText("￥" + totalPrice);
		// A new inner adapter is built on every bind, so a recycled row shows the products of the
		// order now at this position.
		SubOrderListAdapter adapter = new SubOrderListAdapter(itemInfo.getOrderDetailList(), context, addressID);
		holder.itemListView.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder {
		TextView sellerName;
		TextView sendAddress;
		TextView logisticsMoney;
		TextView amount;
		ListView itemListView;
	}

	/**
	 * Checks the freight rules in order and returns the logistics money of the first rule listing
	 * provinceId; later matches are ignored, and an empty list or no match returns 0.
	 */
	private float getFreight(String provinceId, List<FreightInfo> freights) {
		for (FreightInfo fi : freights) {
			for (String p : fi.getProvinceIds()) {
				if (p.equals(provinceId)) {
					return Float.valueOf(fi.getLogisticsMoney());
				}
			}
		}
		return 0;
	}

	/**
	 * Affects only rows bound after this call, so the list must be refreshed to redraw.
	 */
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

}

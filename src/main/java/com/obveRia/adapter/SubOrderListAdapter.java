/*
 * Lists the products of one order on the order confirmation screen. For every row, getView looks
 * the product id up in the shared "unSupportPostList" entry of GlobalMapManager. A match switches
 * to the delete layout, shows the area description and wires the remove button to a
 * RemoveOrderListener. That listener needs the hosting OrderActivity and the address id given to
 * the constructor.
 */
package com.obveRia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.OrderActivity;
import com.obveRia.activity.util.RemoveOrderListener;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.model.UnSupportPost;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.GlobalMapManager;

import java.util.List;

/**
 * 确认订单页中一个订单的商品。当前收货地址无法配送的商品（GlobalMapManager "unSupportPostList"）
 * 显示原因和"移除"按钮，移除由RemoveOrderListener完成。
 */
public class SubOrderListAdapter extends BaseAdapter {

	private List<OrderProductInfo> products;
	private Context context;
	/**
	 * Handed unchanged to each RemoveOrderListener this adapter creates.
	 */
	private String addressID;

	public SubOrderListAdapter(List<OrderProductInfo> products, Context context, String addressID) {
		this.products = products;
		this.context = context;
		this.addressID = addressID;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderProductInfo product = products.get(position);
		// The shared list is read again on every getView call, so a new list placed in
		// GlobalMapManager shows after the next redraw.
		UnSupportPost unSupport = getUnSupport(product.getProductId());
		// 两种行布局不同，不复用convertView
		View view = LayoutInflater.from(context).inflate(
				unSupport == null ? R.layout.order_item : R.layout.order_item_delete, null);
		((TextView) view.findViewById(R.id.orderListItem_item_name)).setText(product.getShortName());
		((TextView) view.findViewById(R.id.orderListItem_item_num)).setText("x" + product.getCount());
		// An isGroup of "1" shows the group price. Any other value, including null, shows the
		// sales price.
		String price = "1".equals(product.getIsGroup()) ? product.getGroupPrice() : product.getSalesPrice();
		((TextView) view.findViewById(R.id.orderListItem_item_price)).setText("￥" + price);
		ImageView img = (ImageView) view.findViewById(R.id.orderListItem_item_img);
		// Uses the application-wide image loader, with default_picture as the placeholder
		// configuration.
		KplusApplication.getInstance().imgLoader.displayImage(product.getImage(), img,
				BitmapUtil.getBitmapConfig(R.drawable.default_picture, false));

		if (unSupport != null) {
			((TextView) view.findViewById(R.id.disSupportAddressView)).setText(unSupport.getSupportAreaDesc());
			// Casts context to OrderActivity. The adapter must be built with that activity, or the
			// first unsupported row throws a ClassCastException.
			view.findViewById(R.id.removeOrderView).setOnClickListener(
					new RemoveOrderListener((OrderActivity) context, product, addressID));
		}
		return view;
	}

	@SuppressWarnings("unchecked")
	private UnSupportPost getUnSupport(String productId) {
		// An absent entry or a null product id yields null, which selects the normal row layout.
		List<UnSupportPost> list = (List<UnSupportPost>) GlobalMapManager.getData("unSupportPostList");
		if (list != null && productId != null) {
			for (UnSupportPost post : list) {
				// The first post with the same product id wins, and any later duplicates are
				// ignored.
				if (productId.equals(post.getProductId())) {
					return post;
				}
			}
		}
		return null;
	}
}

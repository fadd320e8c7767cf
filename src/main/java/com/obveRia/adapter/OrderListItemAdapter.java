/*
 * Binds the product rows of one order, showing name, quantity, a group or regular price, an image
 * and a refund-status label. The order id given to the constructor selects which of two labels is
 * used. With a non-empty id, setOrderReturnStatus fills the clickable status view and attaches a
 * RefundListener; with an empty id, setOrderStatusView fills orderStatusView and nothing is
 * clickable. RefundListener opens RefundActivity on a signed refund URL, either to apply for a
 * refund (status "4") or to show refund details.
 */
package com.obveRia.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.OrderDetailActivity;
import com.obveRia.activity.OrderListActivity;
import com.obveRia.activity.RefundActivity;
import com.obveRia.common.Constants;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.util.MD5Util;
import com.obveRia.util.Verifier;

import java.util.List;

public class OrderListItemAdapter extends BaseAdapter {
	private KplusApplication mApplication;
	public List<OrderProductInfo> list;
	private BaseActivity context;
	/**
	 * Order id shared by all rows; an empty value switches every row to the non-clickable label.
	 */
	private String orderID;
	public DisplayImageOptions options;

	public OrderListItemAdapter(List<OrderProductInfo> list, BaseActivity context, String orderID) {
		this.orderID = orderID;
		this.list = list;
		this.context = context;
		mApplication = (KplusApplication) context.getApplicationContext();
		
		// Uses default_picture3 for loading, empty URI and failure, honours EXIF orientation, and
		// stretches each image to exactly the target size.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)	
		.showImageOnLoading(R.drawable.default_picture3)
		.showImageForEmptyUri(R.drawable.default_picture3)
		.showImageOnFail(R.drawable.default_picture3)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
		.build();
	}

	@Override
	public int getCount() {
		// A list that Verifier.isEffectiveList rejects counts as zero rows.
		return !Verifier.isEffectiveList(list) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return !Verifier.isEffectiveList(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Parses the product's own order id as a long. If parsing throws, the trace is printed and
		// the id stays 0; it is also 0 when the list is not effective.
		long id = 0;
		if (Verifier.isEffectiveList(list)) {
			OrderProductInfo product = list.get(position);
			String orderID = product.getOrderId();
			try {
				id = Long.valueOf(orderID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_item_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.orderListItem_item_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.orderListItem_item_num);
			holder.price = (TextView) convertView
					.findViewById(R.id.orderListItem_item_price);
			holder.img = (ImageView)convertView.findViewById(R.id.orderListItem_item_img);
			holder.status = (TextView) convertView.findViewById(R.id.orderListItem_item_status);
			holder.orderStatusView = (TextView)convertView.findViewById(R.id.orderStatusView);
			holder.dividerLineView = convertView.findViewById(R.id.dividerLineView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderProductInfo itemInfo = list.get(position);
		// Divider visibility is set on every bind, so a recycled row never keeps the previous
		// row's divider.
		setDividerLineView(itemInfo, holder.dividerLineView, position);
		
		holder.name.setText(itemInfo.getShortName());
		holder.num.setText("x"+itemInfo.getCount());
		
		// 是否是团购商品，如果是则显示团购价格，反之则显示销售价
		if (itemInfo.getIsGroup().equals("1")) {
			holder.price.setText("￥" + itemInfo.getGroupPrice());
		} else {
			holder.price.setText("￥" + itemInfo.getSalesPrice());
		}
		
		String orderStatus = itemInfo.getOrderProductStatus();
		Log.i("", "------订单退款的相关状态: " + orderStatus);
		// Only one of these two calls acts, depending on whether orderID is empty, and each one
		// targets a different TextView.
		setOrderReturnStatus(orderStatus, holder.status, orderID, itemInfo.getProductId());
		setOrderStatusView(orderID, orderStatus, holder.orderStatusView);
		
		// 加载显示图片
		mApplication.imgLoader.displayImage( itemInfo.getImage(), holder.img, options);
		
		return convertView;
	}
	
	private void setDividerLineView(OrderProductInfo itemInfo, View dividerLineView, int position) {
		boolean isShowDivider = itemInfo.isShowDivider();
		// The first row never shows a divider, whatever the product's flag says.
		isShowDivider = isShowDivider && position != 0;
		if (isShowDivider) {
			dividerLineView.setVisibility(View.VISIBLE);
		} else {
			dividerLineView.setVisibility(View.GONE); 
		}
	}
	
	/**
	 * 设置 订单退款状态的显示
	 * @param orderStatus 退款的相关状态值
	 * @param orderStatusView
	 * @param orderID
	 */
	private void setOrderReturnStatus(String orderStatus, TextView orderStatusView, String orderID, String productID) {
		// An empty orderID hides the clickable label; setOrderStatusView covers that case using
		// the other view.
		if (TextUtils.isEmpty(orderID)) {
			orderStatusView.setVisibility(View.GONE);
		} else {
			// Statuses 2 and 3 both read as a successful refund, 4 offers a refund, and 5 to 8 are
			// in-progress or closed states. Any other value blanks and hides the label.
			if ("2".equals(orderStatus)) {
				orderStatusView.setText("退款成功");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("3".equals(orderStatus)) {
				orderStatusView.setText("退款成功");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("4".equals(orderStatus)) {
				orderStatusView.setText("退款");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("5".equals(orderStatus)) {
				orderStatusView.setText("申请中");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("6".equals(orderStatus)) {
				orderStatusView.setText("待退货");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("7".equals(orderStatus)) {
				orderStatusView.setText("待退款");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("8".equals(orderStatus)) {
				orderStatusView.setText("退款关闭");
				orderStatusView.setVisibility(View.VISIBLE);
			} else {
				orderStatusView.setText(" ");
				orderStatusView.setVisibility(View.GONE);
			}
			
			// A new listener is attached on every bind, even when the label is hidden, so a
			// recycled view always carries the current row's status and ids.
			orderStatusView.setOnClickListener(new RefundListener(orderStatus, orderID, productID));
		}
	}
	
	/**
	 * Captures the status and ids at bind time; both actions build the same query string against
	 * different REFUND_URL endpoints.
	 */
	private class RefundListener implements View.OnClickListener {
		private String refundStatus;
		private String orderID;
		private String productID;
		
		public RefundListener(String refundStatus, String orderID, String productID) {
			this.refundStatus = refundStatus;
			this.orderID = orderID;
			this.productID = productID;
		}

		@Override
		public void onClick(View v) {
			// 申请退款，否则显示退款详情
			if (refundStatus.equals("4")) {
				applyRefund();
				
				// 申请退款后需要对当前页面进行刷新
				OrderListActivity.refreshPage();
			} else {
				refundDetail();
			}
		}
		
		private void applyRefund() {
			String url = Constants.REFUND_URL + "getSubmitApplicationInfo?";
			String accountID = context.mApplication.getAccountId();
			// The sign is the account id followed by a fixed string and passed through
			// MD5Util.Md516; it is sent with reqSource=2.
			String sign = accountID + "SIGN_KEY_PLACEHOLDER";
			String encryptSign = MD5Util.Md516(sign);
			
			StringBuffer urlBuffer = new StringBuffer();
			// Query order: orderId, reqSource, productId, accountId, sign.
			urlBuffer.append(url);
			urlBuffer.append("orderId=" + orderID);
			urlBuffer.append("&reqSource=2");
			urlBuffer.append("&productId=" + productID);
			urlBuffer.append("&accountId=" + accountID);
			urlBuffer.append("&sign=" + encryptSign);
			
			url = urlBuffer.toString();
			
			Intent intent = new Intent(context, RefundActivity.class);
			intent.putExtra("refundUrl", url);
			context.startActivity(intent);
			
			// 刷新订单详情 页面
			OrderDetailActivity.refreshPage();
		}
		
		private void refundDetail() {
			// Builds the same query and sign as applyRefund but targets the refundInfo endpoint
			// and triggers no page refresh.
			String url = Constants.REFUND_URL + "refundInfo?";
			String accountID = context.mApplication.getAccountId();
			String sign = accountID + "SIGN_KEY_PLACEHOLDER";
			String encryptSign = MD5Util.Md516(sign);

			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append(url);
			urlBuffer.append("orderId=" + orderID);
			urlBuffer.append("&reqSource=2");
			urlBuffer.append("&productId=" + productID);
			urlBuffer.append("&accountId=" + accountID);
			urlBuffer.append("&sign=" + encryptSign);
			
			url = urlBuffer.toString();
			
			Intent intent = new Intent(context, RefundActivity.class);
			intent.putExtra("refundUrl", url);
			context.startActivity(intent);

		}
	}
	
	/**
	 * 设置 订单退款状态 的显示（仅在订单ID为空时）
	 * @param orderID 订单ID
	 * @param orderStatus 订单的状态值
	 * @param orderStatusView
	 */
	private void setOrderStatusView(String orderID, String orderStatus, TextView orderStatusView) {
		// Acts only for an empty orderID and updates orderStatusView rather than the clickable
		// status view. Its labels match setOrderReturnStatus, except that status "4" stays hidden
		// here.
		if (TextUtils.isEmpty(orderID)) {
			if ("2".equals(orderStatus)) {
				orderStatusView.setText("退款成功");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("3".equals(orderStatus)) {
				orderStatusView.setText("退款成功");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("4".equals(orderStatus)) {
				orderStatusView.setText("退款");
				orderStatusView.setVisibility(View.GONE);
			} else if ("5".equals(orderStatus)) {
				orderStatusView.setText("申请中");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("6".equals(orderStatus)) {
				orderStatusView.setText("待退货");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("7".equals(orderStatus)) {
				orderStatusView.setText("待退款");
				orderStatusView.setVisibility(View.VISIBLE);
			} else if ("8".equals(orderStatus)) {
				orderStatusView.setText("退款关闭");
				orderStatusView.setVisibility(View.VISIBLE);
			} else {
				orderStatusView.setText(" ");
				orderStatusView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Created once per inflated row and kept in the view's tag.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView num;
		TextView price;
		TextView status; // 退款状态，可点击
		TextView orderStatusView; // 订单的退款状态
		View dividerLineView; // 间隔线
	}

}

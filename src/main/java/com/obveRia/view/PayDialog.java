package com.obveRia.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obveRia.R;

/**
 * 优惠券和积分已抵扣全部金额时的确认框：显示订单总额、优惠券抵扣、积分抵扣。
 * 取消按钮默认只关闭对话框。
 */
public class PayDialog {

	private Dialog dialog;
	private View okView;
	private View cancleView;

	public PayDialog(Activity activity, float totalPrice, float couponValue, float scorePrice) {
		View view = activity.getLayoutInflater().inflate(R.layout.pay_dialog, null);
		((TextView) view.findViewById(R.id.totalPriceView)).setText(price(totalPrice));
		((TextView) view.findViewById(R.id.couponPriceView)).setText("-" + price(couponValue));
		((TextView) view.findViewById(R.id.scorePriceView)).setText("-" + price(scorePrice));
		okView = view.findViewById(R.id.okView);
		cancleView = view.findViewById(R.id.cancleView);
		cancleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleDialog();
			}
		});
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);
	}

	private static String price(float value) {
		return "￥" + String.format("%.2f", value);
	}

	public void setOkViewListener(View.OnClickListener listener) {
		okView.setOnClickListener(listener);
	}

	public void setCancleViewListener(View.OnClickListener listener) {
		cancleView.setOnClickListener(listener);
	}

	public void showDialog() {
		dialog.show();
	}

	public void cancleDialog() {
		dialog.cancel();
	}
}

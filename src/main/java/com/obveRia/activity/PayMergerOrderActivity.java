/*
 * Lets the user pay for several unpaid orders in one payment. onCreate reads a MergerOrderResponse
 * and the order id list from the intent extras, then fills the price rows, the payment-channel
 * choices, a points hint and a countdown that closes the screen when it expires, holding a wake
 * lock until onDestroy. payEvent builds a PayRequeset for the chosen channel. If the amount to pay
 * is zero, it first shows a PayDialog summary and sends the request only when OK is tapped;
 * otherwise it sends the request straight away through NetworkTask with a MergerOrderPayCallback.
 * The MergerOrderPayUitl made in payEvent also receives onActivityResult data.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveRia.R;
import com.obveRia.common.Constants;
import com.obveRia.netTaskCallback.order.MergerOrderPayCallback;
import com.obveRia.request.PayRequeset;
import com.obveRia.response.MergerOrderResponse;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.IpAddressUtil;
import com.obveRia.util.MathUtil;
import com.obveRia.util.MergerOrderPayUitl;
import com.obveRia.util.TimeHelper;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.WakeLockUtil;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.PayDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayMergerOrderActivity extends BaseActivity {

	private TextView surplusTimeView;

	/**
	 * Created in countDown. It is cancelled when the time runs out and again in onDestroy.
	 */
	private TimeHelper countDownTask;

	private RadioButton alipayRadion;

	private RadioButton weixinRadion;

	// 银联
	private RadioButton unionRadion;

	/**
	 * Starts at 2, the same value ApliyListener sets, so that channel is used until another row is
	 * tapped.
	 */
	private int payChannel = 2;

	/**
	 * Created by initWeixin inside initSelectPayView. It must exist before isWXAppInstalled is
	 * called, and it is handed to every pay callback.
	 */
	private IWXAPI api;

	private MergerOrderResponse mergerOrderResponse;

	private ArrayList<String> selectUnPayOrderList;

	/**
	 * Kept in a field because OKpayListener sends this same request later, after the dialog is
	 * confirmed.
	 */
	private PayRequeset payRequest;

	private float couponValue;

	/**
	 * Set in onCreate and cleared in onDestroy, so the static getter returns null when no instance
	 * is alive.
	 */
	private static PayMergerOrderActivity payMergerActivity;

	private WakeLockUtil wakeLock = new WakeLockUtil();

	/**
	 * Null until the first payEvent, which handleUnionPay checks for.
	 */
	private MergerOrderPayUitl payUtil;

	private float privilege;

	/**
	 * Receives the remaining milliseconds as a Long in msg.obj. A positive value is shown as text.
	 * Zero or less cancels the countdown and closes the activity.
	 */
	private Handler countDownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// An obj that is not a Long throws ClassCastException, which is caught and printed
				// below.
				long time = (Long) msg.obj;
				if (time > 0) {
					String timeStr = TimeUtils.getDataTime(time);
					surplusTimeView.setText(timeStr);
				} else {
					countDownTask.cancel();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_merger);
		// Must run before initView, which reads mergerOrderResponse. If the intent has no extras,
		// that field stays null.
		getIntentData();
		initView();
		// Acquired for the activity's lifetime and released in onDestroy.
		wakeLock.acquireWakeLock(this);
		payMergerActivity = this;
	}

	private void initView() {
		initTitleView();
		surplusTimeView = (TextView) findViewById(R.id.surplusTimeView);
		initPriceView();
		initSelectPayView();
		countDown();
		initScoreHintView();
	}

	private void initScoreHintView() {
		try {
			String realPriceStr = mergerOrderResponse.getRealPrice();
			float payMoneyCount = Float.parseFloat(realPriceStr);
			TextView payScoreView = (TextView) findViewById(R.id.payScoreView);
			// Rounds half up before the factor is applied, and the int cast then truncates. For
			// example, "12.60" becomes 13, and a factor of 1.5 gives 19.5, shown as 19. "0.40"
			// rounds to 0, which hides the hint.
			int score = (int) MathUtil.round(payMoneyCount, 0,
					BigDecimal.ROUND_HALF_UP);
			if (score == 0) {
				payScoreView.setVisibility(View.GONE);
			} else {
				// 购物返积分比例
				float scoreFactor = mergerOrderResponse
						.getShoppingBackPointFactor();
				score = (int) (score * scoreFactor);
				payScoreView.setVisibility(View.VISIBLE);
				String hint = "付款成功后将获得" + score + "积分，下次购物时可抵减现金。";
				payScoreView.setText(hint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initTitleView() {
		TextView titleView = (TextView) findViewById(R.id.titleView);
		String title = "结算中心";
		titleView.setText(title);
	}

	private void initSelectPayView() {
		View selectPayBarView = findViewById(R.id.selectPayBarView);
		selectPayBarView.setBackgroundColor(getResources().getColor(
				R.color.white));

		ApliyListener apliyListener = new ApliyListener();
		View alipayLayoutView = findViewById(R.id.order_footer_alipayLayout);
		alipayLayoutView.setOnClickListener(apliyListener);

		alipayRadion = (RadioButton) findViewById(R.id.order_footer_alipay);
		alipayRadion.setOnClickListener(apliyListener);

		// Must come before api.isWXAppInstalled below, since api is null until then.
		initWeixin();
		WeixinListener weixinListener = new WeixinListener();
		View weixinLayoutView = findViewById(R.id.order_footer_weixinLayout);
		weixinLayoutView.setOnClickListener(weixinListener);
		View weixinLine = findViewById(R.id.order_footer_weixinLine);

		weixinRadion = (RadioButton) findViewById(R.id.order_footer_weixin);
		weixinRadion.setOnClickListener(weixinListener);
		if (!api.isWXAppInstalled()) {
			weixinLayoutView.setVisibility(View.GONE);
			weixinLine.setVisibility(View.GONE);
		}

		// Runs after the install check, so a flag of "1" shows the row again even when the app is
		// not installed.
		if (mApplication.getIsDisplayWeixinPay().equals("1")) {
			findViewById(R.id.order_footer_weixinLayout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.order_footer_weixinLine).setVisibility(
					View.VISIBLE);
		}

		UnionListener unionListener = new UnionListener();
		View unionLayoutView = findViewById(R.id.order_footer_uppayLayout);
		unionLayoutView.setOnClickListener(unionListener);

		unionRadion = (RadioButton) findViewById(R.id.order_footer_uppay);
		unionRadion.setOnClickListener(unionListener);

	}

	private void initPriceView() {
		TextView realPriceView = (TextView) findViewById(R.id.realPriceView);
		// Prices are shown exactly as the response strings give them, with only the currency sign
		// added.
		String realPriceStr = "￥" + mergerOrderResponse.getRealPrice();
		realPriceView.setText(realPriceStr);

		TextView totalPriceView = (TextView) findViewById(R.id.totalPriceView);
		String totalPriceStr = "￥" + mergerOrderResponse.getTotalPrice();
		totalPriceView.setText(totalPriceStr);

		TextView couponPriceView = (TextView) findViewById(R.id.couponPriceView);
		String couponPriceStr = "￥"
				+ mergerOrderResponse.getCouponDeratePrice();
		couponPriceView.setText(couponPriceStr);

		TextView scorePriceView = (TextView) findViewById(R.id.scorePriceView);
		String scorePriceStr = "￥"
				+ mergerOrderResponse.getPointDeratePrice();
		scorePriceView.setText(scorePriceStr);
	}

	private void countDown() {
		// The response gives seconds and TimeHelper gets milliseconds, so "90" becomes 90000. A
		// non-numeric value throws out of onCreate.
		long time = Long.valueOf(mergerOrderResponse.getEndSecond()) * 1000;
		countDownTask = new TimeHelper(countDownHandler, time);
		countDownTask.showTime();
	}

	public void initWeixin() {
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mergerOrderResponse = (MergerOrderResponse) bundle
					.getSerializable("mergerOrderResponse");
			selectUnPayOrderList = (ArrayList<String>) bundle.getSerializable("orderList");
		}
	}

	private class ApliyListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Each channel listener checks its own button and clears the other two by hand.
			payChannel = 2;
			weixinRadion.setChecked(false);
			alipayRadion.setChecked(true);
			unionRadion.setChecked(false);
		}
	}

	private class UnionListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			payChannel = 1;
			weixinRadion.setChecked(false);
			alipayRadion.setChecked(false);
			unionRadion.setChecked(true);
		}
	}

	private class WeixinListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			payChannel = 3;
			weixinRadion.setChecked(true);
			alipayRadion.setChecked(false);
			unionRadion.setChecked(false);
		}
	}

	public void payEvent(View view) {
		String priceStr = mergerOrderResponse.getRealPrice();
		// The real price from the response becomes the amount to pay in the request.
		payRequest = getPayRequest(0, "0", priceStr);
		couponValue = Float.valueOf(mergerOrderResponse.getCouponDeratePrice());
		String payChannelStr = String.valueOf(payChannel);
		payRequest.setChannel(payChannelStr);
		
		// Parsed back from the request string, so "0" and "0.00" both give 0.0 and take the dialog
		// path, while "0.01" goes straight to the network.
		float payPrice = Float.valueOf(payRequest.getPayPrice());
		float score = Float.valueOf(mergerOrderResponse.getPointDeratePrice());
		
		boolean noNeedPayMoney;
		if (payPrice == 0) {
			noNeedPayMoney = true;
		} else {
			noNeedPayMoney = false;
		}
		
		List<String> orderIdList = selectUnPayOrderList;
		float totalPrice = Float.valueOf(mergerOrderResponse.getTotalPrice());
		// A new helper replaces the previous one on every tap, and onActivityResult forwards to
		// the latest.
		payUtil = new MergerOrderPayUitl(this, orderIdList, totalPrice, payPrice);
		
		if (noNeedPayMoney) {
			float scorePrice = score;
			scorePrice = MathUtil.transformFloat(scorePrice);
			PayDialog payDialog = new PayDialog(this, totalPrice, couponValue, scorePrice);
			// The listener captures the order list, total and dialog now. It reads payRequest,
			// payUtil and payChannel from the activity only when clicked.
			payDialog.setOkViewListener(new OKpayListener(orderIdList, totalPrice, payDialog));
			payDialog.showDialog();
		} else {
			MergerOrderPayCallback callback = new MergerOrderPayCallback(this, orderIdList, 
					totalPrice, payUtil, payChannel, api);
			NetworkTask.executeNetwork(payRequest, callback);
			showloading(true);
		}
	}

	private class OKpayListener implements View.OnClickListener {
		
		private List<String> orderIdList;
		
		private float totalPrice;
		
		private PayDialog payDialog;
		
		public OKpayListener(List<String> orderIdList, float totalPrice, PayDialog payDialog) {
			this.orderIdList = orderIdList;
			this.totalPrice = totalPrice;
			this.payDialog = payDialog;
		}

		@Override
		public void onClick(View view) {
			MergerOrderPayCallback callback = new MergerOrderPayCallback(PayMergerOrderActivity.this, orderIdList, 
					totalPrice, payUtil, payChannel, api);
			NetworkTask.executeNetwork(payRequest, callback);
			showloading(true);
			// The dialog is closed only after the request has been dispatched.
			payDialog.cancleDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded, whatever its requestCode or resultCode.
		handleUnionPay(data);
	}

	private void handleUnionPay(Intent data) {
		// Results that arrive before the first payEvent are dropped here.
		if (payUtil != null) {
			payUtil.uniopnPayCallback(data);
		}
	}

	private PayRequeset getPayRequest(int score, String couponID, String priceStr) {
		PayRequeset payRequest = new PayRequeset();
		
        String accountID = mApplication.getAccountId();
        payRequest.setAccountId(accountID);
        Log.i("", "------------用户的账号ID：" + accountID);
      
        String payChannelStr = String.valueOf(payChannel);
        payRequest.setChannel(payChannelStr);

        List<String> orderIdList = selectUnPayOrderList;
        payRequest.setOrderIdList(orderIdList);
        // The device's local IPv4 address, as returned by IpAddressUtil, is sent with the request.
        payRequest.setIpAddress(new IpAddressUtil().getLocalIpv4Address());
        // The source type is fixed at "3" for every request built on this screen.
        String mergerType = "3";
		payRequest.setPayPrice(priceStr);
		payRequest.setSourceType(mergerType);

		return payRequest;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first so the static getter stops returning this instance once destruction
		// starts.
		payMergerActivity = null;
		wakeLock.releaseWakeLock();
		wakeLock = null;
		// Removes three shared entries by key, so that no stored selections outlive this screen.
		GlobalMapManager.removeData("selectCoupon");
		GlobalMapManager.removeData("requestCoupon");
		GlobalMapManager.removeData("defaultCoupon");

		// The countdown can still be null if onCreate failed before countDown ran.
		if (countDownTask != null) {
			countDownTask.cancel();
		}
	}

	/**
	 * Returns the live instance, or null after onDestroy or before onCreate.
	 */
	public static PayMergerOrderActivity getPayMergerActivity() {
		return payMergerActivity;
	}

}

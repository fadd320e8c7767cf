/*
 * Shows the order-confirmation screen from a ConfirmOrderResponse passed in the launching intent,
 * totals its orders with per-province freight, then creates the orders and pays for them through
 * the chosen channel. onCreate reads the response, builds the list, footer, countdown and tips,
 * and each onResume with isRequestAddress set reloads addresses; onSuccess then calls setAddress,
 * which picks the address by id, recomputes totals and starts the coupon request through
 * ConfirmOrderCallback. updataActivity receives the payable amount, used points, coupon id and
 * coupon value. A pay tap runs addOrder's checks, then AddOrderTask creates orders and PayMsgTask
 * fetches a payment string that payOrder hands to the selected SDK. Results arrive in
 * handleMessage (Alipay) or onActivityResult ("pay_result") and open OrderResultActivity; the keys
 * this screen puts in GlobalMapManager are removed in onDestroy.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.obveRia.R;
import com.obveRia.adapter.ConfirmOrderAdapter;
import com.obveRia.common.Constants;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.CartFragment;
import com.obveRia.model.AddressInfo;
import com.obveRia.model.ConfirmOrderInfo;
import com.obveRia.model.CouponInfor;
import com.obveRia.model.DefaultCoupon;
import com.obveRia.model.FreightInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.model.OrderResultParameters;
import com.obveRia.model.UnSupportPost;
import com.obveRia.netTaskCallback.coupon.ConfirmOrderCallback;
import com.obveRia.netTaskCallback.order.ChangeAddressCallback;
import com.obveRia.request.AddOrderRequest;
import com.obveRia.request.AddressListRequest;
import com.obveRia.request.BaseRequest;
import com.obveRia.request.ChangeAddressRequest;
import com.obveRia.request.ConfirmOrderRequest;
import com.obveRia.request.OrderCouponRequest;
import com.obveRia.request.PayRequeset;
import com.obveRia.response.AddOrderResponse;
import com.obveRia.response.AddressListResponse;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ConfirmOrderResponse;
import com.obveRia.response.PayResponse;
import com.obveRia.util.AddressListHelper;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.IpAddressUtil;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.MathUtil;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.TimeHelper;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.HintDialog;
import com.obveRia.view.PayDialog;
import com.obveRia.view.RLScrollView;
import com.obveRia.wxapi.WeixinPayInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, Handler.Callback,
		AddressListHelper.AddressListSuccess {

	private RLScrollView mscrollView;
	/** 代表添加收货地址 */
	public static final int ORDER_ADDRESS_REQUEST = 1;
	/** 代表切换收货地址 */
	public static final int ORDER_ADDRESS_RESULT_OK = 2;
	/** 确认订单后产生的订单ID列表 */
	private List<String> orderIdList;
	/** 支付渠道：（银联、支付宝、微信）对应的值是：1，2，3 */
	private int payChannel = 2;

	/** 订单确认的返回结果 */
	private ConfirmOrderResponse result;

	/** 购物车类型 */
	private String orderType;
	/** 网络请求失败布局 */
	private View loadErrLayout;
	/** 重新加载 */
	private TextView loadAgain;
	/** 返回 */
	private ImageView back;
	/** 确认订单数据集合 */
	private List<ConfirmOrderInfo> list;
	/** 上部地址布局 */
	private View addressLayout;
	/** 结算页-收货人名字 */
	private TextView addressName;
	/** 结算页-收货人手机号 */
	private TextView addressMobile;
	/** 结算页-收货人地址 */
	private TextView addressPlace;
	/** 结算页-发货人身份证号 */
	private TextView addressCardId;
	/** 结算页-收货人设置失败信息 */
	private TextView addressMsg;
	/** 结算页-选择支付方式 */
	private TextView paywayView;
	/** 结算页-商品总金额 */
	private TextView amount2View;
    
	/** 收货地址ID */
	private String addressId;
	/** 收货地址类 */
	private AddressInfo addressInfo;
	/** 所有商品的总额 */
	private float totalPrice = 0;
	/**
	 * Points the user spends, taken from obj[1] in updataActivity. It is sent as usedPoint, and
	 * money is worked out from it at 100 points per unit.
	 */
	private int score;
	private TextView payScoreView;

	/**
	 * Message code for the Alipay result posted from the worker thread. Its value 105 keeps it
	 * apart from the countdown's code 1 in handleMessage.
	 */
	private static final int SDK_ALIPAY_FLAG = 105;

	/** 订单确认的剩余时间 */

	private TextView timeView;
	/** 倒计时 */
	private TimeHelper timeHelper;
	/** 支付结果与倒计时消息的处理 */
	protected Handler mHandler;
	/**
	 * Both handlers use this activity as their callback, so countdown ticks and Alipay results
	 * both end in handleMessage on the main thread.
	 */
	private Handler timeHandler;
	/** 商品列表 */
	private ListView orderListView;
	/** 订单结算Footer数据 */
	private View orderFooter;
	/** 优惠券item的主布局 */
	private LinearLayout orderHintLayout;
	/** 提交订单 */
	private TextView payView;
	/** 优惠券代金券过来的折后金额 */
	private float couponValue;
	/** 优惠后需支付的金额，小于0表示尚未计算 */
	private float privilege = -1;
	/** 优惠券ID */
	private String couponID = "0";
	// 银联布局&银联选择
	private View uppayView;
	/**
	 * The radio buttons are not grouped. onClick checks one and unchecks the other two by hand.
	 */
	private RadioButton uppayBtn;
	// 支付宝布局&支付宝选择
	private View alipayView;
	/**
	 * Checked in initOrderListView so the UI agrees with the default payChannel of 2.
	 */
	private RadioButton alipayBtn;

	private View weixinView;
	private RadioButton weixinBtn;
	/**
	 * Built in initOrderListView for the installed check and built again in weixinPay before
	 * sending the request.
	 */
	private IWXAPI api;

	/**
	 * Rebuilt in refreshPage. setDefaultAddress passes it the chosen provinceId so rows can show
	 * regional freight.
	 */
	private ConfirmOrderAdapter adapter;
	/** 所在的省份 */
	private String provinceId;
	/** 是否是第一次支付得到奖励标识 */
	private String isFirstWelfare = "0";
	/**
	 * 是否需要身份证输入框
	 */
	private boolean needCardId = false;
	/**
	 * 用户账户剩余的可用积分
	 */
	private String availablePoint;
	
	/**
	 * 首单福利所抵扣的最高商品单价
	 */
	private float maxPrice = 0;
	/**
	 * 返现之后送的点数
	 */
	private int welfarePoint = 0;
	
	/**
	 * Created in initReducePriceView. The coupon branch of onActivityResult calls
	 * reduceCouponPrice on it.
	 */
	private ConfirmOrderCallback couponCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData must run before initView, because initView reads result and list. setData
		// runs afterwards, because getAmount writes to amount2View, which initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		getIntentData();
		initView();
		setData();
		setListener();
	}

	/**
	 * 获取购物车、订单确认的界面跳转过来传递的参数
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		// A missing extra leaves result null, and the next line then fails. The screen can only be
		// opened with a ConfirmOrderResponse.
		result = (ConfirmOrderResponse) intent.getSerializableExtra("confirmOrderResponse");
		orderType = intent.getStringExtra("orderType");

		list = result.getConfirmOrderList();
		addressId = result.getAddressId();
		isFirstWelfare = result.getIsFirstWelfare();
		availablePoint = result.getAvailablePoint();
		String bonded = result.getIsBonded();
		
		// Only the exact value "1" requires an ID card number. Empty, null or any other value
		// turns it off.
		boolean isNeedCardID = (!TextUtils.isEmpty(bonded)) && bonded.equals("1") ? true : false;
		if (isNeedCardID) {
			needCardId = true;
		} else {
			needCardId = false;
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		timeHandler = new Handler(this);
		mHandler = new Handler(this);
		back = (ImageView) findViewById(R.id.order_back);
		mscrollView = (RLScrollView) findViewById(R.id.order_scrollView);
		addressLayout = findViewById(R.id.order_addressLayout);
		addressName = (TextView) findViewById(R.id.order_address_name);
		addressMobile = (TextView) findViewById(R.id.order_address_mobile);
		addressPlace = (TextView) findViewById(R.id.order_address_place);
		// The address text is forced to white here, whatever the layout says.
		addressPlace.setTextColor(getResources().getColor(R.color.white));
		addressCardId = (TextView) findViewById(R.id.order_address_cardId);
		addressMsg = (TextView) findViewById(R.id.order_address_msg);
		payView = (TextView) findViewById(R.id.orderFooter_pay);
		amount2View = (TextView) findViewById(R.id.orderFooter_amount2);
		paywayView = (TextView) findViewById(R.id.orderFooter_paywayText);

		// Must run before the tips and score views are set up. It inflates the footer and sets the
		// adapter that later steps assume exist.
		initOrderListView();

		// 失败界面
		loadErrLayout = findViewById(R.id.indexErr_loadLayout);
		loadAgain = (TextView) findViewById(R.id.indexErr_load);
		addressLayout.setFocusable(true);
		// Scrolls to y = 20 with the address block focusable, so the screen opens at the top
		// rather than jumping to a focused child lower down.
		mscrollView.smoothScrollTo(0, 20);
		// 倒计时
		initCountdownView();
		/** 订单下部分的提示信息显示 */
		initHintView();
		// 可获得积分
		initScoreHintView(totalPrice);
	}

	/** 设置布局数据 */
	private void setData() {
		// On the first call provinceId is still null, so no freight is added and the label shows
		// product totals only until an address is set.
		totalPrice = getAmount(list, provinceId);
	}

	/**
	 * 初始化订单确认时间
	 */
	private void initCountdownView() {
		// Cancelled first so that a refreshPage call does not leave two timers posting ticks to
		// timeHandler.
		if (timeHelper != null) {
			timeHelper.cancel();
		}

		// 计算时间
		long validTime = Long.valueOf(result.getEndSecond()) * 1000L;

		// validTime is endSecond × 1000; for example "900" gives 900000 ms. Long.valueOf throws
		// NumberFormatException on a non-numeric value.
		timeView = (TextView) findViewById(R.id.order_time);
		timeView.setText(TimeUtils.getDataTime(validTime));
		// 倒计时开始
		timeHelper = new TimeHelper(timeHandler, validTime);
		// The timer posts what = 1 messages carrying the remaining time, and handleMessage formats
		// them the same way as the initial text.
		timeHelper.showTime();
	}

	/**
	 * 初始化订单确认页面的布局
	 */
	private void initOrderListView() {
		orderListView = (ListView) findViewById(R.id.order_ListView);

		// 底部数据
		orderFooter = getLayoutInflater().inflate(R.layout.order_footer, null);
		uppayView = orderFooter.findViewById(R.id.order_footer_uppayLayout);
		uppayBtn = (RadioButton) orderFooter.findViewById(R.id.order_footer_uppay);

		alipayView = orderFooter.findViewById(R.id.order_footer_alipayLayout);
		alipayBtn = (RadioButton) orderFooter.findViewById(R.id.order_footer_alipay);

		weixinView = orderFooter.findViewById(R.id.order_footer_weixinLayout);
		weixinBtn = (RadioButton) orderFooter.findViewById(R.id.order_footer_weixin);
		View weixinLine = orderFooter.findViewById(R.id.order_footer_weixinLine);

		alipayBtn.setChecked(true);
		// 是否更新页面 控制 微信支付的布局
		if (mApplication.getIsDisplayWeixinPay().equals("1")) {
			orderFooter.findViewById(R.id.order_footer_weixinLayout).setVisibility(View.VISIBLE);
			orderFooter.findViewById(R.id.order_footer_weixinLine).setVisibility(View.VISIBLE);
		}
		// 判断是否是否安装微信
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
		// Runs after the flag check, so a missing WeChat app hides the rows even when the flag
		// turned them on.
		if (!api.isWXAppInstalled()) {
			weixinView.setVisibility(View.GONE);
			weixinLine.setVisibility(View.GONE);
		}

		// Added before setAdapter, which older ListView versions require for footers.
		orderListView.addFooterView(orderFooter);
		
		List<UnSupportPost> unSupportPostList = result.getUnSupportAreaProductInfos();
		// Published for addOrder, which refuses to submit while this list has entries. refreshPage
		// and onActivityResult replace or remove it, and onDestroy removes it.
		GlobalMapManager.putData("unSupportPostList", unSupportPostList );
		adapter = new ConfirmOrderAdapter(list, provinceId, this, addressId);
		orderListView.setAdapter(adapter);
	}

	/**
	 * 初始化提示信息的显示内容
	 */
	private void initHintView() {
		orderHintLayout = (LinearLayout) findViewById(R.id.order_msg2Layout);
		// 订单结算底部提示数据
		if (result.getTips() != null && result.getTips().size() > 0) {
			orderHintLayout.setVisibility(View.VISIBLE);
			// Cleared first so a refresh does not stack duplicate tip rows.
			orderHintLayout.removeAllViews();
			for (String hintMsg : result.getTips()) {
				View child = getLayoutInflater().inflate(R.layout.order_msg_item, null);
				TextView text = (TextView) child.findViewById(R.id.orderMsgItem_msg);
				text.setText(hintMsg);
				text.setTextSize(12);
				text.setTextColor(getResources().getColor(R.color.grey));
				orderHintLayout.addView(child);
			}
		} else {
			orderHintLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新付款后可获得的积分提示
	 */

	private void initScoreHintView(float payMoneyCount) {
		payScoreView = (TextView) findViewById(R.id.payScoreView);
		// 滤出点数
		int score = (int) MathUtil.round(payMoneyCount, 0, BigDecimal.ROUND_HALF_UP);
		// 判断分数是否为零 控制显示
		if (score == 0) {
			payScoreView.setVisibility(View.GONE);
		} else {
			// Example: payMoneyCount 12.5 rounds half-up to 13, and a factor of 1.5 gives 19.5,
			// which truncates to 19 points. The local score shadows the field, so the points used
			// for payment are left unchanged.
			float scoreFactor = result.getShoppingBackPointFactor();
			score = (int) (score * scoreFactor);
			payScoreView.setVisibility(View.VISIBLE);
			String hint = "付款成功后将获得" + score + "积分，下次购物时可抵减现金。";
			payScoreView.setText(hint);
		}
	}

	/**
	 * 刷新界面
	 */
	public void refreshPage(ConfirmOrderResponse confirmOrderResponse) {
		// Replaces the whole confirmation state. Address, coupons and countdown are all rebuilt
		// from the new response.
		result = confirmOrderResponse;
		list = result.getConfirmOrderList();
		if (!Verifier.isEffectiveList(list)) {
			// Closes the screen when the new response has no orders left.
			finish();
		} else {
			String bonded = result.getIsBonded();
			boolean isNeedCardID = (!TextUtils.isEmpty(bonded)) && bonded.equals("1") ? true : false;
			if (isNeedCardID) {
				needCardId = true;
			} else {
				needCardId = false;
			}

			// Recomputes totals with the provinceId already chosen, so freight is kept.
			setData();
			
			List<UnSupportPost> unSupportPostList = result.getUnSupportAreaProductInfos();
			// Removed and put again so the key always reflects the latest response, even when its
			// list is null.
			GlobalMapManager.removeData("unSupportPostList");
			GlobalMapManager.putData("unSupportPostList", unSupportPostList );
			adapter = new ConfirmOrderAdapter(list, provinceId, this, addressId);
			orderListView.setAdapter(adapter);
			/** 倒计时 */
			initCountdownView();
			/** 下部的提示信息 */
			initHintView();

			// Reloads the address list. onSuccess then leads to setAddress and a fresh coupon
			// request for the new confirmId.
			AddressListHelper addressHelper = new AddressListHelper(this);
			addressHelper.getAddress();
		}
	}

	/** 设置收货地址信息 */
	private void setAddress() {
		// A cached list is used at once. Otherwise AddressTask fetches it and then runs the same
		// three steps.
		if (mApplication.getAddressList() != null) {
			addressInfo = getAddressById(addressId);
			setDefaultAddress(addressInfo);
			initReducePriceView();
		} else {
			showloading(true);
			AddressTask addressTask = new AddressTask();
			addressTask.execute();
		}
	}
	
	/**
	 * Asks the server for coupons of type "1" for this confirmId and stores the request under
	 * "requestCoupon". It stores the response's best coupon under "defaultCoupon", then passes the
	 * callback the available points and the base amount totalPrice − maxPrice, e.g. 120.00 − 30.00
	 * = 90.0.
	 */
	private void initReducePriceView() {
		// 得到优惠券信息
		KplusApplication application = KplusApplication.getInstance();
		String accountId = application.getAccountId();
		String type = "1";
		String confirmId = result.getConfirmId();
		BaseRequest<BaseResponse> requestData = new OrderCouponRequest(accountId, type, confirmId, null, null);
		GlobalMapManager.putData("requestCoupon", requestData);
		
		GlobalMapManager.getData("defaultCoupon");
		
		DefaultCoupon defaultCoupon = result.getMaxCouponInfo();
		GlobalMapManager.putData("defaultCoupon", defaultCoupon);
		couponCallback = new ConfirmOrderCallback(availablePoint,
				orderFooter,MathUtil.sub(Float.toString(totalPrice), Float.toString(maxPrice)),
				maxPrice,welfarePoint);
		NetworkTask.executeNetwork(requestData, couponCallback);

	}

	/**
	 * 得到所有订单的总金额（含邮费）
	 * @param confirmList
	 *            确认订单的列表
	 * @param province
	 *            收货地址的省份Id
	 * @return 所有订单的总金额
	 */
	private float getAmount(List<ConfirmOrderInfo> confirmList, String province) {
		// Reset at the start because this runs again on every address change. Without it the sums
		// would build up.
		totalPrice = 0;
		maxPrice = 0;
		// Sums are kept in BigDecimal to avoid drift from float addition. Only the final result
		// goes back to float.
		BigDecimal total = new BigDecimal(totalPrice);
		for (ConfirmOrderInfo confirmOrderInfo : confirmList) {
			BigDecimal confirmTotal = new BigDecimal(confirmOrderInfo.getTotalPrice());
			total = total.add(confirmTotal);
			
			// With the first-order welfare flag set, maxPrice follows the highest salesPrice
			// across all products. For example, a max of 20 and an item at 25 give 20 − 25 = −5 <
			// 0.005, so the max becomes 25, while an item at 10 leaves it unchanged.
			if (isFirstWelfare.equals("1")) {
				for (OrderProductInfo info : confirmOrderInfo.getOrderDetailList()) {
					// 大于上一个商品的单价，则保留本条
					if (MathUtil.sub(Float.toString(maxPrice), info.getSalesPrice()) < 0.005F) {
						BigDecimal salePrice = new BigDecimal(info.getSalesPrice());
						maxPrice = salePrice.floatValue();
					}
				}
			}
			// 得到邮费
			if (!StringUtils.isEmpty(province)) {
				List<FreightInfo> freightList = confirmOrderInfo.getFreights();
				String postPrice = getFreight(province, freightList).toString();
				BigDecimal freight = new BigDecimal(postPrice);// 得到区域邮费
				total = total.add(freight);
			}
		}
		
		// Reloaded from the response on each call, so the welfare deduction below is applied once
		// and not again on later recalculations.
		availablePoint = result.getAvailablePoint();

		// welfarePoint is maxPrice × 100. With maxPrice 25.00 and 3000 points, 2500 < 3000 leaves
		// availablePoint "500". With only 1800 points, welfarePoint is capped at 1800,
		// availablePoint becomes "0" and maxPrice shrinks to 18.00.
		if (isFirstWelfare.equals("1")) {
			
			welfarePoint = (int) MathUtil.mul(Float.toString(maxPrice), Integer.toString(100));
			// parseInt throws on a null or non-numeric availablePoint.
			int point = Integer.parseInt(availablePoint);
			if (welfarePoint < point) {
				availablePoint = String.valueOf(point - welfarePoint);
			} else {
				welfarePoint = point;
				availablePoint = String.valueOf(0);
				maxPrice = MathUtil.div(Integer.toString(welfarePoint), Integer.toString(100), 2);
				
			}
		}

		totalPrice = total.floatValue();
		totalPrice = MathUtil.transformFloat(totalPrice);
		// Shows the total before coupons. updataActivity later replaces it with the discounted
		// amount.
		amount2View.setText("总计￥" + totalPrice);
		Log.i("", "yyyyyyyy11==" + maxPrice);
		return totalPrice;
	}

	/**
	 * 根据收货地址的省份id获取到相应的邮费
	 * @param provinceIdParam
	 *            省份的Id
	 * @param freights
	 *            邮费数据集合
	 * @return 与对应省份Id相应的邮费
	 */
	private Float getFreight(String provinceIdParam, List<FreightInfo> freights) {
		// Returns the logistics money of the first FreightInfo whose province ids contain the
		// given id, and 0.0 when none match. Float.valueOf throws on a non-numeric amount.
		Float logisticsFee = 0.0f;
		for (FreightInfo freightInfo : freights) {
			for (String provinceItem : freightInfo.getProvinceIds()) {
				if (provinceItem.equals(provinceIdParam)) {
					logisticsFee = Float.valueOf(freightInfo.getLogisticsMoney());
					return logisticsFee;
				}
			}
		}
		return logisticsFee;
	}

	/** 设置第一个收货人信息 */
	private void setDefaultAddress(AddressInfo addressInfo) {
		View addressIconView = findViewById(R.id.order_address_left);
		int addressLeftPading = ScreenUtils.dip2px(this, 15);
		int addressTopPading = ScreenUtils.dip2px(this, 10);
		// A null address shows the "set an address" message, clears the fields and drops the
		// vertical padding. provinceId and the totals stay as they were.
		if (addressInfo == null) {
			/** 设置收货人部分的左右填充 */
			addressLayout.setPadding(addressLeftPading, 0, addressLeftPading, 0);
			addressMsg.setVisibility(View.VISIBLE);
			addressMobile.setText("");
			addressName.setText("");
			addressPlace.setText("");
			addressCardId.setText("");
			addressIconView.setVisibility(View.GONE);
		} else {
			addressLayout.setPadding(addressLeftPading, addressTopPading, addressLeftPading, addressTopPading);
			addressIconView.setVisibility(View.VISIBLE);
			addressMsg.setVisibility(View.GONE);
			addressName.setText(addressInfo.getName());
			addressMobile.setText(addressInfo.getMobile());
			// Province, city and district ids are turned into names from the local database cache
			// before the address line is built.
			String provinceName = mApplication.dbCache.getProvinceById(addressInfo.getProvince());
			String cityName = mApplication.dbCache.getCityById(addressInfo.getCity());
			String districtName = mApplication.dbCache.getDistrictById(addressInfo.getDistrict());
			String place = "收货地址：" + provinceName + cityName + districtName + addressInfo.getDetail();
			addressPlace.setText(place);

			// The ID card line is filled only for bonded orders and is hidden otherwise.
			if (needCardId) {
				addressCardId.setText("身份证号：" + addressInfo.getCardID());
			} else {
				addressCardId.setText("");
				addressCardId.setVisibility(View.GONE);
			}
			// The chosen province drives freight: totals are recomputed, and the adapter is told
			// the province so its rows match.
			provinceId = addressInfo.getProvince();
			totalPrice = getAmount(list, provinceId);
			if (adapter != null) {
				adapter.setProvinceId(provinceId);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 根据从购物车或者订单确认界面传递过来的收货地址ID来显示默认的收货地址信息
	 * @param Id
	 *            收货地址Id
	 * @return 与收货地址Id相对应的收货地址信息
	 */
	private AddressInfo getAddressById(String Id) {
		// Returns null when no list is cached or no entry has this id. setDefaultAddress treats
		// null as having no address.
		if (mApplication.getAddressList() != null) {
			for (AddressInfo addressInfo : mApplication.getAddressList()) {
				if (Id.equals(addressInfo.getAddressId())) {
					return addressInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 设置控件的各种监听事件
	 */
	private void setListener() {
		// Each payment choice registers both its row and its radio button, and onClick handles
		// both ids the same way.
		back.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		payView.setOnClickListener(this);
		// 银联支付
		uppayView.setOnClickListener(this);
		uppayBtn.setOnClickListener(this);
		// 支付宝支付
		alipayView.setOnClickListener(this);
		alipayBtn.setOnClickListener(this);
		// weixin
		weixinView.setOnClickListener(this);
		weixinBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderFooter_pay:// 支付
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("appVersion", mApplication.getCurrentVer());
			// Records an analytics event with the app version before any checks run.
			MobclickAgent.onEvent(this, "SubmitOrder_toPay", map);
			// Set before submitting so that onResume closes the page when it returns to the
			// foreground after an external payment screen. Every early return in addOrder and a
			// failed AddOrderTask clear it again.
			isAgainRequestOrder = true;
			// Blocks a second tap while the order is being created. onResume, each early return
			// in addOrder and a failed AddOrderTask make the button clickable again.
			payView.setClickable(false);
			addOrder();
			// Runs after addOrder returns. A direct requestAddOrder inside addOrder has already
			// checked the old ids, and AddOrderTask sets new ones later in onPostExecute.
			orderIdList = null;
			break;
		case R.id.order_back:
			finish();
			break;
		case R.id.order_addressLayout:// 收货人地址
			addressManager();
			break;

		case R.id.order_footer_alipayLayout:
		case R.id.order_footer_alipay:// 选择支付宝支付
			// Channel codes follow the field's comment: 1 UnionPay, 2 Alipay, 3 WeChat. paywayView
			// shows the chosen name.
			payChannel = 2;
			paywayView.setText("支付宝");
			uppayBtn.setChecked(false);
			alipayBtn.setChecked(true);
			weixinBtn.setChecked(false);
			break;
		case R.id.order_footer_weixinLayout:
		case R.id.order_footer_weixin:// 选择微信支付
			payChannel = 3;
			paywayView.setText("微信");
			uppayBtn.setChecked(false);
			alipayBtn.setChecked(false);
			weixinBtn.setChecked(true);
			break;
		case R.id.order_footer_uppayLayout:
		case R.id.order_footer_uppay:// 选择银联支付
			payChannel = 1;
			paywayView.setText("银联");
			uppayBtn.setChecked(true);
			alipayBtn.setChecked(false);
			weixinBtn.setChecked(false);
			break;
		}
	}

	/**
	 * 收货地址事件处理
	 */
	private void addressManager() {
		// 处理是否真正的需要进行收货地址的请求
		isRequestAddress = true;
		// With no address, the add screen opens; otherwise the list opens with the current id.
		// Both use ORDER_ADDRESS_REQUEST so onActivityResult handles either result.
		if (addressInfo == null) {
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("needCardId", needCardId);

			startActivityForResult(intent, ORDER_ADDRESS_REQUEST);
		} else {
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("needCardId", needCardId);
			intent.putExtra("addressId", addressId);

			startActivityForResult(intent, ORDER_ADDRESS_REQUEST);
		}
	}

	/** 生成订单并付款 */
	private void addOrder() {
		// Any non-empty list of undeliverable products blocks submission and shows a dialog
		// instead.
		List<UnSupportPost> unSupportPostList = (List<UnSupportPost>) GlobalMapManager.getData("unSupportPostList");
		if (Verifier.isEffectiveList(unSupportPostList)) {
			/**防止界面卡死*****/
			payView.setClickable(true);
			isAgainRequestOrder = false;
			//无法配送至的收货地址
			String hint = "部分商品无法配送至您当前的收货地址，您可以将这些商品放回购物车，或者修改收货地址。";
			List<String> contentList = new ArrayList<String>();
			contentList.add(hint);
			HintDialog dialog = new HintDialog(this, "", contentList);
			dialog.setBottomText("我知道了");
			dialog.showDialog();
			
			return;
		}
		
		// A missing id and a missing address object both show the same toast.
		if (StringUtils.isEmpty(addressId)) {
			payView.setClickable(true);
			isAgainRequestOrder = false;
			ToastUtil.showToast(this, R.string.inputAddress);
			return;
		}
		if (addressInfo == null) {
			payView.setClickable(true);
			isAgainRequestOrder = false;
			ToastUtil.showToast(this, R.string.inputAddress);
			return;
		}
		// 跳转到收货地址的界面
		if (inputIDcard()) {
			// inputIDcard has already opened the address editor, so this only restores the button
			// and the flag.
			payView.setClickable(true);
			isAgainRequestOrder = false;
			return;
		}

		// Exact zero appears only after updataActivity reports nothing left to pay. The initial −1
		// means "not computed" and skips the dialog.
		boolean noNeenPayMoney = privilege == 0 ? true : false;
		if (noNeenPayMoney) {
			// Points become money at 100 per unit; for example, 1500 points show as 15.00 in the
			// confirmation dialog.
			float scorePrice = score / 100f;
			scorePrice = MathUtil.transformFloat(scorePrice);
			final PayDialog payDialog = new PayDialog(this, totalPrice, couponValue, scorePrice);
			// OK creates the order and closes the dialog. Cancel closes it and restores the button
			// and the flag that a pay tap had set.
			payDialog.setOkViewListener(new View.OnClickListener() {
				public void onClick(View v) {
					requestAddOrder();
					payDialog.cancleDialog();
				}
			});
			payDialog.setCancleViewListener(new View.OnClickListener() {
				public void onClick(View v) {
					payDialog.cancleDialog();
					isAgainRequestOrder = false;
					payView.setClickable(true);
				}
			});
			payDialog.showDialog();
		} else {
			requestAddOrder();
		}
	}

	/**
	 * 判断是否符合条件进行身份证号的输入
	 * @return 是否需要跳转到收货地址页面进行身份证信息的输入
	 */
	private boolean inputIDcard() {
		// Returns true and opens AddAddressActivity on the current address, with forbidRemove,
		// when the order is bonded and the address has no card number.
		boolean needInput = true;
		if (needCardId && StringUtils.isEmpty(addressInfo.getCardID())) {
			isAgainRequestOrder = false;
			showToast("请在收货地址中填入身份证信息");
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("needCardId", needCardId);
			intent.putExtra("addressInfo", addressInfo);
			intent.putExtra("forbidRemove", true);
			startActivityForResult(intent, ORDER_ADDRESS_REQUEST);
		} else {
			needInput = false;
		}
		return needInput;
	}

	/**
	 * 确认订单并获取订单ID
	 */
	public void requestAddOrder() {
		// If earlier orders already exist, they are only paid. Otherwise new orders are created
		// first, and AddOrderTask calls pay when done.
		if (orderIdList != null && orderIdList.size() > 0) {
			pay();
		} else {
			showloading(true);
			AddOrderTask addOrderTask = new AddOrderTask();
			addOrderTask.execute();
		}
	}

	/** 拼接订单付款消息串 */
	public void pay() {
		showloading(true);
		PayMsgTask payMsgTask = new PayMsgTask();
		payMsgTask.execute();
	}

	/** 付款操作 */
	public void payOrder(String payStr) {

		// Any channel value other than 1, 2 or 3 does nothing.
		if (payChannel == 1) {// 银联支付
			upPay(payStr);
		} else if (payChannel == 2) {// 支付宝
			alipay(payStr);
		} else if (payChannel == 3) { // 微信支付
			System.out.println("微信支付报文----" + payStr);
			weixinPay(payStr);
		}
	}

	// 银联支付报文
	private void upPay(String uppayStr) {
		// The UnionPay screen is started for a result. onActivityResult then reads its
		// "pay_result" extra.
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, uppayStr, Constants.UPPAY_SERVERMODE);
	}


	/* 微信支付 */
	private void weixinPay(String paystring) {
		// 拆解Json串，提取参数
		WeixinPayInfo wpi = new Gson().fromJson(paystring, WeixinPayInfo.class);
		// The JSON from the server is parsed into WeixinPayInfo, and its fields are copied one by
		// one into PayReq.
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
		if (!api.isWXAppInstalled()) {
			showToast("您还没有安装微信");
		} else {
			PayReq req = new PayReq();
			req.appId = wpi.getAppid();
			req.partnerId = wpi.getPartnerid();
			req.prepayId = wpi.getPrepayid();
			req.nonceStr = wpi.getNoncestr();
			req.timeStamp = wpi.getTimestamp();
			req.packageValue = wpi.getPackageName();
			req.sign = wpi.getSign();
			OrderResultParameters pars = getPars();
			// extData carries the result-screen parameters as JSON together with the pay request.
			req.extData = new Gson().toJson(pars);
			Log.d("kkj", "调起支付的package串：" + req.packageValue);
			// The app id is registered right before sendReq so the request is accepted under that
			// id.
			api.registerApp(Constants.WEIXIN_APP_ID);
			api.sendReq(req);
		}
	}

	/**
	 * 得到支付结果页所需要传递的参数
	 * 
	 * @return 支付结果参数
	 */
	private OrderResultParameters getPars() {
		// scorePrice is (score + welfarePoint) / 100 to two decimals; for example, 500 + 2500
		// gives 30.00. realPrice is privilege, which AddOrderTask has set to totalPrice if no
		// coupon result arrived.
		OrderResultParameters pars = new OrderResultParameters();
		pars.setOrderIdList(orderIdList);
		pars.setTotalPrice(totalPrice);
		pars.setDetail(false);
		pars.setRealPrice(privilege);
		pars.setCouponPrice(couponValue);
		float scorePrice = MathUtil.div(Integer.toString(score + welfarePoint), Integer.toString(100), 2);
		scorePrice = MathUtil.transformFloat(scorePrice);
		pars.setScorePrice(scorePrice);

		return pars;
	}

	private void alipay(final String payInfo) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
		// string is posted back to mHandler as an SDK_ALIPAY_FLAG message.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderActivity.this);
				// 调用支付接口
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_ALIPAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only ORDER_ADDRESS_RESULT_OK is handled, and it returns early, so the payment-result
		// check below is skipped. data must be non-null for that result.
		if (requestCode == ORDER_ADDRESS_REQUEST) {// 收货地址按钮
			switch (resultCode) {
			case ORDER_ADDRESS_RESULT_OK:
				addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
				if (addressInfo != null) {
					Log.i("", "---------切换收货地址：>>>>>>>");
					// The new id is written into result too, because ChangeAddressCallback is
					// given result, and later requests read its confirmId.
					addressId = addressInfo.getAddressId();
					result.setAddressId(addressId);

					String accountId = mApplication.getAccountId();
					String confirmId = result.getConfirmId();
					String type = CartFragment.type;
					String cartToken=null;
					// This reads the cart fragment's static orderType, whereas AddOrderTask uses
					// this activity's orderType. The cart token is sent only for "2".
					if ("2".equals(CartFragment.orderType)) {
						cartToken = mApplication.getCartToekn();
					}
					ChangeAddressRequest request = new ChangeAddressRequest(accountId, confirmId, type,cartToken, addressId);
					ChangeAddressCallback callBack = new ChangeAddressCallback(this, result);
					NetworkTask.executeNetwork(request, callBack);
					showloading(true);
					// Set to false so onResume does not reload addresses while the change-address
					// request is pending.
					isRequestAddress = false;
				} else {
					// No address came back. The undeliverable list is dropped, and onResume
					// reloads addresses because the flag is set to true.
					GlobalMapManager.removeData("unSupportPostList");
					isRequestAddress=true;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					Log.i("", "---------切换收货地址为空：>>>>>>>");
				}

				return;
			default:
				break;
			}
		} else if (requestCode == ConfirmOrderCallback.SELECT_COUPON_REQUEST) {
			// The coupon may be null. Then "defaultCoupon" is left as it was, but
			// reduceCouponPrice still runs with null.
			Bundle bundle = data.getExtras();
			CouponInfor couponInfor = (CouponInfor) bundle.getSerializable("coupon");
			if (couponInfor != null) {//说明有使用优惠券
				String content = couponInfor.getTypeHint();
				DefaultCoupon defaultCoupon = new DefaultCoupon(content, couponInfor);
				
				GlobalMapManager.putData("defaultCoupon", defaultCoupon);
			}
				
			couponCallback.reduceCouponPrice(couponInfor);
			// Stops onResume from reloading addresses, which would go through setAddress and
			// restart the coupon request, undoing the choice.
			isRequestAddress = false;
		}

		/** 通过判断data来防止null状态的指针出现 */
		if (data != null) {
			String payResult = data.getExtras().getString("pay_result");
			if (!StringUtils.isEmpty(payResult)) {
				isRequestAddress = false;
				if (payResult.equalsIgnoreCase("success")) {
					// 交易成功
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("accountId", mApplication.getAccountId());
					map.put("appVersion", mApplication.getCurrentVer());
					// The event value is the total truncated to an int, e.g. 99.9 gives 99.
					MobclickAgent.onEventValue(this, "Order_payedOk", map, (int) totalPrice);
					Intent intent = new Intent(this, OrderResultActivity.class);
					intent.putExtra("isPay", true);
					OrderResultParameters pars = getPars();
					intent.putExtra("Parameters", pars);
					startActivity(intent);
					finish();

				} else if (payResult.equalsIgnoreCase("fail")) {
					// 交易失败
					Intent intent = new Intent(this, OrderResultActivity.class);
					intent.putExtra("isPay", false);
					OrderResultParameters pars = getPars();
					intent.putExtra("Parameters", pars);
					startActivity(intent);
					finish();
				} else if (payResult.equalsIgnoreCase("cancel")) {
					// 交易取消
					Intent intent = new Intent(this, OrderResultActivity.class);
					intent.putExtra("isPay", false);
					OrderResultParameters pars = getPars();
					intent.putExtra("Parameters", pars);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * 确认订单界面更新界面数据。
	 * @see BaseActivity#updataActivity(java.lang.Object[])
	 */
	public void updataActivity(Object... obj) {
		// obj must hold at least four items: Float payable amount, Integer points, String coupon
		// id and Float coupon value. Other types throw ClassCastException.
		super.updataActivity(obj);
		/**优惠券和积分的计算处理,可用Price*/
		privilege = (Float) obj[0];
		/**优惠的点数*/
		score = (Integer) obj[1];
		couponID = (String) obj[2];
		couponValue = (Float) obj[3];
		privilege = MathUtil.transformFloat(privilege);
		String priceStr = String.valueOf(privilege);
		amount2View.setText("总计￥" + priceStr);
		// The points hint is recomputed from the discounted amount, not from the original total.
		initScoreHintView(privilege);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Countdown tick. At zero or below, the timer is stopped and the screen closes.
			long timeCount = (Long) msg.obj;
			if (timeCount > 0) {
				/** 设置当前的倒计时 */
				timeView.setText(TimeUtils.getDataTime(timeCount));
			} else {
				timeHelper.cancel();
				/** 倒计时结束直接将界面结束 */
				finish();
			}
			break;
		case SDK_ALIPAY_FLAG: {
			// Parses the raw Alipay result string. Only resultStatus decides the outcome,
			// following the comments below.
			com.obveRia.alipay.Result resultObj = new com.obveRia.alipay.Result((String) msg.obj);
			String resultStatus = resultObj.resultStatus;

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				successPayResult();
			} else {
				// “8000”代表还在等待支付结果确认
				if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtil.showToast(this, "支付结果确认中");

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					faileto();
				}
			}
			break;
		}

		default:
			break;
		}
		return true;
	}

	/**
	 * Shows the result screen as unpaid with the current parameters and closes this one.
	 * PayMsgTask uses it for every failure path.
	 */
	private void faileto() {
		// 支付失败
		Intent intent = new Intent(this, OrderResultActivity.class);
		intent.putExtra("isPay", false);
		OrderResultParameters pars = getPars();
		intent.putExtra("Parameters", pars);
		startActivity(intent);
		finish();
	}

	/**
	 * Records the paid event with the truncated total, then shows the result screen as paid and
	 * closes this one.
	 */
	private void successPayResult() {
		// 支付成功
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountId", mApplication.getAccountId());
		map.put("appVersion", mApplication.getCurrentVer());
		MobclickAgent.onEventValue(this, "Order_payedOk", map, (int) totalPrice);
		Intent intent = new Intent(this, OrderResultActivity.class);
		intent.putExtra("isPay", true);
		OrderResultParameters pars = getPars();
		intent.putExtra("Parameters", pars);
		startActivity(intent);
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped so no ticks reach a destroyed activity. The global keys this screen
		// uses are removed so the next order starts clean.
		if (timeHelper != null) {
			timeHelper.cancel();
			timeHelper = null;
		}
		GlobalMapManager.removeData("selectCoupon");
		GlobalMapManager.removeData("requestCoupon");
		GlobalMapManager.removeData("defaultCoupon");
		GlobalMapManager.removeData("unSupportPostList");
	}

	/**判断是否应该进行收货地址的请求*/
	private boolean isRequestAddress = true, isAgainRequestOrder = false;

	protected void onResume() {
		super.onResume();
		// The pay button is always re-enabled here, undoing the lock set on a pay tap.
		payView.setClickable(true);
		// True at first, so the first resume after onCreate loads addresses and, through
		// onSuccess, fills the address and coupons.
		if (isRequestAddress) {
			new AddressListHelper(this).getAddress();
		}
		
		if (isAgainRequestOrder) {
			isAgainRequestOrder = false;
			Log.i("", "---------需要关闭orderActivity");
			finish();
		} else {
			// Page analytics start only when the screen stays open. onPause ends the same "Order"
			// page.
			MobclickAgent.onEvent(this, "SubmitOrderPage");
			MobclickAgent.onPageStart("Order");
			MobclickAgent.onResume(this);
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Order");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSuccess() {
		// Called by AddressListHelper once addresses are loaded. It continues with setAddress.
		setAddress();
	}

	/** 返回时停止倒计时并关闭界面 */
	@Override
	public void backEvent(View view) {
		// Back also stops the countdown before closing, so the timer does not keep posting.
		if (timeHelper != null) {
			timeHelper.cancel();
			timeHelper = null;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through backEvent and is consumed. Other keys keep their
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backEvent(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 增加订单请求 */
	class AddOrderTask extends AsyncTask<Void, Void, BaseResponse> {
		protected BaseResponse doInBackground(Void... params) {
			// Runs off the main thread but reads and writes the activity's fields. privilege is
			// set here when still negative.
			AddOrderRequest request = new AddOrderRequest();
			request.setAccountId(mApplication.getAccountId());
			request.setAddressId(addressId);
			request.setType(orderType);
			request.setFirstWelfarePoint(String.valueOf(welfarePoint));
			// 未经优惠计算时按总价提交
			boolean isOriginal = privilege < 0;
			if (isOriginal) {
				privilege = totalPrice;
			}
			request.setCouponPrice(String.valueOf(privilege));
			request.setUsedPoint(String.valueOf(score));
			// 优惠券ID
			request.setCouponId(couponID);
			// 渠道类型
			String chanel = mApplication.getIntChannel();
			request.setChannel(chanel);
			// The cart token is attached only for order type "2".
			if ("2".equals(orderType)) {
				request.setCartToken(mApplication.getCartToekn());
			}
			request.setConfirmId(result.getConfirmId());
			
			request.setTotalPrice(totalPrice+"");
			BaseResponse response = null;
			try {
				// Any exception leaves the response null, and onPostExecute treats that as a
				// network error.
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			if (result == null) {
				payView.setClickable(true);
				isAgainRequestOrder = false;
				showToast("亲，您的网络不给力哦~");
			} else {
				// Status 1 means the call went through; ResponseUtils then decides whether the
				// body is a success. Failures show the server message, or a message mapped from
				// the error code when it is empty.
				if (result.getStatus() == 1) {
					AddOrderResponse response = new Gson().fromJson(result.getParams(), AddOrderResponse.class);
					System.out.println("增加订单-------" + result.getParams());
					if (!ResponseUtils.isOk(response, OrderActivity.this)) {
						payView.setClickable(true);
						isAgainRequestOrder = false;
						if (StringUtils.isEmpty(response.getErrorMessage())) {
							showToast(ErrMsgUtil.getAddOrderErr(response.getErrorCode()));
						} else {
							showToast(response.getErrorMessage());
						}
					} else {
						// The new order ids are kept so requestAddOrder can pay them again without
						// creating new orders.
						orderIdList = response.getOrderIds();
						pay();// 立即付款
					}
				} else {
					payView.setClickable(true);
					isAgainRequestOrder = false;
					showToast(getResponMsg(result.getStatus()));
				}
			}
		}
	}

	/** 异步请求收货地址消息 */
	class AddressTask extends AsyncTask<Void, Void, BaseResponse> {
		@Override
		protected BaseResponse doInBackground(Void... params) {
			AddressListRequest request = new AddressListRequest();
			request.setAccountId(mApplication.getAccountId());
			BaseResponse response = null;
			try {
				// The fetched list is stored app-wide, so the next setAddress uses the cache
				// instead of another request.
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				Log.e("ShopDemo", "获取收货地址异常" + e.toString());
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			showloading(false);
			super.onPostExecute(result);
			if (result == null) {
				showToast("亲，您的网络不给力哦~");
			} else {
				if (result.getStatus() == 1) {
					AddressListResponse response = new Gson().fromJson(result.getParams(), AddressListResponse.class);
					if (!ResponseUtils.isOk(response, OrderActivity.this)) {
						showToast(ErrMsgUtil.getAddressErr(response.getErrorCode()));
					} else {
						// Same sequence as the cached branch of setAddress: pick the address by
						// id, show it, then request coupons.
						mApplication.setAddressList(response.getAddressList());
						addressInfo = getAddressById(addressId);
						setDefaultAddress(addressInfo);
						initReducePriceView();
					}
				} else {
					showToast(getResponMsg(result.getStatus()));
				}
			}

		}
	}

	/** 从购物车到订单确认的请求 */
	class ConfirmTask extends AsyncTask<Void, Void, BaseResponse> {
		/** 获取所有选中产品的Id List */
		private List<String> getIDlist() {
			// Sends the ids of cart products that are normally selected, along with the cart type,
			// plus a cart token for order type "2".
			List<OrderProductInfo> cartList = mApplication.getCartList();
			return getSelectIDlist(cartList);
		}

		/** 获取选中产品的Id List */
		private List<String> getSelectIDlist(List<OrderProductInfo> cartList) {
			List<String> productIdList = new ArrayList<String>();
			for (OrderProductInfo product : cartList) {
				if (product.isNormalSelect()) {
					productIdList.add(product.getProductId());
				}
			}
			return productIdList;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			ConfirmOrderRequest request = new ConfirmOrderRequest();
			List<String> productIdsList = getIDlist();
			request.setProductIds(productIdsList);
			request.setAccountId(mApplication.getAccountId());
			request.setType(CartFragment.type);
			if ("2".equals(orderType)) {
				request.setCartToken(mApplication.getCartToekn());
			}

			BaseResponse response = null;
			try {
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			if (result == null) {
				showToast("亲，您的网络不给力哦~");
			} else {
				if (result.getStatus() == 1) {
					ConfirmOrderResponse response = JsonUtils.fromJson(result.getParams(), ConfirmOrderResponse.class);
					System.out.println("确认订单--------" + result.getParams());
					if (!ResponseUtils.isOk(response, OrderActivity.this)) {
						if (StringUtils.isEmpty(response.getErrorMessage())) {
							showToast(ErrMsgUtil.getSubmitErr(response.getErrorCode()));
						} else {
							showToast(response.getErrorMessage());
						}
					} else {
						// On success it only replaces the confirmation fields, the same ones
						// getIntentData reads.
						list = response.getConfirmOrderList();
						addressId = response.getAddressId();
						isFirstWelfare = response.getIsFirstWelfare();
						availablePoint = response.getAvailablePoint();
						String bonded = response.getIsBonded();
						
						boolean isNeedCardID = (!TextUtils.isEmpty(bonded)) && bonded.equals("1") ? true : false;
						if (isNeedCardID) {
							needCardId = true;
						} else {
							needCardId = false;
						}
					}
				} else {
					showToast(getResponMsg(result.getStatus()));
				}
			}
		}
	}

	/** 付款接口异步刷新消息 */
	class PayMsgTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			PayRequeset request = new PayRequeset();
			request.setAccountId(mApplication.getAccountId());
			// The channel goes as its number string ("1", "2" or "3"), along with the device's
			// local IPv4 address and the amount in privilege.
			request.setChannel(payChannel + "");
			request.setOrderIdList(orderIdList);
			request.setIpAddress(new IpAddressUtil().getLocalIpv4Address());
			String sourceType = "1";
			request.setSourceType(sourceType);
			request.setPayPrice(String.valueOf(privilege));
			// 请求付款
			BaseResponse response = null;
			try {
				response = (BaseResponse) mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			// A null response, a bad status or a rejected body all lead to faileto.
			super.onPostExecute(result);
			showloading(false);
			if (result == null) {
				faileto();
				return;
			} else {
				if (result.getStatus() == 1) {
					PayResponse response = new Gson().fromJson(result.getParams(), PayResponse.class);
					Log.i("kkj", "支付报文----------" + result.getParams());
					if (!ResponseUtils.isOk(response, OrderActivity.this)) {
						faileto();
					} else {
						String payPriceStr = response.getPayPrice();
						// A returned price of zero, such as "0" or "0.00", counts as already paid
						// and skips the payment SDK. parseFloat throws on null or non-numeric
						// text.
						boolean isPaySuccess = Float.parseFloat(payPriceStr) == 0 ? true : false;
						if (isPaySuccess) {
							successPayResult();
						} else {
							payOrder(response.getPayStr());
						}
					}
				} else {
					faileto();
				}
			}

		}
	}

	/**
	 * 自定义滚动监听器
	 */
	private class ScrollViewListener implements RLScrollView.OnScrollChangedListener {
		@Override
		public void onScrollChanged(int x, int y, int oldxX, int oldY) {
		}

	}
}

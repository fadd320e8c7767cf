/*
 * Keeps the cart tab's badge and countdown in step with the server cart. updateUI fetches the cart
 * by account id or by guest cart token, stores the list in the application, sums the item counts
 * into the badge and starts a countdown from the cart's remaining seconds. The countdown runs in a
 * TimeHelper that reports the time left as messages to this class's handler. showTime keeps at
 * most one TimeHelper alive and puts the plain cart text back when the time runs out.
 */
package com.obveRia.uiController;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.request.CartListRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CartListResponse;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.TimeHelper;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.util.baseInterface.UIeventInterface;

import java.util.List;

/**
 * 底部购物车标签：商品总件数角标，以及购物车剩余有效时间（有商品时代替"购物车"文字倒计时）
 */
public class TabMianCartUiController implements UIeventInterface, Handler.Callback {

	private TabMainActivity activity;
	private KplusApplication mApplication;
	private TextView countView, timeView, cartText;
	private View timeLayout;
	/**
	 * Created with this class as its callback on the constructing thread's looper, so TimeHelper
	 * messages arrive in handleMessage.
	 */
	private Handler handler = new Handler(this);
	private TimeHelper timeHelper;

	public TabMianCartUiController(TabMainActivity activity) {
		this.activity = activity;
		mApplication = KplusApplication.getInstance();
		countView = (TextView) activity.findViewById(R.id.tabMian_tab_cartCount);
		timeView = (TextView) activity.findViewById(R.id.tabMian_tab_cartTime);
		timeLayout = activity.findViewById(R.id.tabMian_tab_cartTimeLayout);
		cartText = (TextView) activity.findViewById(R.id.tabMian_tab_cartText);
	}

	/** 重新取购物车，刷新角标和剩余时间；游客还没有购物车时显示为空 */
	@Override
	public void updateUI() {
		boolean isLogin = mApplication.isLogin();
		// A guest with no cart token has no server cart yet, so the tab is reset without a
		// request.
		if (!isLogin && StringUtils.isEmpty(mApplication.getCartToekn())) {
			setCartCount(0);
			showTime(0);
			return;
		}
		CartListRequest request = new CartListRequest();
		// "1" looks the cart up by account id, "2" by the guest cart token.
		request.setType(isLogin ? "1" : "2");
		request.setId(isLogin ? mApplication.getAccountId() : mApplication.getCartToekn());
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// A null or failed result is ignored, and the badge and timer keep their previous
				// state.
				if (result == null || result.getStatus() != 1) {
					return;
				}
				CartListResponse response = new Gson().fromJson(result.getParams(), CartListResponse.class);
				if (ResponseUtils.isOk(response)) {
					// The fetched list also becomes the application's shared cart list.
					mApplication.setCartList(response.getProductList());
					setCartCount(getAmount(response.getProductList()));
					setCartDetail(response);
				}
			}
		});
	}

	/** 角标显示商品总件数，0时隐藏 */
	public void setCartCount(int amount) {
		countView.setText(String.valueOf(amount));
		countView.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
	}

	/** 购物车有商品且未过期时倒计时显示剩余时间 */
	public void setCartDetail(CartListResponse response) {
		long millis = 0;
		List<OrderProductInfo> list = response.getProductList();
		// Example: endSecond "90" with two products gives 90000 ms; an empty list or an empty
		// endSecond leaves 0, which hides the timer.
		if (list != null && !list.isEmpty() && !StringUtils.isEmpty(response.getEndSecond())) {
			millis = Long.valueOf(response.getEndSecond()) * 1000;
		}
		showTime(millis);
	}

	private void showTime(long millis) {
		// The previous timer is cancelled first, so two timers never post to the same handler.
		if (timeHelper != null) {
			timeHelper.cancel();
			timeHelper = null;
		}
		boolean show = millis > 0;
		timeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		cartText.setVisibility(show ? View.GONE : View.VISIBLE);
		if (show) {
			// The starting value is shown at once instead of waiting for the first tick.
			timeView.setText(TimeUtils.getDataTime(millis));
			timeHelper = new TimeHelper(handler, millis);
			timeHelper.showTime();
		}
	}

	private int getAmount(List<OrderProductInfo> list) {
		int amount = 0;
		if (list != null) {
			for (OrderProductInfo product : list) {
				// Example: products with counts 2 and 3 give a badge of 5; a null list gives 0.
				amount += Integer.valueOf(product.getCount());
			}
		}
		return amount;
	}

	/** TimeHelper每秒的剩余时间，到0时换回"购物车"文字 */
	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj carries the remaining milliseconds as a Long.
		long left = (Long) msg.obj;
		if (left > 0) {
			timeView.setText(TimeUtils.getDataTime(left));
		} else {
			// At zero, showTime(0) drops the timer and shows the cart text again.
			showTime(0);
		}
		// Returning true marks the message as handled.
		return true;
	}
}

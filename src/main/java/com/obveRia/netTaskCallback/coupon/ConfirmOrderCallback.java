/*
 * Drives the payment-reduction section of an order confirmation screen. It receives the coupon
 * list from the network, applies a default or user-chosen coupon, offers a points deduction, and
 * reports the resulting amount to the hosting BaseActivity through updataActivity. netCallback and
 * reduceCouponPrice both route through initView, which refreshes the coupon row and then the
 * points row. Three boolean flags decide whether initView runs the price calculation itself or
 * leaves it to its caller. mSurplusPrice is the running payable amount shared by every path: it
 * starts at the order total, drops by the coupon's reduce price and, when points are on, by their
 * cash value.
 */
package com.obveRia.netTaskCallback.coupon;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.SelectCouponActivity;
import com.obveRia.model.CouponInfor;
import com.obveRia.model.DefaultCoupon;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CouponResponse;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.MathUtil;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;
import com.obveRia.util.baseInterface.NetTaskCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认购物券抵现的回调方法
 */
public class ConfirmOrderCallback implements NetTaskCallback {
	
	public final static int SELECT_COUPON_REQUEST=11;
	public final static int SELECT_COUPON_RESPONSE=12;
	
	/**
	 * Points per currency unit: 100 points are worth 1.00, so payScore / scoreScale turns points
	 * into cash and scorePrice * scoreScale turns cash back into points.
	 */
	private final float scoreScale=100f;
	
	
	private String mAvailablePoint;
	private View mPayViewGroup;
	private BaseActivity mBaseActivity;
	private TextView scoreCountView;
	private ToggleButton switchView;
	
	// 临时的总金额
	private float mTotalPrice;
	// 减免后的金额
	private float mSurplusPrice;
	// 网络回传的优惠券
	private CouponResponse couponResonse;
	// 优惠券对象
	private CouponInfor couponInfor;
	
	//默认优惠券
	private DefaultCoupon defaultCoupon;
	/**
	 * Cash amount shown together with welfarePoint in the first-welfare row, which appears only
	 * when this exceeds 0.005.
	 */
	private float maxPrice;
	int welfarePoint;
	private TextView welfareView;
	
	/**
	 * isScoreComputed marks that initCouponView already applied the default coupon and ran the
	 * calculation, so initView must stop early. isComputePrice is set once the coupon row is
	 * ready, and isNetCallbak once fresh coupon data has arrived. initView calculates only when
	 * both of these are true, then clears all three.
	 */
	private boolean isScoreComputed=false;
	private boolean isComputePrice=false;
	private boolean isNetCallbak=false;

	public ConfirmOrderCallback(String availablePoint, View payViewGroup,
			float totalPrice, float maxPricet,int point) {
		super();
		mAvailablePoint = availablePoint;
		mPayViewGroup = payViewGroup;
		mBaseActivity = (BaseActivity) payViewGroup.getContext();
		mSurplusPrice=totalPrice;
		mTotalPrice=totalPrice;
		this.maxPrice=maxPricet;
		welfarePoint=point;
	}

	@Override
	public void netCallback(BaseResponse data) {
		// A null response is treated as a network failure: nothing is laid out and the stored
		// coupon response keeps its previous value.
		if (data == null) {
			ToastUtil.showToast(mBaseActivity, R.string.noNetwrorkHint);
		} else {
			String couponJson = data.getParams();
			couponResonse = JsonUtils.fromJson(couponJson,
					CouponResponse.class);
			boolean ok = ResponseUtils.isOk(couponResonse, mBaseActivity);
			if (!ok) {
				String hint=mBaseActivity.getResponMsg(data.getStatus());
				ToastUtil.showToast(mBaseActivity, hint);
			}else{
				// Setting isNetCallbak before initView lets initView run the price calculation
				// itself on this path.
				isNetCallbak=true;
				initView(couponResonse);
			}
		}
	}
	
	
	/**
	 * 设置选中的优惠券并重新计算抵现
	 */
	public void reduceCouponPrice(CouponInfor couponInfor){
		this.couponInfor=couponInfor;
		
		// Clearing both flags makes the initView call below only redraw the rows, so the
		// calculation runs once, here, with the new coupon.
		isNetCallbak=false;
		isComputePrice=false;
		
		//执行优惠券抵现
		if(couponInfor!=null){
			// getReducePrice must hold a parseable number, or Float.parseFloat throws. Example: a
			// total of 100.00 with a 10.00 coupon leaves mSurplusPrice at 90.00.
			float reducePrice=Float.parseFloat(couponInfor.getReducePrice());
			mSurplusPrice=mTotalPrice-reducePrice;
		}else{
			mSurplusPrice=mTotalPrice;
		}
		
		initView(couponResonse);
		
		// 用户积分可以支付的总额
		int payScore = (int) MathUtil.round(getPayScore(), 0, BigDecimal.ROUND_HALF_UP);
		Log.i("", "------用户支付的积分：" + payScore);
		
		// 是否开始了使用积分支付
		boolean ischeck = switchView.isChecked();
		Log.i("", "开启积分支付的功能:" + ischeck);
		
		// payScore is an int and scoreScale a float, so this is float division: 900 points become
		// 9.0.
		float scorePrice=MathUtil.transformFloat(payScore / scoreScale);
		Log.i("", "------onactivityResult中用户支付的积分抵现金：" + scorePrice);
		handleReducePrice(scorePrice, ischeck);
	}

	private void initView(CouponResponse couponResonse) {
		showReduceView();
		
		initCouponView(couponResonse);
		
		// 默认优惠券已完成抵现计算
		if(isScoreComputed){
			isScoreComputed=false;
			isComputePrice=false;
			isNetCallbak=false;
			return;
		}
		
		initScoreView();
		
		// 优惠券和积分都初始化完成且网络数据已返回后才计算抵现
		if(!isComputePrice||!isNetCallbak){
			return;
		}
		
		//初始化积分够不够支付
		int payScore = (int) MathUtil.round(getPayScore(), 0, BigDecimal.ROUND_HALF_UP);
		Log.i("", "------用户支付的积分：" + payScore);
		
		// 是否开始了使用积分支付
		boolean ischeck = switchView.isChecked();
		Log.i("", "开启积分支付的功能:" +ischeck);
		
		float scorePrice=MathUtil.transformFloat(payScore / scoreScale);
		Log.i("", "------initView用户支付的积分抵现金：" + scorePrice);
		
		//设置积分抵现功能
		handleReducePrice(scorePrice, ischeck);
		
		// Clearing the flags stops the next initView call from recalculating until a new network
		// response and coupon row set them again.
		isComputePrice=false;
		isNetCallbak=false;
	}
	
	
	private void showReduceView() {
		View reduceViewGroup = mPayViewGroup.findViewById(R.id.reduceViewGroup);
		reduceViewGroup.setVisibility(View.VISIBLE);
	}

	private void initCouponView(CouponResponse couponResonse) {
		View couponViewGroup = mPayViewGroup.findViewById(R.id.couponView);
		CouponViewListener couponViewListener = new CouponViewListener(
				couponResonse);
		couponViewGroup.setOnClickListener(couponViewListener);
		TextView couponTextView = (TextView) mPayViewGroup.findViewById(R.id.couponTextView);
		
		
		//此时还没从SelectCouponActivity选择优惠券
		if(couponInfor==null){
			boolean isUnAvaiableCoupon=true;
			// The default coupon is read from GlobalMapManager under "defaultCoupon", and an id of
			// "-1" counts as no usable default.
			defaultCoupon=(DefaultCoupon)GlobalMapManager.getData("defaultCoupon");
			if(defaultCoupon!=null){
				CouponInfor couponInfor=defaultCoupon.getCoupon();
				if(!couponInfor.getId().equals("-1")){
					isUnAvaiableCoupon=false;
					
					String couponTypeHint=defaultCoupon.getContent();
					couponTextView.setText(couponTypeHint);
					
					this.couponInfor = couponInfor;
					//执行优惠券抵现
					if(couponInfor!=null){
						float reducePrice=Float.parseFloat(couponInfor.getReducePrice());
						mSurplusPrice=mTotalPrice-reducePrice;
					}else{
						mSurplusPrice=mTotalPrice;
					}
					

					showReduceView();
					
					// Passing the non-empty hint keeps the default coupon's content text instead
					// of overwriting it, while still setting isComputePrice.
					useCouponHint(couponTypeHint);
					
					initScoreView();
					
					scoreCountView = (TextView) mPayViewGroup.findViewById(R.id.scoreCountView);
					
					switchView = (ToggleButton) mPayViewGroup.findViewById(R.id.switchView);
					
					// 用户积分可以支付的总额
					int payScore = (int) MathUtil.round(getPayScore(), 0, BigDecimal.ROUND_HALF_UP);
					Log.i("", "------用户支付的积分：" + payScore);
					
					// 是否开始了使用积分支付
					boolean ischeck = switchView.isChecked();
					Log.i("", "开启积分支付的功能:" + ischeck);
					
					float scorePrice=MathUtil.transformFloat(payScore / scoreScale);
					Log.i("", "------减掉购物券后的用户支付的积分抵现金：" + scorePrice);
					handleReducePrice(scorePrice, ischeck);
					// Tells initView that the calculation for this default coupon is done.
					isScoreComputed=true;
				}
			}
			
			//不存在默认优惠券的情况
			if(isUnAvaiableCoupon){
				String couponTypeHint="使用优惠券";
				couponTextView.setText(couponTypeHint);
				isComputePrice=true;
			}
		}else{
			// A coupon is already chosen, so its own hint replaces the label.
			useCouponHint(null);
		}
		
	}

	private void useCouponHint(String hintStr) {
		TextView couponTextView = (TextView) mPayViewGroup.findViewById(R.id.couponTextView);
		
		// Requires couponInfor to be non-null. A threshold price of "0" means an unconditional
		// discount, labelled with the reduce amount, e.g. "立减￥5" for a reduce price of 5.
		String couponTypeHint = couponInfor.getTypeHint();
		boolean isNormalType=couponInfor.getThresholdPrice().equals("0");
		if(isNormalType){
			couponTypeHint="立减￥" + couponInfor.getReducePrice();
		}
		if(TextUtils.isEmpty(hintStr)){
			couponTextView.setText(couponTypeHint);
		}
		isComputePrice=true;
	}
	

	private void initScoreView() {
		View scoreViewGroup = mPayViewGroup.findViewById(R.id.scoreViewGroup);
		scoreCountView = (TextView) mPayViewGroup.findViewById(R.id.scoreCountView);
		
		switchView = (ToggleButton) mPayViewGroup.findViewById(R.id.switchView);
		// The 0.005 margin treats amounts under half a cent as zero, so the welfare row stays
		// hidden when maxPrice is 0.
		if(maxPrice-0.005>0){
			mPayViewGroup.findViewById(R.id.firstWelfareLo).setVisibility(View.VISIBLE);
			mPayViewGroup.findViewById(R.id.firstWelfareLine).setVisibility(View.VISIBLE);
			welfareView = (TextView) mPayViewGroup.findViewById(R.id.firstWelfareTextView);
			welfareView.setText("使用"+String.valueOf(welfarePoint)+"积分抵￥"+maxPrice);
		}
		
		
		// 用户积分可以支付的总额
		int payScore = (int) MathUtil.round(getPayScore(), 0, BigDecimal.ROUND_HALF_UP);
		Log.i("", "开启积分支付的功能后，支付的积分: " + payScore);
		
		// 用户积分是否能支付
		boolean ispay=payScore>0?true:false;
		
		// 积分可以抵值多少金额
		if(ispay){
			String reduceCount = "使用" +payScore+"积分";
			float scorePrice=MathUtil.transformFloat(payScore/ scoreScale);
			String scorePriceStr=String.valueOf(scorePrice);
			String scoreTextStr = "抵￥"+scorePriceStr;
			reduceCount=reduceCount+scoreTextStr;
			scoreCountView.setText(reduceCount);
			
			// 切换按钮不可点击
			switchView.setClickable(false);
			
			// The toggle itself is not clickable, so taps on the whole row go to
			// ScoreChangeListener, which keeps the cash value computed now: for example, 600
			// points give 6.0.
			ScoreChangeListener scoreChangeListener=new ScoreChangeListener(scorePrice);
			scoreViewGroup.setOnClickListener(scoreChangeListener);
			scoreViewGroup.setClickable(true);
		}else{
			// With no points payable, the label tells a user who has points but none usable on
			// this amount apart from one with no points at all, and the toggle is forced off.
			boolean isAvaliableScore=getUserScore()>0?true:false;
			String reduceCount = "暂无可用积分";
			if(isAvaliableScore)
				reduceCount = "使用0积分抵￥0.00";
			scoreCountView.setText(reduceCount);
			// 切换按钮不可点击
			switchView.setClickable(false);
			switchView.setChecked(false);
			switchView.setBackgroundResource(R.drawable.notice_off);
				
			scoreViewGroup.setClickable(false);
		}
		
		
	}
	
	 //优惠券抵钱的Listener
	 private class CouponViewListener implements View.OnClickListener{
			/**
			 * Holds the response passed in when the coupon row was set up, not the outer field, so
			 * it reflects the data from that moment.
			 */
			private CouponResponse couponResonse;

			public CouponViewListener(CouponResponse couponResonse) {
				this.couponResonse = couponResonse;
			}

			@Override
			public void onClick(View arg0) {
				if (couponResonse == null) {
					ToastUtil.showToast(mBaseActivity,
							R.string.inputAddress);
				} else {
					List<CouponInfor> availableList = couponResonse
							.getAvailableCouponDetails();
					List<CouponInfor> unAvaiableList = couponResonse
							.getUnavailableCouponDetails();
					// The list mixes String section headers with CouponInfor items, and each
					// header is added only when its section is non-empty.
					ArrayList<Object> couponList = new ArrayList<Object>();
					if (Verifier.isEffectiveList(availableList)) {
						couponList.add("可用优惠券");
						couponList.addAll(availableList);
					}
					if (Verifier.isEffectiveList(unAvaiableList)) {
						couponList.add("暂时不可用优惠券");
						couponList.addAll(unAvaiableList);
					}
					
					//取出以前选择的优惠券
					ArrayList<Object> historyList=(ArrayList<Object>)GlobalMapManager.getData("selectCoupon");
					//存储选择过的优惠券，跳转到SelectCouponActivity中取出
					if(Verifier.isEffectiveList(historyList)){
						// A previously stored list, when non-empty, takes precedence over the
						// freshly built one.
						couponList=historyList;
					}
					
					GlobalMapManager.putData("selectCoupon", couponList);
					
					Activity context = (Activity) mPayViewGroup.getContext();
					GlobalMapManager.putData("couponPayActivity", context.getClass());
					Intent intent = new Intent(context,
							SelectCouponActivity.class);
					// SELECT_COUPON_REQUEST is the request code that identifies this launch when
					// the hosting activity receives the result.
					context.startActivityForResult(intent, SELECT_COUPON_REQUEST);
				}
			}
		}
	 
	 //积分修改的Listener
	 private class ScoreChangeListener implements View.OnClickListener{
		 	private float scorePrice;//通过积分抵现后，对应的实际钱
		 
			public ScoreChangeListener(float scorePrice) {
				super();
				this.scorePrice = scorePrice;
			}

			@Override
			public void onClick(View arg0) {
				if (couponResonse == null) {
					ToastUtil.showToast(mBaseActivity,R.string.inputAddress);
				} else {
					// 是否开始了使用积分支付
					boolean isSelected = switchView.isChecked();
					// Passes the opposite of the current toggle state, so each tap alternates
					// between deducting scorePrice and restoring the coupon-only amount.
					handleReducePrice(scorePrice, !isSelected);
				}
			}
		}
	 
	 // 可用于支付的积分：订单金额的20%，不超过用户的可用积分
	 private float getPayScore(){
		 // Example: mSurplusPrice 45.50 gives 45.50 * 100 * 0.2 = 910 points, so a user with 600
		 // points gets 600 and one with 2000 gets 910. A missing or non-numeric mAvailablePoint
		 // counts as 0.
		 float orderScoreVal=mSurplusPrice*scoreScale*0.2f;
		 
		 int userScore=0;
		 try {
			 userScore=Integer.parseInt(mAvailablePoint);
		} catch (Exception e) {
		}
		 
		 float payScore=0.0f;
		 if(orderScoreVal>userScore){
			 payScore=userScore;
		 }else{
			 payScore=orderScoreVal;
		 }
		 return payScore;
	 }
	 
	 private int getUserScore(){
		 int userScore=0;
		 try {
			 userScore=Integer.parseInt(mAvailablePoint);
		} catch (Exception e) {
		}
		 
		 return userScore;
	 }
	 
	 // 根据优惠券信息和积分状态，修改订单数据
	 private void handleReducePrice(float scorePrice,boolean isCheck) {
			// Converts the cash value back to points, so 6.0 becomes 600. Without a coupon, the ID
			// sent is "0".
			int score = Math.round(scorePrice * scoreScale);
			String couponID;
			if (couponInfor!=null) {
				couponID = couponInfor.getId();
			} else {
				couponID = "0";
			}

			
			if (isCheck) {
				openScorePay(scorePrice, score, couponID);
			} else {
				noScorePay(scorePrice, couponID);
			}
		}
	
		private void openScorePay(float scorePrice, int score, String couponID) {
			// 修改总额 图标背景和点击事件， 提交订单、查询运费和确认订单按钮
			// 改状态
			switchView.setChecked(true);
			switchView.setBackgroundResource(R.drawable.notice_on);
			// 改价格
			mSurplusPrice -= scorePrice;
			if (mSurplusPrice < 0) {
				mSurplusPrice = 0;
			}
	
			float couponValue=getCouponValue();
			mBaseActivity.updataActivity(mSurplusPrice, score, couponID,couponValue);
		}
	
		private void noScorePay(float scorePrice, String couponID) {
			// Rebuilds the amount from mTotalPrice instead of adding scorePrice back, so turning
			// points off returns to total minus coupon, clamped at 0.
			if(couponInfor!=null){
				float reducePrice=Float.parseFloat(couponInfor.getReducePrice());
				mSurplusPrice=mTotalPrice-reducePrice;
			}else{
				mSurplusPrice=mTotalPrice;
			}
			if(mSurplusPrice<0){
				mSurplusPrice = 0;
			}
			
			// 改状态
			switchView.setChecked(false);
			switchView.setBackgroundResource(R.drawable.notice_off);
			
			// The update reports zero points while the toggle is off.
			int score = 0;
			
			float couponValue=getCouponValue();
			mBaseActivity.updataActivity(mSurplusPrice, score, couponID,couponValue);
		}
		
		
		/**
		 * Returns the coupon's reduce price, or 0 when no coupon is set or the value can't be
		 * parsed.
		 */
		private float getCouponValue(){
			float couponValue =0;
			try {
				if(couponInfor!=null){
					couponValue = Float.parseFloat(couponInfor.getReducePrice());
				}
			} catch (Exception e) {
				couponValue =0.0f;
				e.printStackTrace();
			}
			
			return couponValue;
		}	
}

/*
 * Collects an applicant's details and submits them as a partner application, closing the screen
 * once the server accepts it. Most fields are typed. Profession and monthly income are picked from
 * one shared WheelView inside bottomView: each field's click listener loads its own list and
 * attaches a WheelViewChangeListener that copies the shown entry into that field.
 * applyPartnerEvent checks the values in a fixed order and stops at the first empty one with a
 * toast. Otherwise it sends the request through NetworkTask, and ApplyCallback later hides the
 * loading dialog and reports the outcome.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.adapter.ApplyPartnerAdapter;
import com.obveRia.request.ApplyPartnerRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.ViewUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.wheel.OnWheelChangedListener;
import com.obveRia.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请成为合伙人
 * 
 */
public class ApplyPartnerActivity extends BaseActivity {

	/**
	 * Panel that holds the wheel. A picker click shows it and a tap on tempView hides it.
	 */
	private View bottomView;
	private WheelView wheelView;
	/**
	 * Listener now attached to the wheel, kept so the next picker click can detach it before the
	 * wheel is pointed at a different field.
	 */
	private WheelViewChangeListener wheelViewChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_partner);
		initView();
	}

	private void initView() {

		// title
		TextView titleView = (TextView) findViewById(R.id.titleView);
		String titleStr = "成为优选坊合伙人";
		titleView.setText(titleStr);

		wheelView = (WheelView) findViewById(R.id.wheelView);
		// Five rows of the wheel are visible at once.
		wheelView.setVisibleItems(5);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);

		bottomView = findViewById(R.id.bottomView);

		View tempView = findViewById(R.id.tempView);
		// Tapping tempView only hides the panel. The field keeps whatever entry the wheel last
		// wrote into it.
		tempView.setOnClickListener(new ApplyViewListener());

		View salaryView = findViewById(R.id.salaryView);
		SalaryViewListener salaryViewListener = new SalaryViewListener();
		salaryView.setOnClickListener(salaryViewListener);

		View professionView = findViewById(R.id.professionView);
		ProfessionViewListener professionViewListener = new ProfessionViewListener();
		professionView.setOnClickListener(professionViewListener);

	}

	/** 确认申请合伙人 */
	public void applyPartnerEvent(View view) {

		// 真实姓名
		EditText nameView = (EditText) findViewById(R.id.nameView);
		String name = nameView.getText().toString();

		if (TextUtils.isEmpty(name)) {
			String hint = "请输入您的真实姓名";
			ToastUtil.showToast(this, hint);
			return;
		}

		// 年龄
		EditText ageView = (EditText) findViewById(R.id.ageView);
		String age = ageView.getText().toString();

		if (TextUtils.isEmpty(age)) {
			String hint = "请输入您的年龄";
			ToastUtil.showToast(this, hint);
			return;
		}

		// 手机号
		EditText telphoneView = (EditText) findViewById(R.id.telphoneView);
		String telphone = telphoneView.getText().toString();

		if (TextUtils.isEmpty(telphone)) {
			String hint = "请输入您的手机号";
			ToastUtil.showToast(this, hint);
			return;
		}

		// 微信号
		EditText weixinView = (EditText) findViewById(R.id.weixinView);
		String weixin = weixinView.getText().toString();

		if (TextUtils.isEmpty(weixin)) {
			String hint = "请输入您的微信号";
			ToastUtil.showToast(this, hint);
			return;
		}

		// 微信好友数量
		EditText weixinFriendCountView = (EditText) findViewById(R.id.weixinFriendCountView);
		String weixinFriendCount = weixinFriendCountView.getText().toString();

		if (TextUtils.isEmpty(weixinFriendCount)) {
			String hint = "请输入您的微信好友数量";
			ToastUtil.showToast(this, hint);
			return;
		}

		// 职业
		TextView professionView = (TextView) findViewById(R.id.professionView);
		// Profession and salary are read from TextViews, not EditTexts. In this class their text
		// is set only by WheelViewChangeListener.
		String profession = professionView.getText().toString();

		// 月收入
		TextView salaryView = (TextView) findViewById(R.id.salaryView);
		String salary = salaryView.getText().toString();

		// 自荐理由
		EditText selfIntroduceView = (EditText) findViewById(R.id.selfIntroduceView);
		String selfIntroduce = selfIntroduceView.getText().toString();

		// 申请合伙人
		ApplyPartnerRequest applyRequest = new ApplyPartnerRequest();
		String accountId = mApplication.getAccountId();
		applyRequest.setAccountId(accountId);
		applyRequest.setAge(age);
		applyRequest.setJobType(profession);
		applyRequest.setMonthlyIncomeType(salary);
		applyRequest.setMobileNumber(telphone);
		applyRequest.setName(name);
		applyRequest.setRecommendedReason(selfIntroduce);
		applyRequest.setWeixinFriendsCount(weixinFriendCount);
		applyRequest.setWeixinName(weixin);

		// 检测职业
		String jobType = applyRequest.getJobType();

		// The profession and salary checks read the values back from the request, so they test
		// exactly what would be sent. They run after the typed fields, so a missing name is
		// reported before a missing profession.
		if (TextUtils.isEmpty(jobType)) {

			String hint = "请选择您的职业";
			ToastUtil.showToast(this, hint);
			return;
		}

		// 检测月收入
		String monthSalary = applyRequest.getMonthlyIncomeType();

		if (TextUtils.isEmpty(monthSalary)) {

			String hint = "请选择您的月收入";
			ToastUtil.showToast(this, hint);
			return;
		}

		// 自荐理由
		if (TextUtils.isEmpty(selfIntroduce)) {

			String hint = "请输入您的自荐理由";
			ToastUtil.showToast(this, hint);
			return;
		}

		// The loading dialog stays up until ApplyCallback hides it, whatever the reply.
		showloading(true);
		ApplyCallback callback = new ApplyCallback();
		NetworkTask.executeNetwork(applyRequest, callback);
		// This flag is stored as soon as the request is sent, before any reply, so a submission
		// that later fails still sets it.
		GlobalMapManager.putData("applyParnter", true);
	}

	/** 网络回调 */
	private class ApplyCallback implements NetTaskCallback {

		@Override
		public void netCallback(BaseResponse result) {
			boolean isError = false;

			showloading(false);
			// A null result is reported as a network problem, and the form stays open.
			if (result == null) {
				ToastUtil.showToast(ApplyPartnerActivity.this, R.string.noNetwrorkHint);

			} else {
				int status = result.getStatus();

				// Only status 0 counts as an error. Any other status takes the success branch.
				if (status == 0) {
					isError = true;
				}

				if (isError) {
					// 提示错误信息
					String errorCode = result.getErrorCode();
					String errorMessage = "";

					// Error code "0" and code "1" have their own texts. Any other code leaves
					// errorMessage unchanged.
					if (errorCode.equals("0")) {
						errorMessage = "服务器未知错误";

					} else if (errorCode.equals("1")) {
						errorMessage = "账号ID不存在";
					}
					ToastUtil.showToast(ApplyPartnerActivity.this, errorMessage);

				} else {
					String successHint = "您的申请已提交，优选坊最晚将会在7个工作日内完成处理。感谢您对"
							+ "优选坊的支持：）";
					ToastUtil.showToast(ApplyPartnerActivity.this, successHint);
					// The screen closes only on success. After an error the filled form stays open
					// so the user can submit again.
					finish();
				}
			}
		}

	}

	/** 波轮窗口的点击事件 */
	private class ApplyViewListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			bottomView.setVisibility(View.GONE);

		}

	}

	/** 职业的点击事件 */
	private class ProfessionViewListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ViewUtil.hideSoftKey(ApplyPartnerActivity.this, view);
			// The old listener is detached first. Otherwise swapping the adapter and resetting the
			// item below would write an entry from this list into the other field.
			wheelView.removeChangingListener(wheelViewChangeListener);

			List<String> professionList = new ArrayList<String>();
			professionList.add("学生");
			professionList.add("已工作");
			professionList.add("待业在家");
			professionList.add("已退休");

			ApplyPartnerAdapter professionAdapter = new ApplyPartnerAdapter(professionList, ApplyPartnerActivity.this);
			wheelView.setViewAdapter(professionAdapter);
			bottomView.setVisibility(View.VISIBLE);

			// The wheel starts at the field's choice, or at the first entry when there is none. The
			// new listener is attached after this reset and then fills the field with the entry shown.
			wheelView.setCurrentItem(professionList.indexOf(((TextView) view).getText().toString()));
			wheelViewChangeListener = new WheelViewChangeListener((TextView) view);
			wheelView.addChangingListener(wheelViewChangeListener);
			// The listener is called once by hand so the field is filled without waiting for a
			// scroll. For example, a field showing "已工作" gives index 1, so the wheel moves to 1
			// and the field is set to "已工作" in black.
			wheelViewChangeListener.onChanged(wheelView, 0, wheelView.getCurrentItem());
		}

	}

	/** 月收入的点击事件 */
	private class SalaryViewListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ViewUtil.hideSoftKey(ApplyPartnerActivity.this, view);
			// Same sequence as the profession picker, but with the six income bands.
			wheelView.removeChangingListener(wheelViewChangeListener);

			List<String> salaryList = new ArrayList<String>();
			salaryList.add("2000元以下");
			salaryList.add("2001 - 5000元");
			salaryList.add("5001 - 8000元");
			salaryList.add("8001 - 10000元");
			salaryList.add("10001 - 15000元");
			salaryList.add("15000元以上");

			ApplyPartnerAdapter salaryAdapter = new ApplyPartnerAdapter(salaryList, ApplyPartnerActivity.this);
			wheelView.setViewAdapter(salaryAdapter);
			bottomView.setVisibility(View.VISIBLE);

			// For example, a field showing "5001 - 8000元" puts the wheel at index 2.
			wheelView.setCurrentItem(salaryList.indexOf(((TextView) view).getText().toString()));
			wheelViewChangeListener = new WheelViewChangeListener((TextView) view);
			wheelView.addChangingListener(wheelViewChangeListener);
			wheelViewChangeListener.onChanged(wheelView, 0, wheelView.getCurrentItem());
		}

	}

	/** 波轮可以滑动的listener */
	private class WheelViewChangeListener implements OnWheelChangedListener {

		/**
		 * The field this listener writes into. It is fixed when the listener is built, one per
		 * picker click.
		 */
		private TextView currentView;

		public WheelViewChangeListener(TextView currentView) {
			this.currentView = currentView;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			ApplyPartnerAdapter adapter = (ApplyPartnerAdapter) wheel.getViewAdapter();
			// The position comes from the wheel itself, not from newValue, so the manual call that
			// passes 0 as the old value still reads the right entry.
			int position = wheel.getCurrentItem();
			String infor = adapter.getItemInfo(position);
			currentView.setText(infor);
			// Black text marks the field as chosen.
			currentView.setTextColor(getResources().getColor(R.color.black_text));

		}

	}

}

/*
 * Runs the sign-in (check-in) calendar for the current month. onResume makes sure the user is
 * logged in and loads the month list once. showList turns the response into the items list,
 * today's index, the streak count and the button state. The inner adapter then draws one cell per
 * day. A successful sign-in hides the red dot in the user center and reloads the list. Both
 * requests go through parse, which clears the loading indicator and shows network or status
 * errors. Leaving the screen can return to a chosen main tab.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.model.SigninListItem;
import com.obveRia.request.SigninListRequest;
import com.obveRia.request.SigninRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.response.SigninListResponse;
import com.obveRia.util.ApkUtil;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到中心（需登录）：本月的签到情况和今日签到。
 * backTag：返回时回到主页的这个标签（0 首页）；-1 或没有时只关闭本页
 */
public class SignInActivity extends BaseActivity {

	private int backTag;
	private GridView gridView;
	private TextView countView;
	private TextView monthView;
	private TextView pushView;
	/**
	 * Day cells for the month, shared with SigninAdapter. Index i is day i + 1.
	 */
	private List<SigninListItem> items = new ArrayList<SigninListItem>();
	/**
	 * Index of today in items, or -1 when unknown or out of range. The adapter labels that cell
	 * "今天".
	 */
	private int todayIndex = -1;
	private SigninAdapter adapter;
	/**
	 * Set once the login screen has been opened, so a second resume while still logged out closes
	 * this screen instead of looping.
	 */
	private boolean askedLogin = false;
	/**
	 * Becomes true only after a successful load. Resumes after that do not reload, and a failed
	 * load is retried on the next resume.
	 */
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		backTag = getIntent().getIntExtra("backTag", -1);

		gridView = (GridView) findViewById(R.id.signinView);
		countView = (TextView) findViewById(R.id.signinCountView);
		monthView = (TextView) findViewById(R.id.signinMonthView);
		pushView = (TextView) findViewById(R.id.signinPushView);
		adapter = new SigninAdapter();
		gridView.setAdapter(adapter);
		pushView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mApplication.isLogin()) {
			// 未登录先去登录，从登录页回来仍未登录则关闭
			if (askedLogin) {
				finish();
			} else {
				askedLogin = true;
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else if (!loaded) {
			loadList();
		}
	}

	private void loadList() {
		SigninListRequest request = new SigninListRequest();
		request.setAccountId(mApplication.getAccountId());
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				SigninListResponse response = parse(result, SigninListResponse.class);
				if (ResponseUtils.isOk(response, SignInActivity.this)) {
					loaded = true;
					showList(response);
				}
			}
		});
		showloading(true);
	}

	private void showList(SigninListResponse response) {
		items = response.getItems() != null ? response.getItems() : new ArrayList<SigninListItem>();
		try {
			todayIndex = Integer.parseInt(response.getTodaySignInIndex());
		} catch (NumberFormatException e) {
			todayIndex = -1;
		}
		// An index past the end of items is treated as unknown. That keeps items.get in the streak
		// loop and the adapter from going out of range.
		if (todayIndex >= items.size()) {
			todayIndex = -1;
		}
		monthView.setText(response.getMonth() + "月");

		boolean isSigned = "1".equals(response.getIsTodaySignIn());
		pushView.setEnabled(!isSigned);
		pushView.setText(isSigned ? "今日已签到" : "签到");

		// 连续签到天数：从今天（未签时从昨天）往前数已签的天
		int count = 0;
		// The count starts at today if signed, otherwise at yesterday, and walks back while cells
		// are "1". Example: types [1,1,2,1,1] with todayIndex 4 and signed gives i=4,3, which is 2
		// days. The same list unsigned gives 1 day. todayIndex -1 gives 0.
		for (int i = isSigned ? todayIndex : todayIndex - 1; i >= 0 && "1".equals(items.get(i).getType()); i--) {
			count++;
		}
		countView.setText("已连续签到" + count + "天");
		adapter.notifyDataSetChanged();
	}

	private void signIn() {
		SigninRequest request = new SigninRequest();
		// The device id from ApkUtil.getUniqueID is sent as the imei along with the account.
		request.setImei(ApkUtil.getUniqueID(this));
		request.setAccountId(mApplication.getAccountId());
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				ModelResponse response = parse(result, ModelResponse.class);
				if (ResponseUtils.isOk(response, SignInActivity.this)) {
					showToast("签到成功");
					// 用户中心的签到红点
					View hintView = (View) GlobalMapManager.getData("signHintView");
					if (hintView != null) {
						hintView.setVisibility(View.GONE);
					}
					loadList();
				} else if (response != null) {
					// Only a parsed, not-OK response reaches here. Network and status failures
					// already got their toast inside parse.
					showToast(StringUtils.isEmpty(response.getErrorMessage()) ? "签到失败" : response.getErrorMessage());
				}
			}
		});
		showloading(true);
	}

	/**
	 * Returns null after a toast when the result is missing or its status is not 1. Otherwise the
	 * params JSON is parsed into cls. The loading indicator is hidden first in every case.
	 */
	private <T extends ModelResponse> T parse(BaseResponse result, Class<T> cls) {
		showloading(false);
		if (result == null) {
			showToast("亲，您的网络不给力哦~");
		} else if (result.getStatus() != 1) {
			showToast(getResponMsg(result.getStatus()));
		} else {
			return new Gson().fromJson(result.getParams(), cls);
		}
		return null;
	}

	@Override
	public void backEvent(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Only tags of 0 or more reopen TabMainActivity, with the tag as "tab". -1 just finishes.
		if (backTag >= 0) {
			Intent intent = new Intent(this, TabMainActivity.class);
			intent.putExtra("tab", backTag);
			startActivity(intent);
		}
		finish();
	}

	/** 每天一格：日期、积分（style "2" 为连续签到奖励），type "1" 已签、"2" 漏签、"0" 未到 */
	private class SigninAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.signin_item, parent, false);
			}
			SigninListItem item = items.get(position);
			TextView dayView = (TextView) convertView.findViewById(R.id.textview);
			TextView awardView = (TextView) convertView.findViewById(R.id.awardView);
			View stampView = convertView.findViewById(R.id.stampView);

			// Cells show the day number position + 1, except today's cell, which reads "今天".
			dayView.setText(position == todayIndex ? "今天" : String.valueOf(position + 1));
			// Missed days get a disabled look. The award is marked as selected for the
			// consecutive-sign-in style "2", and the stamp is shown only on signed days.
			dayView.setEnabled(!"2".equals(item.getType()));
			awardView.setText("+" + item.getQuantity());
			awardView.setSelected("2".equals(item.getStyle()));
			stampView.setVisibility("1".equals(item.getType()) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}

/*
 * Binds the user's account to a shop member name and phone number, verified by an SMS code.
 * getCode checks the phone format and runs VerificationTask to request a code; exchange checks
 * that all three fields are filled and runs BindingXiXiAccountTask with member name, phone and
 * code. Both paths show the loading view before starting a task and hide it in onPostExecute, then
 * report a network failure, a non-1 status or the server's error. A successful binding opens
 * PointResultActivity and closes this screen.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.socialize.utils.Log;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.request.BindingXiXiAccountRequest;
import com.obveRia.request.VerificationRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ToastUtil;

/**
 * 兑换积分页面
 */
public class ExchangePointActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Member name input; its text is sent as the shop buyer id.
	 */
	private EditText taobaoEt;
	private EditText phoneEt;
	private EditText ackEt;
	private View loadingV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_exchange);
		initView();
	}

	private void initView() {
		loadingV = findViewById(R.id.page_loading);
		taobaoEt = (EditText) findViewById(R.id.pointExchange_taobaoEt);
		phoneEt = (EditText) findViewById(R.id.pointExchange_phoneEt);
		ackEt = (EditText) findViewById(R.id.pointExchange_msgEt);
		findViewById(R.id.pointExchange_back).setOnClickListener(this);
		findViewById(R.id.pointExchange_okBtn).setOnClickListener(this);
		findViewById(R.id.pointExchange_ackBtn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pointExchange_back:
			finish();
			break;
		case R.id.pointExchange_okBtn:
			exchange();
			break;
		case R.id.pointExchange_ackBtn:
			getCode();
			break;
		default:
			break;
		}
	}

	@Override
	public void showloading(boolean show) {
		if (show)
			loadingV.setVisibility(View.VISIBLE);
		else
			loadingV.setVisibility(View.GONE);
	}

	private void exchange() {
		// Only emptiness is checked here; the phone format is checked only in getCode, so any
		// non-empty phone text is sent with the binding.
		if (TextUtils.isEmpty(taobaoEt.getText().toString())) {
			ToastUtil.showToast(this, "请输入淘宝会员名");
		} else if (TextUtils.isEmpty(phoneEt.getText().toString())) {
			ToastUtil.showToast(this, "请输入正确格式的手机号码");
		} else if (TextUtils.isEmpty(ackEt.getText().toString())) {
			ToastUtil.showToast(this, "请输入短信验证码");
		} else {
			showloading(true);
			BindingXiXiAccountTask task = new BindingXiXiAccountTask();
			// Argument order matters: doInBackground reads index 0 as member name, 1 as phone and
			// 2 as SMS code.
			task.execute(taobaoEt.getText().toString(), phoneEt.getText()
					.toString(), ackEt.getText().toString());
		}
	}

	/** 
	 * 获取验证码
	 */
	private void getCode() {
		String phone = phoneEt.getText().toString();
		// A badly formatted number stops here, so no request is sent and no spinner is shown.
		if (!StringUtils.isMobile(phone)) {
			ToastUtil.showToast(this, "请输入正确格式的手机号码");
			return;
		}
		showloading(true);
		VerificationTask task = new VerificationTask();
		task.execute(phone);
	}

	/**
	 * 绑定账户
	 */
	private class BindingXiXiAccountTask extends
			AsyncTask<String, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(String... params) {
			BindingXiXiAccountRequest request = new BindingXiXiAccountRequest();
			// The binding is made for the account id held by the KplusApplication singleton.
			request.setAccountId(KplusApplication.getInstance().getAccountId());
			request.setShopBuyerId(params[0]);
			request.setMobileNumber(params[1]);
			request.setVerificationCode(params[2]);

			BaseResponse response = null;
			// Exceptions become a null response, which onPostExecute reports with the no-network
			// hint.
			try {
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			// On a network failure the loading view is hidden and the network hint is shown.
			if (result == null) {
				ToastUtil.showToast(ExchangePointActivity.this, R.string.noNetwrorkHint);
				return;
			}
			// Status 1 only means the call went through; the outcome is then read from the params
			// JSON as a ModelResponse.
			if (result.getStatus() != 1) {
				ToastUtil.showToast(ExchangePointActivity.this,
						getResponMsg(result.getStatus()));
			} else {
				Log.i("", "yyyybinding" + result.getParams());
				ModelResponse params = JsonUtils.fromJson(result.getParams(),
						ModelResponse.class);
				if (ResponseUtils.isOk(params, ExchangePointActivity.this)) {
					startActivity(new Intent(ExchangePointActivity.this, PointResultActivity.class));
					finish();
				} else {
					// Error code 5 means a wrong SMS code. Every other failure is reported as
					// the member name or phone failing verification.
					if (Integer.valueOf(5).equals(params.getErrorCode())) {
						ToastUtil.showToast(ExchangePointActivity.this, "短信验证码错误");
					} else {
						ToastUtil.showToast(ExchangePointActivity.this, "该淘宝会员名或手机号未通过【示例商城】会员验证");
					}
				}
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private class VerificationTask extends
			AsyncTask<String, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(String... params) {
			VerificationRequest request = new VerificationRequest();
			request.setMobileNumber(params[0]); // 手机号
			request.setType("3"); // 验证码类型 固定传3 
			request.setChannelType("1"); // channelType 固定传1

			BaseResponse response = null;
			try {
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			// Hiding the spinner first means every return path below leaves it off.
			showloading(false);
			if (result == null) {
				ToastUtil.showToast(ExchangePointActivity.this, R.string.noNetwrorkHint);
				return;
			}
			if (result.getStatus() != 1) {
				ToastUtil.showToast(ExchangePointActivity.this,
						getResponMsg(result.getStatus()));
			} else {
				ModelResponse params = JsonUtils.fromJson(result.getParams(),
						ModelResponse.class);
				// Success shows nothing while the user waits for the SMS; a failure is shown only
				// when the server gave a non-empty message and otherwise passes silently.
				if (!ResponseUtils.isOk(params, ExchangePointActivity.this)
						&& !TextUtils.isEmpty(params.getErrorMessage())) {
					ToastUtil.showToast(ExchangePointActivity.this,
							params.getErrorMessage());
				}
			}
		}
	}

}

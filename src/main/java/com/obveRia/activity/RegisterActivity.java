/*
 * Registers a new account from a mobile number, an SMS code and a password. getVerification
 * requests the code and starts a 60-second countdown that blocks the resend button. register
 * checks the three fields locally, sends the password as a hash of password plus mobile, and on
 * success stores the login through LoginActivity.saveLogin before finishing. Both callbacks go
 * through parse, which hides the loading indicator and reports network or status failures.
 * onDestroy cancels the timer.
 */
package com.obveRia.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.request.RegisterRequest;
import com.obveRia.request.VerificationRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.LoginResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.MD5Util;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 注册：手机号、短信验证码（类型 "1"）和密码。注册成功后新账号即登录，结果 RESULT_OK
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameView;
	private EditText codeView;
	private EditText passwordView;
	private TextView verificationView;
	private TextView showPwdView;
	/**
	 * Null until the first code is sent; onDestroy cancels it so its ticks stop touching views
	 * after the page is gone.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		nameView = (EditText) findViewById(R.id.register_name);
		codeView = (EditText) findViewById(R.id.register_verificationCode);
		passwordView = (EditText) findViewById(R.id.register_password);
		verificationView = (TextView) findViewById(R.id.register_getVerification);
		showPwdView = (TextView) findViewById(R.id.register_showPwd);
		verificationView.setOnClickListener(this);
		showPwdView.setOnClickListener(this);
		findViewById(R.id.register_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getVerification:
			getVerification();
			break;
		case R.id.register_showPwd:
			// Only the exact hidden-password input type switches to visible; any other input type
			// becomes hidden.
			if (passwordView.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
				passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPwdView.setText("隐藏密码");
			} else {
				passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPwdView.setText("显示密码");
			}
			break;
		case R.id.register_register:
			register();
			break;
		}
	}

	private void getVerification() {
		String mobile = nameView.getText().toString().trim();
		// Checked locally first, so a bad number sends nothing and starts no timer.
		if (!StringUtils.isMobile(mobile)) {
			showToast("请输入正确格式的手机号码");
			return;
		}
		VerificationRequest request = new VerificationRequest();
		request.setMobileNumber(mobile);
		request.setType("1");
		request.setChannelType("1");
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				ModelResponse response = parse(result, ModelResponse.class);
				if (ResponseUtils.isOk(response, RegisterActivity.this)) {
					showToast("验证码已发送，请注意查收");
					// The countdown starts only after the server accepts the request, so a failed
					// send leaves the button clickable.
					startTimer();
				} else if (response != null) {
					// With no server message, the text comes from ErrMsgUtil for the error code.
					showToast(StringUtils.isEmpty(response.getErrorMessage())
							? ErrMsgUtil.getVerificationErr(response.getErrorCode()) : response.getErrorMessage());
				}
			}
		});
		showloading(true);
	}

	/** 60秒后才能再次获取验证码 */
	private void startTimer() {
		// Taps are blocked during the countdown; onFinish makes the button clickable again.
		verificationView.setClickable(false);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder, e.g. 45800 ms left shows 45s后重发.
				verificationView.setText(millisUntilFinished / 1000 + "s后重发");
			}

			@Override
			public void onFinish() {
				verificationView.setText("再次发送");
				verificationView.setClickable(true);
			}
		};
		timer.start();
	}

	private void register() {
		final String mobile = nameView.getText().toString().trim();
		// Not trimmed, unlike the mobile and the code, so spaces count toward isPassword.
		final String password = passwordView.getText().toString();
		String code = codeView.getText().toString().trim();
		if (!StringUtils.isMobile(mobile)) {
			showToast("请输入正确格式的手机号码");
		} else if (StringUtils.isEmpty(code)) {
			showToast("请输入验证码");
		} else if (!StringUtils.isPassword(password)) {
			showToast("密码必须为6-16位数字和字母");
		} else {
			RegisterRequest request = new RegisterRequest();
			request.setMobileNumber(mobile);
			// The mobile is appended before hashing, so the same password hashes differently for
			// each number.
			request.setPassword(MD5Util.Md516(password + mobile));
			request.setVerificationCode(code);
			NetworkTask.executeNetwork(request, new NetTaskCallback() {
				@Override
				public void netCallback(BaseResponse result) {
					// 注册的回复带新账号的 accountId
					LoginResponse response = parse(result, LoginResponse.class);
					if (ResponseUtils.isOk(response, RegisterActivity.this)) {
						// The typed mobile and password are passed to saveLogin together with the
						// accountId from the reply.
						LoginActivity.saveLogin(mApplication, mobile, password, response.getAccountId());
						showToast("注册成功");
						// RESULT_OK tells the caller the new account is now logged in.
						setResult(RESULT_OK);
						finish();
					} else if (response != null) {
						showToast(StringUtils.isEmpty(response.getErrorMessage()) ? "注册失败" : response.getErrorMessage());
					}
				}
			});
			showloading(true);
		}
	}

	/** 网络错误或请求未通过时提示并返回 null */
	private <T extends ModelResponse> T parse(BaseResponse result, Class<T> cls) {
		// Generic over the response class, so the verification and register callbacks share one
		// path.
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
	protected void onDestroy() {
		super.onDestroy();
		// timer is set only once a code has been sent.
		if (timer != null) {
			timer.cancel();
		}
	}
}

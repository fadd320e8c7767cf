/*
 * Checks the mobile and password, sends a LoginRequest carrying a digest of the password followed
 * by the mobile, and on success stores the session in the application and its dbCache through
 * saveLogin. loginDone then closes the screen, first opening the cart tab when login began from
 * the cart. Registration runs as a sub-activity, and a successful result ends this screen the same
 * way.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.UserFragment;
import com.obveRia.request.LoginRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.LoginResponse;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.MD5Util;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 登录：手机号和密码，发送的密码是 MD5Util.Md516(密码 + 手机号)，与 IndexFragment 的自动登录相同
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final int REGISTER_REQUEST = 1;

	private EditText nameView;
	private EditText passwordView;
	/** 从购物车结算进入，登录后回到购物车 */
	private boolean isCartLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		isCartLogin = getIntent().getBooleanExtra("isCartLogin", false);

		nameView = (EditText) findViewById(R.id.login_name);
		passwordView = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_findPwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			login();
			break;
		case R.id.login_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER_REQUEST);
			break;
		case R.id.login_findPwd:
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		}
	}

	private void login() {
		final String mobile = nameView.getText().toString().trim();
		// The password is not trimmed, so spaces count toward both its validation and the digest.
		final String password = passwordView.getText().toString();
		// Checks stop at the first failure, so only one prompt appears.
		if (StringUtils.isEmpty(mobile)) {
			showToast("请输入手机号码");
		} else if (!StringUtils.isMobile(mobile)) {
			showToast("请输入正确格式的手机号码");
		} else if (StringUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else if (!StringUtils.isPassword(password)) {
			showToast("密码必须为6-16位数字和字母");
		} else {
			LoginRequest request = new LoginRequest();
			request.setName(mobile);
			request.setNickname("");
			request.setType("1");
			// The mobile is appended before hashing, so the same password gives different digests
			// for different mobiles.
			request.setPassword(MD5Util.Md516(password + mobile));
			NetworkTask.executeNetwork(request, new NetTaskCallback() {
				@Override
				public void netCallback(BaseResponse result) {
					showloading(false);
					if (result == null) {
						showToast("亲，您的网络不给力哦~");
					} else if (result.getStatus() != 1) {
						showToast(getResponMsg(result.getStatus()));
					} else {
						LoginResponse response = new Gson().fromJson(result.getParams(), LoginResponse.class);
						if (ResponseUtils.isOk(response, LoginActivity.this)) {
							// The mobile and password captured before the request are stored with
							// the account id returned by the server.
							saveLogin(mApplication, mobile, password, response.getAccountId());
							loginDone();
						} else if (response == null) {
							showToast("登录失败");
						} else if (StringUtils.isEmpty(response.getErrorMessage())) {
							showToast(ErrMsgUtil.getLoginErr(response.getErrorCode()));
						} else {
							showToast(response.getErrorMessage());
						}
					}
				}
			});
			showloading(true);
		}
	}

	/**
	 * 保存登录状态。dbCache 的值供自动登录和用户中心读取："password" 存明文（自动登录时再做摘要），
	 * "logintype" 为 "1"（手机号登录，用户中心显示 "username"）
	 */
	public static void saveLogin(KplusApplication application, String mobile, String password, String accountId) {
		// Static and given the application explicitly, so it needs no activity instance to run.
		application.setLogin(true);
		application.setAccountId(accountId);
		application.dbCache.putValue("username", mobile);
		application.dbCache.putValue("password", password);
		application.dbCache.putValue("nickname", "");
		application.dbCache.putValue("logintype", "1");
		application.dbCache.putValue("isAuto", "true");
		application.dbCache.putValue("accountId", accountId);
		UserFragment.refreshUserPhoto();
	}

	private void loginDone() {
		// The cart tab is opened before finish(), so the user lands on the cart after logging in.
		if (isCartLogin) {
			Intent intent = new Intent(this, TabMainActivity.class);
			intent.putExtra("tab", TabMainActivityConfig.CART_TAG);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功时新账号已登录
		if (requestCode == REGISTER_REQUEST && resultCode == RESULT_OK) {
			loginDone();
		}
	}
}

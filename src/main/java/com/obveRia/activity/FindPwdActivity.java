/*
 * Resets a password by phone number: the user asks for an SMS code, then submits the phone number,
 * new password and code. getVerification and findPwd check the input on the UI thread and hand the
 * work to VerificationTask or FindPwdTask, which read the shared mobile, password and
 * verificationCode fields in the background. After a code is sent, showTime starts a Timer whose
 * task posts the remaining seconds to mHandler, and handleMessage updates the resend button on the
 * main thread. soundVerifyEvent and callServiceEvent take the clicked View and are not wired up in
 * setListener.
 */
package com.obveRia.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.request.FindPwdRequest;
import com.obveRia.request.VerificationRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.MD5Util;
import com.obveRia.util.PhoneUtil;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * */
public class FindPwdActivity extends BaseActivity  implements View.OnClickListener,Handler.Callback {

	/** 返回 */
	private ImageView back;
	/** 用户名 */
	private EditText nameView;
	/** 验证码 */
	private EditText verificationCodeView;
	/** 账户密码 */
	private EditText passwordView;
	/** 显示密码*/
	private TextView showPwdView;
	/** 获取手机验证码 */
	private TextView verificationView;
	/** 找回密码 */
	private Button findPwdBtn;
	/** 计时器*/
	private Timer timer;
	/**
	 * Kept so handleMessage can cancel it when the count reaches zero.
	 */
	private TimerTask mytask;
	/** 手机号码 */
	private String mobile;
	/** 账户密码 */
	private String password;
	/**验证码类型，2：找回密码*/
	private int type = 2;	
	/** 验证码*/
	private String verificationCode;
	/** 记时变量 */
	private int count = 60;
	/** 定时*/
	public static final int TIME_MSG = 1;
	/**
	 * Created in initView with this activity as its callback, so it uses the main thread's looper
	 * and handleMessage runs on the UI thread.
	 */
	private Handler mHandler = null;		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd);
		
		initView();
		setData();
		setListener();
	}
	
	/** 初始化控件 */
	private void initView() {
		mHandler = new Handler(this);
		back = (ImageView) findViewById(R.id.back);
		nameView = (EditText) findViewById(R.id.findPwd_name);
		verificationCodeView = (EditText) findViewById(R.id.findPwd_verificationCode);
		verificationView = (TextView) findViewById(R.id.findPwd_verification);
		passwordView = (EditText) findViewById(R.id.findPwd_password);
		showPwdView = (TextView) findViewById(R.id.findPwd_showPwd);
		findPwdBtn = (Button) findViewById(R.id.findPwd_findPwd);
	}

	private void setData() {

	}

	/**
	 * 添加监听器
	 */
	private void setListener() {
		back.setOnClickListener(this);
		verificationView.setOnClickListener(this);
		showPwdView.setOnClickListener(this);
		findPwdBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		
		case R.id.findPwd_verification://获取的验证码
			getVerification();
			break;
			
		case R.id.findPwd_showPwd://显示密码
			showPwd();
			break;
		
		case R.id.findPwd_findPwd:
			findPwd();
			break;
		}
	}
	
	/**
	 * 显示与隐藏密码
	 */
	private void showPwd(){
		// Only the exact text-plus-password combination counts as hidden; any other input type
		// switches back to hidden.
		if(passwordView.getInputType() == (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
			passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPwdView.setText("隐藏密码");
		}else{
			passwordView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showPwdView.setText("显示密码");
		}
	}
	
	/**
	 * 找回密码
	 */
	private void findPwd() {
		mobile = nameView.getText().toString();
		password = passwordView.getText().toString();
		verificationCode = verificationCodeView.getText().toString();

		// The checks run in order: the first failure shows its toast and stops, and the request is
		// sent only when all of them pass.
		if (!StringUtils.isMobile(mobile)) {// 手机号码
			showToast("请输入正确格式的手机号码");
		} else if (!StringUtils.isPassword(password)) {// 账户密码
			showToast("密码必须为6-16位数字和字母");
		} else if (StringUtils.isEmpty(verificationCode)) {// 验证码
			showToast("请输入验证码");
		} else {// 信息完整
			showloading(true);
			FindPwdTask findPwdTask = new FindPwdTask();
			findPwdTask.execute();
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerification() {
		// Overwrites the shared mobile field, which VerificationTask and soundVerifyEvent read
		// later.
		mobile = nameView.getText().toString();
		if (!StringUtils.isMobile(mobile)) {// 手机号码
			showToast("请输入正确格式的手机号码");
		} else {// 信息完整
			showloading(true);
			VerificationTask verificationTask = new VerificationTask();
			verificationTask.execute();
		}
	}
	
	/**
	 * 语音验证码
	 * */
	public void soundVerifyEvent(View view){
		// Sends the same request as the SMS code but with channel type "2", using the mobile
		// stored by the last getVerification or findPwd rather than the current text. The view is
		// then made unclickable, so it fires once.
		VerificationRequest request = new VerificationRequest();
		request.setMobileNumber(mobile);
		request.setType(""+type);
		request.setChannelType("2");
		NetworkTask.executeNetwork(request,null);
		
		View hintView = findViewById(R.id.callHintView);
		hintView.setVisibility(View.VISIBLE);
		view.setClickable(false);
	}
	
	/**
	 * 联系客服电话
	 * */
	public void callServiceEvent(View view){
		String phone = "0000-00000000";
		PhoneUtil.callPhone(this, phone);
	}
	
	/**
	 * 计时器
	 */
	public void showTime() {
		// Cancelling the old timer keeps two tasks from lowering count at once; count restarts at
		// 60.
		if (timer != null) {
			timer.cancel();
		}
		count = 60;
		timer = new Timer();
		mytask = new MyTask();
		// The first run is immediate, then one every 1000 ms, so the button shows 60 straight
		// away.
		timer.schedule(mytask, new Date(), 1000);
	}
	
	class MyTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = TIME_MSG;
			// Runs on the timer thread and posts count before lowering it, so the values shown are
			// 60, 59 and so on down to 0.
			message.obj = count;
			mHandler.sendMessage(message);
			count--;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TIME_MSG:
			int timeCount = (Integer) msg.obj;
			// For example, 50 shows "50s后重发" and disables the button; from 45 down the voice-code
			// hint appears and stays; 0 restores "再次发送", re-enables the button and stops the
			// timer.
			if (timeCount > 0) {
				verificationView.setText(timeCount + "s后重发");
				verificationView.setClickable(false);
				// 剩余45秒以内时显示语音验证码提示
				if(timeCount <= 45) {
					View hintView = findViewById(R.id.soundHintView);
					hintView.setVisibility(View.VISIBLE);
				}
			} else {
				verificationView.setText("再次发送");
				verificationView.setClickable(true);
				mytask.cancel();
				timer.cancel();
			}
			break;
		}
		return true;
	}	

	@Override
	protected void onDestroy() {
		// Stops the task from posting messages after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 请求-找回密码
	 * 
	 */
	class FindPwdTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			FindPwdRequest request = new FindPwdRequest();
			request.setMobileNumber(mobile);
			// The password is not sent as typed: it is hashed with Md516 after the mobile number
			// is appended to it.
			request.setPassword(MD5Util.Md516(password+mobile));
			request.setVerificationCode(verificationCode);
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
			showloading(false);
			if (result == null) {// 网络错误
				showToast("亲，您的网络不给力哦~");
			} else {
				if (result.getStatus() != 1) {// 错误信息
					showToast(getResponMsg(result.getStatus()));
				} else {// 成功返回
					final ModelResponse response = new Gson().fromJson(
							result.getParams(), ModelResponse.class);

					if (!ResponseUtils.isOk(response, FindPwdActivity.this)) {
						showToast(response.getErrorMessage());
						return;
					} 
					showDialog(FindPwdActivity.this, "提示", "找回密码成功", 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});
				}
			}

		}

	}
	
	/**
	 * 请求--获取验证码
	 * 
	 */
	class VerificationTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			VerificationRequest request = new VerificationRequest();
			request.setMobileNumber(mobile);
			request.setType("" + type);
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
			showloading(false);
			if (result == null) {// 网络错误
				showToast("亲，您的网络不给力哦~");
			} else {
				if (result.getStatus() != 1) {// 错误信息
					showToast(getResponMsg(result.getStatus()));
				} else {// 成功返回
					final ModelResponse response = new Gson().fromJson(
							result.getParams(), ModelResponse.class);

					if (!ResponseUtils.isOk(response, FindPwdActivity.this)) {
						// If the server gives no message, ErrMsgUtil turns the error code into
						// text instead.
						if (StringUtils.isEmpty(response.getErrorMessage())) {
							showToast(ErrMsgUtil
									.getVerificationErr(response.getErrorCode()));
							return;
						} else {
							showToast(response.getErrorMessage());
						}
						return;
					} 
					showToast("验证码已发送，请注意查收");
					// The countdown starts only after the server confirms the send, so a failed
					// request leaves the button clickable.
					showTime();
				}
			}
		}

	}

}

/*
 * Handles the settings screen. Address and withdrawal-account entries go through checkLogin, which
 * opens the login screen instead when nobody is logged in. The push toggle is stored locally under
 * "isNotice". When logged in, the toggle is also reported with an UnBindRequest carrying this
 * device's push client id. Logout sends the unbind first and then clears the login state. The
 * cache size label is recomputed after clearing the image caches.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.obveRia.R;
import com.obveRia.activity.user.ContactGegejiaActivity;
import com.obveRia.request.UnBindRequest;
import com.obveRia.util.baseInterface.NetworkTask;

import java.io.File;

/**
 * 设置：收货地址、提现账户、清除图片缓存、联系我们、消息推送开关、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView fileSizeView;
	private ImageView noticeView;
	private View logoutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		fileSizeView = (TextView) findViewById(R.id.setting_fileSize);
		noticeView = (ImageView) findViewById(R.id.setting_notice);
		logoutView = findViewById(R.id.setting_logout);
		findViewById(R.id.setting_addrLayout).setOnClickListener(this);
		findViewById(R.id.setting_cardLayout).setOnClickListener(this);
		findViewById(R.id.setting_cleanLayout).setOnClickListener(this);
		findViewById(R.id.serviceView).setOnClickListener(this);
		noticeView.setOnClickListener(this);
		logoutView.setOnClickListener(this);

		fileSizeView.setText(getCacheSize());
		showNotice(isNotice());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not just on creation, because the user may have logged in or
		// out on another screen.
		logoutView.setVisibility(mApplication.isLogin() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_addrLayout:// 管理收货地址
			if (checkLogin()) {
				startActivity(new Intent(this, AddressListActivity.class));
			}
			break;
		case R.id.setting_cardLayout:// 提现账户
			if (checkLogin()) {
				Intent intent = new Intent(this, MgrCardActivity.class);
				intent.putExtra("type", -1);
				startActivity(intent);
			}
			break;
		case R.id.setting_cleanLayout:
			mApplication.imgLoader.clearMemoryCache();
			mApplication.imgLoader.clearDiskCache();
			// The size is recomputed after clearing, so the label shows what the disk cache holds
			// now.
			fileSizeView.setText(getCacheSize());
			showToast("缓存已清除");
			break;
		case R.id.serviceView:// 联系我们
			startActivity(new Intent(this, ContactGegejiaActivity.class));
			break;
		case R.id.setting_notice:
			// The new state is the inverse of the stored one. It is saved, shown and, when logged
			// in, sent as "1" to turn push on or "0" to turn it off. The response is ignored
			// because no callback is passed.
			boolean notice = !isNotice();
			mApplication.dbCache.putValue("isNotice", String.valueOf(notice));
			showNotice(notice);
			if (mApplication.isLogin()) {
				NetworkTask.executeNetwork(unBindRequest(notice ? "1" : "0"), null);
			}
			break;
		case R.id.setting_logout:
			// The unbind request is built before logout() clears the account id. It therefore
			// still carries the account that is logging out.
			NetworkTask.executeNetwork(unBindRequest("0"), null);
			logout();
			showToast("已退出登录");
			finish();
			break;
		}
	}

	private boolean checkLogin() {
		if (!mApplication.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	/** type："0" 不再向本机推送，"1" 恢复推送 */
	private UnBindRequest unBindRequest(String type) {
		UnBindRequest request = new UnBindRequest();
		request.setAccountId(mApplication.getAccountId());
		request.setPushId(PushManager.getInstance().getClientid(this));
		request.setType(type);
		return request;
	}

	/** 与 UserFragment.logout 相同，并关闭自动登录，否则首页会再次自动登录 */
	private void logout() {
		mApplication.setLogin(false);
		mApplication.setAccountId(null);
		mApplication.dbCache.putValue("accountId", null);
		// With "isAuto" set to "false", the stored login is not used to sign in again
		// automatically.
		mApplication.dbCache.putValue("isAuto", "false");
	}

	/** 推送默认打开 */
	private boolean isNotice() {
		// Only the stored string "false" turns push off. A missing or any other value counts as
		// on.
		return !"false".equals(mApplication.dbCache.getValue("isNotice"));
	}

	private void showNotice(boolean notice) {
		noticeView.setImageResource(notice ? R.drawable.notice_on : R.drawable.notice_off);
	}

	/** 图片磁盘缓存的大小，如 "1.25M" */
	private String getCacheSize() {
		long size = 0;
		File dir = mApplication.imgLoader.getDiskCache().getDirectory();
		// Only the direct entries of the cache directory are added up. A missing directory or an
		// unreadable listing gives 0.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		// Bytes are converted to megabytes with two decimals. Example: 1310720 bytes is 1310720 /
		// 1024 / 1024 = 1.25, shown as "1.25M".
		return String.format("%.2fM", size / 1024f / 1024f);
	}
}

/*
 * Common base for the app's screens. onCreate fetches the application singleton, registers a
 * receiver that finishes the screen on the "finish" broadcast, and builds a floating view. That
 * view is refreshed in onResume and removed in onDestroy. The class also offers two loading
 * dialogs, an alert helper, a table from response codes to messages, and a string-keyed store of
 * UI controllers. Subclasses must call super.onCreate before using mApplication, because it is
 * only set there.
 */
package com.obveRia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.UIeventInterface;
import com.obveRia.view.SuspensionViewManager;

import java.util.HashMap;

public class BaseActivity extends FragmentActivity {

	/**
	 * Broadcast action name. Every live instance registers for it, so one broadcast with this
	 * action finishes them all.
	 */
	public final static String closeActivityTag = "finish";
	private CloseActivityBroadcase closeBroadcase;
	private HashMap<String, UIeventInterface> uiControllerMap = new HashMap<String, UIeventInterface>();
	public KplusApplication mApplication;
	public Dialog mDialog;

	private SuspensionViewManager suspensionView;
	private Dialog loadingDialog;
	private boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApplication = KplusApplication.getInstance();
		registorCloseActivityBroadcase();
		suspensionView = new SuspensionViewManager(this);
		suspensionView.initView();
	}

	private void registorCloseActivityBroadcase() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(closeActivityTag);
		closeBroadcase = new CloseActivityBroadcase();
		// The receiver is registered on the application context, so onDestroy must unregister it
		// on that same context.
		getApplicationContext().registerReceiver(closeBroadcase, filter);
	}

	private class CloseActivityBroadcase extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	public void updataActivity(Object... obj) {

	}

	/**
	 * Passing false cancels the dialog and drops it, so the next true call builds a new one. If
	 * any step throws, the flag is reset to false.
	 */
	public void showloading(boolean isShow) {
		try {
			if (!isShow) {
				if (loadingDialog != null) {
					loadingDialog.cancel();
					loadingDialog = null;
					isShowDialog = false;
				}
			} else {
				if (loadingDialog != null) {
					loadingDialog.show();
					isShowDialog = true;
				} else {
					View view = getLayoutInflater().inflate(R.layout.loading,
							null);
					view.findViewById(R.id.page_loading).setVisibility(
							View.VISIBLE);
					loadingDialog = new Dialog(this, R.style.dialog);

					loadingDialog.setContentView(view);
					// A touch outside the dialog does not close it.
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.show();
					isShowDialog = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isShowDialog = false;
		}

	}

	/**
	 * Reports the last outcome of showloading, not whether the dialog is still on screen.
	 */
	public final boolean isShowDialog() {
		return isShowDialog;
	}

	public void showDialog(Activity context, String strTitle, String strText,
			int icon, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(strTitle);
		builder.setMessage(strText);
		builder.setPositiveButton("确定", listener);

		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showToast(String msg) {
		ToastUtil.showToast(this, msg);
	}

	/**
	 * Code 2 maps to "无效密钥", and any code other than 0, 1 or 2 maps to "未知异常".
	 */
	public String getResponMsg(int code) {
		String msg;
		if (code == 0) {
			msg = "处理失败";
		} else if (code == 1) {
			msg = "处理成功";
		} else if (code == 2) {
			msg = "无效密钥";
		} else {
			msg = "未知异常";
		}
		return msg;
	}

	public void showLoadingDialog(Boolean isShow, String msg) {
		// Unlike showloading, a cancel here keeps mDialog. Later calls reuse it, so msg only takes
		// effect the first time the dialog is built.
		if (!isShow) {
			if (mDialog != null)
				mDialog.cancel();
		} else {
			if (mDialog != null) {
				mDialog.show();
			} else {
				View view = getLayoutInflater().inflate(
						R.layout.loading_dialog, null);
				TextView msgView = (TextView) view
						.findViewById(R.id.LoadingDialog_msg);
				msgView.setText(msg);
				mDialog = new Dialog(this, R.style.dialog);
				mDialog.setContentView(view);
				mDialog.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		suspensionView.updateView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeSuspensionView();
		// Unregistering here matches the registration in onCreate. Without it the receiver would
		// keep finishing this destroyed screen.
		getApplicationContext().unregisterReceiver(closeBroadcase);
	}

	/************************* 悬浮窗口设置 ***************************************/

	public final void setChatProductMsg(String page, String url) {
		suspensionView.setProductMsg(page, url);
	}

	public final void removeSuspensionView() {
		suspensionView.removeView();
	}

	/************************* 回调接口的添加和获得 ***************************************/

	/** 保存每一个网络的listener */

	public final void addUIcontroller(String key, UIeventInterface uiController) {
		// Adding a second controller under the same key replaces the first. Looking up a key that
		// was never added returns null.
		uiControllerMap.put(key, uiController);
	}

	public final UIeventInterface getUIcontroller(String key) {
		return uiControllerMap.get(key);
	}

	/****************** 标题回退按钮 *********************/
	public void backEvent(View view) {
		finish();
	}

}

/*
 * Shows the detail page for one custom campaign. onCreate reads the campaign ID from the intent
 * and requests the campaign data over the network. The callback then styles the title bar and
 * loads the campaign URL into a WebView, with a CustomActivityController as its client. A static
 * counter, ID stack and list are shared by every open instance, so back can reopen a stacked
 * campaign ID instead of only closing. On each resume the current ID is published through
 * GlobalMapManager, a reported share triggers a GET to the share-success URL and a page reload,
 * and a login flag triggers a fresh request.
 */
package com.obveRia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obveRia.R;
import com.obveRia.request.CustomEventRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CustomEventResponse;
import com.obveRia.uiController.CustomActivityController;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.ViewUtil;
import com.obveRia.util.WebUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.util.customEvent.ShareEvent;
import com.obveRia.util.shareUtil.ShareManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

//自定义活动详情
@SuppressLint("NewApi")
public class CustomEventActivity extends BaseActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_event);
		// The stack and list are static and backEvent sets them to null when the last page closes,
		// so the next first instance recreates them here.
		if (customActivityStack == null) {
			customActivityStack = new Stack<String>();
		}
		if (customActivityList == null) {
			customActivityList = new ArrayList<String>();
		}
		// Counts the instances of this page that are open; backEvent relies on it to decide
		// whether this is the last one.
		customActivityCount++;
		initView();
		// getIntentData must run before requestData, because the request is built from
		// customActivitiesId.
		getIntentData();
		requestData();
	}

	// 初始化界面
	private void initView() {
		// 设置空的标题
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText("");

		// 设置分享
		TextView rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("分享");

		// Kept in a field because the network callback and RefreshPageTask load pages into it
		// later.
		webView = (WebView) findViewById(R.id.customView);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the ID is published again and both flag checks repeat each time
		// the page returns to the front.
		super.onResume();
		// 传递customActivityID
		GlobalMapManager.putData("customActivitiesId", customActivitiesId);
		// 重写分享逻辑
		handleShare();
		// 重写登录之后的逻辑
		refreshAfterLogin();
		// Paired with onPageEnd in onPause under the same page name, so analytics can time each
		// visit.
		MobclickAgent.onPageStart("CustomEvent"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomEvent");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Swaps in an empty layout after destruction, which detaches the WebView and the other
		// views from the window.
		setContentView(R.layout.view_null);
	}

	private void handleShare() {
		try {
			// 检查是否分享过
			boolean isCustomShare = ShareManager.checkCustomActivityShare();
			// If customEventData has not arrived yet, the dereference below throws and the catch
			// only logs it.
			if (isCustomShare) {
				// 移除标记
				GlobalMapManager.removeData("customShare");

				// 重写请求链接
				boolean isRefreshWeb = false;
				String shareSuccessUrl = customEventData
						.getShareSucceedBackUrl();
				// Only a null URL skips the refresh; an empty string still starts RefreshPageTask.
				if (shareSuccessUrl != null) {
					isRefreshWeb = true;
				}

				if (isRefreshWeb) {
					// The GET runs on a background thread, and the page reload waits for
					// onPostExecute on the UI thread.
					RefreshPageTask refreshTask = new RefreshPageTask();
					refreshTask.execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 处理登录完成之后返回是否刷新
	private void refreshAfterLogin() {
		try {
			// If getData returns null, unboxing throws and the catch treats the user as not logged
			// in.
			boolean isLogin = (Boolean) GlobalMapManager
					.getData("customEventLogin");
			// The flag is not cleared here, so every resume repeats the request while it stays
			// true.
			if (isLogin) {
				// 重新请求
				requestData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取传入的数据
	private void getIntentData() {
		Intent inetent = getIntent();
		Bundle bundle = inetent.getExtras();
		if (bundle != null) {
			// A missing ID falls back to "0"; if there are no extras at all, both IDs stay null.
			customActivitiesId = bundle.getString("customActivitiesId", "0");
			historyCustomActivityID = bundle.getString(
					"historyCustomActivityID", null);
		}
	}

	// 初始化自定义活动标题
	private void initTitleView(final CustomEventResponse customEventData) {
		// 设置标题
		TextView titleView = (TextView) findViewById(R.id.titleView);
		// 设置标题活动类型
		changeTitleBarColor(titleView);
		// A null or empty title keeps the blank text that initView set.
		String title = customEventData.getTitle();
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		// 设置分享
		TextView rightTextView = (TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("分享");
		// The listener is only attached after a successful response, so tapping share before the
		// data loads does nothing.
		ShareViewListener shareListener = new ShareViewListener();
		rightTextView.setOnClickListener(shareListener);
	}

	// 切换标题的颜色
	private void changeTitleBarColor(TextView titleView) {
		// 检查颜色类型
		boolean isWhiteTitleBar = customEventData.getHeadType().equals("2");
		// headType "2" selects the white bar with dark text and a divider; any other value keeps
		// the layout's default styling.
		if (isWhiteTitleBar) {
			// 设置背景
			View titleBgLayout = (View) findViewById(R.id.about_topLayout);
			titleBgLayout.setBackgroundResource(R.color.white);

			// 设置返回图标
			ImageView backView = (ImageView) findViewById(R.id.backView);
			backView.setImageResource(R.drawable.special_back);

			// 设置标题颜色
			int blackColor = getResources().getColor(R.color.title_bar_special);
			titleView.setTextColor(blackColor);

			// 设置分享颜色
			TextView rightTextView = (TextView) findViewById(R.id.rightTextView);
			rightTextView.setTextColor(blackColor);
			
			// 设置阴影
			View titleBarLine = (View) findViewById(R.id.titleBarLine);
			titleBarLine.setVisibility(View.VISIBLE);
		}
	}

	// 请求数据
	private void requestData() {
		// 获取用户ID
		String accountID = mApplication.getAccountId();
		// 发送请求
		CustomEventRequest request = new CustomEventRequest(accountID,
				customActivitiesId);
		// The request runs asynchronously; CustomEventCallback hides the loading view when it
		// finishes.
		NetworkTask.executeNetwork(request, new CustomEventCallback());
		// 显示加载中
		showloading(true);
	}

	// 将数据压入堆栈
	public static void pushIDtoStack(String customActivityID) {
		// Requires the static stack to exist, that is, at least one instance has been created
		// since the last page closed.
		customActivityStack.push(customActivityID);
	}

	public static List<String> getCustomActivityList() {
		// Returns the shared list itself, which is null after the last page has closed.
		return customActivityList;
	}

	public static void reduceCustomCount() {
		// Only lowers the shared counter; it finishes nothing and leaves the stack alone.
		customActivityCount--;
	}

	// 返回按钮触发事件
	@Override
	public void backEvent(View view) {
		// 减少自定义活动总数
		customActivityCount--;

		// Example: with one page open, the count drops from 1 to 0, so this is the last page and
		// the shared state is cleared.
		boolean isLastOne = customActivityCount <= 0; // 判断是否是最后一个自定义活动

		try {
			if (isLastOne) {
				// 清空堆栈
				customActivityStack.clear();
				customActivityStack = null;
				customActivityList.clear();
				customActivityList = null;
				// 销毁当前的自定义活动
				finish();
				return;
			}

			// 判断堆栈中是否有活动记录，如果有取出来显示
			if (!customActivityStack.isEmpty()) { // 栈不为空
				// This path decrements again. Example: count 3 drops to 2 above and 1 here, then
				// the new instance's onCreate raises it back to 2.
				String id = customActivityStack.pop();
				// 减少自定义活动总数
				customActivityCount--;
				// 启动新的自定义活动
				Intent intent = new Intent(this, CustomEventActivity.class);
				intent.putExtra("customActivitiesId", id);
				startActivity(intent);
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the stack is empty or an exception was thrown.
		finish();
	}

	// 物理按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same stack logic as the on-screen button, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回按钮
			backEvent(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 响应点击分享
	private class ShareViewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareEvent share = new ShareEvent(CustomEventActivity.this,
					customEventData);
			share.executeEvent();
		}
	}

	// 回调
	private class CustomEventCallback implements NetTaskCallback {

		@Override
		public void netCallback(BaseResponse result) {
			// 隐藏loading...
			showloading(false);
			if (result == null) {
				ToastUtil.showToast(CustomEventActivity.this,
						R.string.noNetwrorkHint);
			} else {
				String jsonData = result.getParams();
				// The field is overwritten before the isOk check, so a failed response also
				// replaces the previously loaded data.
				customEventData = JsonUtils.fromJson(jsonData,
						CustomEventResponse.class);
				if (ResponseUtils.isOk(customEventData)) {
					initTitleView(customEventData);
					// 初始化WebView
					String webUrl = customEventData.getUrl();
					// The controller receives the loaded data together with both the current and
					// the history campaign IDs.
					webViewClient = new CustomActivityController(
							CustomEventActivity.this, customEventData,
							customActivitiesId, historyCustomActivityID);
					ViewUtil.setWebview(webView, webUrl,
							CustomEventActivity.this, webViewClient, null);
				} else {
					String errorMessage = customEventData.getErrorMessage();
					ToastUtil.showToast(CustomEventActivity.this, errorMessage);
				}
			}
		}
	}

	// 刷新界面
	private class RefreshPageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showloading(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url = customEventData.getShareSucceedBackUrl();
			try {
				// A failed GET is only logged; onPostExecute still reloads the page.
				WebUtils.requestByHttpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 刷新界面
			String webUrl = customEventData.getUrl();
			// Reloads the campaign URL with the same controller that the first load created.
			ViewUtil.setWebview(webView, webUrl, CustomEventActivity.this,
					webViewClient, null);
		}
	}

	// 显示数据
	private WebView webView;
	private CustomActivityController webViewClient;

	/**
	 * Set by every network response and read by the share, refresh and title code.
	 */
	private CustomEventResponse customEventData;
	// 自定义活动数据
	private String customActivitiesId;
	private String historyCustomActivityID; // 活动的ID
	private static int customActivityCount = 0; // 自定义活动总数
	private static Stack<String> customActivityStack; // 自定义活动的ID堆栈
	private static List<String> customActivityList; // 打开自定义活动的列表
}

/*
 * Shows the account's available points and routes to the detail, withdraw and exchange screens.
 * Each onResume resets the counter to "0" and calls setData, which shows the loading view and runs
 * AccountPointTask. Its onPostExecute hides loading, shows the error layout when there is no
 * response, and otherwise animates the count and stores mHasDetail, which later decides whether
 * the query controls open PointDetailActivity. The exchange link runs
 * GetBindingXiXiAccountInfoTask and opens PointResultActivity with the fetched info when the
 * binding flag is "1", or ExchangePointActivity otherwise. Both tasks take the account id and
 * client from KplusApplication.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.request.AccountPointRequest;
import com.obveRia.request.GetBindingXiXiAccountInfoRequest;
import com.obveRia.response.AccountPointResponse;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.GetBindingXiXiAccountInfoResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.view.CountView;

public class PointActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mBack;
	private TextView mLoadAgain;
	private Button mQueryBtn;
	private TextView mQueryText;
	private View mLoading;
	private View mLoadErrLayout;
	private View mBodyLayout;
	private View mBtnLayout;
	private Button mDrawBtn;
	private TextView mMoreText;
	private CountView mCountText;
	
	/**
	 * Assigned in onCreate and read by initView (partner flag) and by both tasks (account id and
	 * client).
	 */
	private KplusApplication mApplication;
	
	// 是否有可查看的积分明细，1显示
	private String mHasDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which reads the partner flag from mApplication.
		mApplication = KplusApplication.getInstance();
		setContentView(R.layout.point);
		initView();
		setListener();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume before the reload, so an old count is not shown while the new
		// one loads.
		mCountText.setText("0");
		setData();
		MobclickAgent.onPageStart("Point");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Point");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView(){
		mBack = (ImageView) findViewById(R.id.point_back);
		mLoadErrLayout = findViewById(R.id.indexErr_loadLayout);
		mLoading = findViewById(R.id.page_loading);
		mLoadAgain = (TextView) findViewById(R.id.indexErr_load);
		mQueryBtn = (Button) findViewById(R.id.point_queryBtn);
		mQueryText = (TextView) findViewById(R.id.point_query);
		mBodyLayout = findViewById(R.id.point_bodyLayout);
		mBtnLayout = findViewById(R.id.point_btnLayout);
		mDrawBtn = (Button) findViewById(R.id.point_withdrawBtn);
		mMoreText = (TextView) findViewById(R.id.point_more);
		// setCompoundDrawables draws a drawable using its own bounds, so the icon is given a 14dp
		// square here before it is attached.
		Drawable drawable = getResources().getDrawable(R.drawable.point_more);
		int pointIconWidth = ScreenUtils.dip2px(this, 14);
		drawable.setBounds(0, 0, pointIconWidth, pointIconWidth);
		mMoreText.setCompoundDrawables(drawable, null, null, null);
		mCountText = (CountView) findViewById(R.id.point_count);
		// Partners see the button row and lose the query text link; for other users the layout's
		// default visibility stays.
		if(mApplication.getIsPartner()){
			mBtnLayout.setVisibility(View.VISIBLE);
			mQueryText.setVisibility(View.GONE);
		}
	}
	
	private void setListener(){
		mBack.setOnClickListener(this);
		mQueryBtn.setOnClickListener(this);
		mDrawBtn.setOnClickListener(this);
		mMoreText.setOnClickListener(this);
		mLoadAgain.setOnClickListener(this);
		mQueryText.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.point_back:
			this.finish();
			break;
		// The query button and the query text share one check on mHasDetail.
		case R.id.point_queryBtn:
		case R.id.point_query:
			if("1".equals(mHasDetail)) {
				Intent intent = new Intent(this, PointDetailActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast(this, "还没有积分明细哦~");
			}
			
			break;
		case R.id.point_withdrawBtn:
			Intent intent = new Intent(this, DrawPointActivity.class);
			// Request code 0; onActivityResult ignores the code and resets the count when the
			// withdraw screen returns result code 1.
			startActivityForResult(intent, 0);
			break;
		case R.id.point_more:
			gotoExchange();
			break;
		case R.id.indexErr_load:
			setData();
			break;
		}
	}

	// 兑换
	private void gotoExchange() {
		// 开启异步
		showloading(true);
		GetBindingXiXiAccountInfoTask mTask = new GetBindingXiXiAccountInfoTask();
		mTask.execute();
	}
	
	//跳转到积分规则页面
	private void gotoScoreRulePage(){
		// Passes the page address and title under the keys "webUrl" and "webTitle".
		Intent intent = new Intent(this, DefaultWebActivity.class);
		String url = "http://static.shop.example/point_rule/index.html";
		intent.putExtra("webUrl", url);
		String titleStr = "商城签到规则";
		intent.putExtra("webTitle", titleStr);
		startActivity(intent);
	}
	
	/**
	 * Called from onResume and from the reload link; each call starts a new task.
	 */
	private void setData(){
		showloading(true);
		AccountPointTask pointTask = new AccountPointTask();
		pointTask.execute();
	}

	@Override
	public void showloading(boolean isLoading) {
		if (isLoading) {
			mLoading.setVisibility(View.VISIBLE);
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code qualifies; only the result code is checked.
		if(resultCode == 1){
			mCountText.setText("0");
		}
	}
	
	/**
	 * Loads the available points for the current account, then fills the counter and the detail
	 * flag on the UI thread.
	 */
	public class AccountPointTask extends AsyncTask<Void, Void, BaseResponse>{

		@Override
		protected BaseResponse doInBackground(Void... params) {
			BaseResponse reponse = null;
			AccountPointRequest request = new AccountPointRequest(
					mApplication.getAccountId());
			// Any exception leaves reponse null, which onPostExecute treats as a load failure.
			try {
				reponse = mApplication.client
						.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return reponse;
		}
		
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			// No response: the error layout with its reload link is shown and the body's
			// visibility is left unchanged.
			if (result == null) {
				mLoadErrLayout.setVisibility(View.VISIBLE);
			} else {
				mLoadErrLayout.setVisibility(View.GONE);
				// A status other than 1 shows the message getResponMsg gives for that status, but
				// the body is still shown and the count stays at the "0" set in onResume.
				if (result.getStatus() != 1) {
					ToastUtil.showToast(PointActivity.this, getResponMsg(result.getStatus()));
					mBodyLayout.setVisibility(View.VISIBLE);
				} else {
					AccountPointResponse response = JsonUtils
							.fromJson(result.getParams(),
									AccountPointResponse.class);
					if (ResponseUtils.isOk(response,
							PointActivity.this)) {
						// availablePoint arrives as a string and is parsed to an int for the
						// animation.
						mCountText.showNumberWithAnimation(Integer.parseInt(response.getAvailablePoint()));
						mHasDetail = response.getIsHasPointDetail();
					}
					// The body is shown whether or not ResponseUtils.isOk accepts the response.
					mBodyLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
	// 异步加载 用户绑定的XiXi账号信息
	private class GetBindingXiXiAccountInfoTask extends
			AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			BaseResponse response = null;
			GetBindingXiXiAccountInfoRequest req = new GetBindingXiXiAccountInfoRequest(
					KplusApplication.getInstance().getAccountId());

			try {
				response = mApplication.client
						.execute(req);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			// No response: only the loading view is hidden; no error layout or message appears.
			if (result != null) {

				if (result.getStatus() != 1) {
					ToastUtil.showToast(PointActivity.this,
							getResponMsg(result.getStatus()));
				} else {
					Log.i("",
							"yyyyinfo" + result.getParams());
					GetBindingXiXiAccountInfoResponse mGetBindingXiXiAccountInfo = JsonUtils
							.fromJson(result.getParams(),
									GetBindingXiXiAccountInfoResponse.class);
					if (ResponseUtils.isOk(mGetBindingXiXiAccountInfo,
							PointActivity.this)) {
						// Binding flag "1": the parsed response goes to PointResultActivity as the
						// serializable extra "info", so that screen can skip its own request.
						if ("1".equals(mGetBindingXiXiAccountInfo
								.getIsBinding())) {
							Intent it = new Intent(PointActivity.this,
									PointResultActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("info",
									mGetBindingXiXiAccountInfo);
							it.putExtras(b);
							startActivity(it);
						} else {
							Intent it = new Intent(PointActivity.this,
									ExchangePointActivity.class);
							startActivity(it);
						}
					}
				}
			}
		}
	}
}

/*
 * Shows the exchange result for a bound account: points as an animated counter, deductible cash,
 * binding time and historical cash. setData uses the "info" extra when the caller passed one
 * (PointActivity does after its own binding check) and otherwise fetches the same data with
 * GetBindingXiXiAccountInfoTask. initView runs before setData because setDetail and showloading
 * write to the views it looks up.
 */
package com.obveRia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.request.GetBindingXiXiAccountInfoRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.GetBindingXiXiAccountInfoResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.view.CountView;

public class PointResultActivity extends BaseActivity implements View.OnClickListener {

	private CountView pointTv;
	private TextView cashTv;
	private TextView timeTv;
	private TextView histCashTv;

	/**
	 * Loading overlay; shown only while this screen fetches its own data.
	 */
	private View loadingV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_result);
		initView();
		setData();
	}

	private void initView() {
		loadingV = findViewById(R.id.page_loading);
		pointTv = (CountView) findViewById(R.id.pointResult_count);
		cashTv = (TextView) findViewById(R.id.pointResult_cash);
		timeTv = (TextView) findViewById(R.id.pointResult_time);
		histCashTv = (TextView) findViewById(R.id.pointResult_hist);
		findViewById(R.id.pointResult_back).setOnClickListener(this);
	}

	private void setData() {
		GetBindingXiXiAccountInfoResponse response = (GetBindingXiXiAccountInfoResponse) getIntent()
				.getSerializableExtra("info");
		// Null when the screen was started without the extra; only this path shows loading and
		// makes a request.
		if (response == null) {
			showloading(true);
			GetBindingXiXiAccountInfoTask mTask = new GetBindingXiXiAccountInfoTask();
			mTask.execute();
		} else {
			setDetail(response);
		}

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
		case R.id.pointResult_back:
			this.finish();
			break;
		}
	}

	// 显示加载中
	@Override
	public void showloading(boolean isShow) {
		if (isShow) {
			loadingV.setVisibility(View.VISIBLE);
		} else {
			loadingV.setVisibility(View.GONE);
		}
	}

	/**
	 * Every value comes straight from the response; exchangePoint is a string parsed to an int for
	 * the counter animation, and the cash values get a prefix and the 元 unit appended.
	 */
	private void setDetail(GetBindingXiXiAccountInfoResponse response) {
		pointTv.showNumberWithAnimation(Integer.parseInt(response
				.getExchangePoint()));
		cashTv.setText("可抵扣现金" + response.getExchangeMoney() + "元");
		timeTv.setText(response.getBindingDateTime());
		histCashTv.setText(response.getHistoryMoney() + "元");
	}

	// 异步加载 用户绑定的XiXi账号信息
	private class GetBindingXiXiAccountInfoTask extends
			AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			BaseResponse response = null;
			// The account id comes from KplusApplication.getInstance() here, while the client
			// comes from mApplication.
			GetBindingXiXiAccountInfoRequest req = new GetBindingXiXiAccountInfoRequest(
					KplusApplication.getInstance().getAccountId());

			try {
				// Any exception leaves response null, which onPostExecute treats as nothing to
				// show.
				response = mApplication.client.execute(req);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			// No response: the loading view is hidden and the detail views keep their layout
			// defaults, with no error shown.
			if (result != null) {

				if (result.getStatus() != 1) {
					ToastUtil.showToast(PointResultActivity.this,
							getResponMsg(result.getStatus()));
				} else {
					Log.i("",
							"yyyyinfo" + result.getParams());
					GetBindingXiXiAccountInfoResponse mGetBindingXiXiAccountInfo = JsonUtils
							.fromJson(result.getParams(),
									GetBindingXiXiAccountInfoResponse.class);
					if (ResponseUtils.isOk(mGetBindingXiXiAccountInfo,
							PointResultActivity.this)) {
						// Same rendering path as an "info" extra passed in by the caller.
						setDetail(mGetBindingXiXiAccountInfo);
					}
				}
			}
		}

	}
}

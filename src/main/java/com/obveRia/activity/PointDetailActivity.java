/*
 * Lists point detail entries for the current account, filtered by a score type taken from the
 * intent extras. onCreate reads the extra before setData starts PointDetailTask, because
 * doInBackground sends scoreType with the account id. With no response the error layout appears
 * and its reload link calls setData again. A status of 1 whose parsed response is accepted by
 * ResponseUtils.isOk fills the ListView.
 */
package com.obveRia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.adapter.PointDetailAdapter;
import com.obveRia.model.PointDetailInfo;
import com.obveRia.request.PointDetailRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.PointDetailResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;

import java.util.List;

public class PointDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mBack;
	private View mLoading;
	private View mLoadErrLayout;
	private TextView mLoadAgain;
	private ListView mListView;
	/**
	 * Used when the intent has no extras or no "scoreType" key.
	 */
	private String scoreType = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_detail);
		getIntentData();
		initView();
		setListener();
		setData();
	}
	
	/**
	 * Bundle.getString with a default value was added in API level 12, so the annotation silences
	 * the lint check for that call.
	 */
	@SuppressLint("NewApi")
	private void getIntentData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			scoreType = bundle.getString("scoreType", "1");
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
	
	private void initView(){
		mBack = (ImageView) findViewById(R.id.point_detail_back);
		mLoading = findViewById(R.id.page_loading);
		mLoadErrLayout = findViewById(R.id.indexErr_loadLayout);
		mLoadAgain = (TextView) findViewById(R.id.indexErr_load);
		mListView = (ListView) findViewById(R.id.point_detail_ListView);
	}

	private void setListener(){
		mBack.setOnClickListener(this);
		mLoadAgain.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.point_detail_back:
			this.finish();
			break;
		case R.id.indexErr_load:
			setData();
			break;
		}
	}

	/**
	 * A null or empty list leaves the ListView's current adapter in place, so a reload that
	 * returns no entries keeps the earlier rows.
	 */
	private void setAdapter(PointDetailResponse response){
		List<PointDetailInfo> infoList = response.getPointDetails();
		if(infoList != null && infoList.size()>0){
			PointDetailAdapter adapter = new PointDetailAdapter(infoList, this);
			mListView.setAdapter(adapter);
		}
	}
	
	private void setData(){
		showloading(true);
		PointDetailTask pointDetailTask = new PointDetailTask();
		pointDetailTask.execute();
	}

	@Override
	public void showloading(boolean isLoading) {
		if (isLoading) {
			mLoading.setVisibility(View.VISIBLE);
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fetches the detail list on a background thread and applies it on the UI thread.
	 */
	public class PointDetailTask extends AsyncTask<Void, Void, BaseResponse>{

		@Override
		protected BaseResponse doInBackground(Void... params) {
			BaseResponse reponse = null;
			PointDetailRequest request = new PointDetailRequest(
					mApplication.getAccountId(), scoreType);
			// Any exception leaves reponse null, which onPostExecute turns into the error layout.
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
			if (result == null) {
				mLoadErrLayout.setVisibility(View.VISIBLE);
			} else {
				mLoadErrLayout.setVisibility(View.GONE);
				// A status other than 1 only shows a toast; the list stays as it was.
				if (result.getStatus() != 1) {
					ToastUtil.showToast(PointDetailActivity.this, getResponMsg(result.getStatus()));
				} else {
					PointDetailResponse response = JsonUtils
							.fromJson(result.getParams(),
									PointDetailResponse.class);
					if (ResponseUtils.isOk(response,
							PointDetailActivity.this)) {
						setAdapter(response);
					}
				}
			}
		}
		
	}
}

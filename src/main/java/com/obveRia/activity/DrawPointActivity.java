/*
 * Shows the user's withdrawable points and lets them withdraw them to a chosen bank card or Alipay
 * account. onCreate binds views and listeners, then setData starts PointWithdrawalsInfoTask, which
 * fetches the balance and whether an account exists, and shows either the body or the error
 * layout. Tapping an account row opens a selection or management screen, and onActivityResult
 * records the choice in mType and fills the row from the application's card or Alipay info. The
 * withdraw button checks mPoint and mType before starting PointWithdrawalsTask, which on success
 * sets result 1 and closes the screen.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.request.PointWithdrawalsInfoRequest;
import com.obveRia.request.PointWithdrawalsRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.PointWithdrawalsInfoResponse;
import com.obveRia.response.PointWithdrawalsResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;

/**提现页面
 */
public class DrawPointActivity extends BaseActivity implements View.OnClickListener {
	private KplusApplication mApplication;
	private View mLoading;
	private View mLoadErrLayout; //加载失败布局
	private TextView mLoadAgain; //重新加载点击事件
	private View mBodyLayout; //带充值金额
	private ImageView mBack;
	private View mPtLayout, mCardLayout, mSelCardLayout; //积分 新卡 提现卡 
	private Button mOkBtn; //提现按钮
	private TextView mPointTv, mNewTv, mNumTv, mNmTv; //积分金额(折合人民币)   新卡, 提现号码, 提现名称
	/**
	 * Withdrawable balance in points, parsed from the info response; 100 points count as one yuan,
	 * so the 5000 checked in doWithDraw is the 50-yuan minimum.
	 */
	private int mPoint; //积分 
	/**
	 * Decides whether tapping the account row opens the selection screen (true) or the management
	 * screen (false); set from the info response or after an account is chosen or added.
	 */
	boolean mHasCard = false; //是否有卡
	/**
	 * Chosen withdrawal account: -1 none, 0 bank card, 1 Alipay; passed to the selection screens
	 * and read by PointWithdrawalsTask to pick which account id to send.
	 */
	int mType = -1; // 类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = KplusApplication.getInstance();
		setContentView(R.layout.draw_point);
		initView();
		setListener();
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		mBack = (ImageView) findViewById(R.id.dp_back);
		mLoadErrLayout = findViewById(R.id.indexErr_loadLayout);
		mLoading = findViewById(R.id.page_loading);
		mLoadAgain = (TextView) findViewById(R.id.indexErr_load);
		mBodyLayout = findViewById(R.id.dp_bodyLayout);
		mPtLayout = findViewById(R.id.dp_pointLayout);
		mSelCardLayout = findViewById(R.id.dp_selectedCardLayout);
		mCardLayout = findViewById(R.id.dp_cardLayout);
		mOkBtn = (Button) findViewById(R.id.dp_okBtn);
		mPointTv = (TextView) findViewById(R.id.dp_point);
		mNewTv = (TextView) findViewById(R.id.dp_newCard);
		mNumTv = (TextView) findViewById(R.id.dp_cardNum);
		mNmTv = (TextView) findViewById(R.id.dp_name);
	}
	
	private void setListener() {
		mBack.setOnClickListener(this);
		mLoadAgain.setOnClickListener(this);
		mSelCardLayout.setOnClickListener(this);
		mCardLayout.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
	}
	
	@Override
	public void showloading(boolean isShow) {
		if (isShow)
			mLoading.setVisibility(View.VISIBLE);
		else
			mLoading.setVisibility(View.GONE);
	}

	private void setData() {
		// The spinner stays up until PointWithdrawalsInfoTask.onPostExecute hides it on every
		// outcome; a retry from the error layout re-enters here.
		showloading(true);
		PointWithdrawalsInfoTask withdrawalsTask = new PointWithdrawalsInfoTask();
		withdrawalsTask.execute();
	}

	private void doWithDraw() {// 点击提现

		// The balance is checked before the account, so 4999 points is refused even with an
		// account chosen; only at 5000 or more is a selected account required.
		if (mPoint < 5000) {
			ToastUtil.showToast(this, "金额低于50元时不可提现哦， 请继续加油!");
		} else if (mType == -1) {
			ToastUtil.showToast(this, "请选择提现账户");
		} else {
			PointWithdrawalsTask drawTask = new PointWithdrawalsTask();
			drawTask.execute();
		}
	}
	
	/**
	 * Returns the last four characters, so a tail number ending in 1234 gives 1234; the input
	 * needs at least four characters or substring throws.
	 */
	private String getTails(String tailNumber) {
		int len = tailNumber.length();
		return tailNumber.substring(len - 4);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.dp_back:
			this.finish();
			break;
		case R.id.dp_cardLayout:
			// The request code tells onActivityResult which branch to run: 1 after picking an
			// existing account, 2 after the management screen where one may be added.
			int requestCode = 1;
			if (mHasCard)
				intent = new Intent(this, SelectCardActivity.class);
			else {
				intent = new Intent(this, MgrCardActivity.class);
				requestCode = 2;
			}
			intent.putExtra("type", mType);
			this.startActivityForResult(intent, requestCode);
			break;
		case R.id.dp_selectedCardLayout:
			intent = new Intent(this, SelectCardActivity.class);
			intent.putExtra("type", mType);
			this.startActivityForResult(intent, 1);
			break;
		case R.id.dp_okBtn:
			doWithDraw();
			break;
		case R.id.indexErr_load:
			setData();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 0 is handled; any other code returns without changing state.
		if (resultCode != 0){
			return;
		}
		if (requestCode == 1){ // 选择账户
			mType = data.getIntExtra("type", -1);
			if (mType == 0) {
				mHasCard = true;
				// The bank type is a 1-based index into available_banks, so type 1 reads element
				// 0; the bank name is joined with the last four digits of the tail number.
				mNumTv.setText(getResources().getStringArray(R.array.available_banks)[Integer.parseInt(mApplication.mCardInfo.getBankType()) - 1] + " 尾号"
						+ getTails(mApplication.mCardInfo.getTailNumber()));
				mNmTv.setText(mApplication.mCardInfo.getName());
			} else if (mType == 1) {
				mHasCard = true;
				mNumTv.setText("支付宝 " + mApplication.mAliInfo.getAccountName());
				mNmTv.setText(mApplication.mAliInfo.getName());
			}
			// Once an account is chosen, the prompt row is swapped for the row showing it; a
			// returned -1 leaves both rows as they were.
			if (mType != -1) { // 选择过账户
				mCardLayout.setVisibility(View.GONE);
				mSelCardLayout.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 2){ // 添加账户
			// Only mHasCard changes, so the next tap opens the selection screen; mType is
			// untouched, so an account must still be chosen before withdrawing.
			if (mApplication.mCardInfo != null || mApplication.mAliInfo != null) {
				mHasCard = true;
				mNewTv.setText("选择提现账户");
			}
		}
	}
	
    /**
     * 任务为实现对积分金额的获取
     */
    public class PointWithdrawalsInfoTask extends AsyncTask<Void, Void, BaseResponse> {
        public PointWithdrawalsInfoTask() {
        }
        
        @Override
		protected BaseResponse doInBackground(Void... params) {
        	String accountId = mApplication.getAccountId();
        	PointWithdrawalsInfoRequest request = new PointWithdrawalsInfoRequest(accountId);
        	BaseResponse response = null;
        	// Any exception is printed and becomes a null result, which onPostExecute treats as a
        	// load failure and answers with the error layout.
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
        	if (result == null) {
        		mLoadErrLayout.setVisibility(View.VISIBLE);
				showloading(false);
        	} else {
        		mLoadErrLayout.setVisibility(View.GONE);
        		// A non-1 status still reveals the body, but mPoint keeps its previous value (0 on
        		// first load), so the minimum check then refuses withdrawal.
        		if (result.getStatus() != 1) {
        			ToastUtil.showToast(DrawPointActivity.this, getResponMsg(result.getStatus()));
        			showloading(false);
        			mBodyLayout.setVisibility(View.VISIBLE);
        		} else { // 更新数据
        			PointWithdrawalsInfoResponse params = JsonUtils.fromJson(result.getParams(), PointWithdrawalsInfoResponse.class);
        			if (ResponseUtils.isOk(params, DrawPointActivity.this)) {
        				mPoint = Integer.parseInt(params.getWithdrawalsPoint());
        				String pt = "%1$d积分 (折合人民币 <font color='#FF3E00'>%2$1.2f元</font>)";
        				// Example: 12345 points formats as 12345积分 with 123.45元 in red;
        				// Html.fromHtml applies the font colour.
        				pt = String.format(pt, mPoint, ((double)mPoint) / 100);
        				mPointTv.setText(Html.fromHtml(pt));
        				// Only "1" marks an existing account; otherwise mHasCard keeps its value
        				// and the account row leads to the management screen.
        				if (params.getIsHasCard().equals("1")) {
        					mNewTv.setText("选择提现账户");
        					mHasCard = true;
        				}
        			}
        			showloading(false);
        			mBodyLayout.setVisibility(View.VISIBLE);
        		}
        	}
        }
    }
    
    /**
     * 实现积分提现操作
     */
    public class PointWithdrawalsTask extends AsyncTask<Void, Void, BaseResponse> {
        public PointWithdrawalsTask() {
        }
        
        @Override
		protected BaseResponse doInBackground(Void... params) {
        	String bankId;
        	// doWithDraw starts this task only when mType is not -1, so any value other than 0
        	// sends the Alipay id.
        	if (mType == 0) 
        		bankId = mApplication.mCardInfo.getId();
        	else 
        		bankId = mApplication.mAliInfo.getId();
        	String accountId = mApplication.getAccountId();
        	PointWithdrawalsRequest request = new PointWithdrawalsRequest(accountId, bankId);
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
        	if (result == null) {
    			ToastUtil.showToast(DrawPointActivity.this, "兑换失败， 请检查您的手机是否联网~");
    		} else { 
    			if (result.getStatus() != 1) {
				ToastUtil.showToast(DrawPointActivity.this, getResponMsg(result.getStatus()));
    			showloading(false);
    		} else { // 更新数据
        			PointWithdrawalsResponse params = JsonUtils.fromJson(result.getParams(), PointWithdrawalsResponse.class);
        			if (ResponseUtils.isOk(params, DrawPointActivity.this)) {
        				ToastUtil.showToast(DrawPointActivity.this, "提现成功，到账时间约为3个工作日。如有疑问请随时与示例平台客服联系");
        				// Result code 1 tells the calling screen the withdrawal succeeded before
        				// this one closes.
        				setResult(1);
        				finish();
        			}
    		   }
        	}
        }
    }
}

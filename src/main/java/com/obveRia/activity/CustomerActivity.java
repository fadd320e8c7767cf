/*
 * Shows the customer-service menu: an optional refund-count badge, a contact ID that is copied to
 * the clipboard on tap, and entries for a hotline call, in-app chat and two refund pages. Both
 * refund entries open RefundActivity with a URL built from Constants.REFUND_URL, the account ID
 * and an MD5Util.Md516 hash of the account ID plus a fixed suffix. All taps go through the single
 * onClick switch.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.common.Constants;
import com.obveRia.common.KplusApplication;
import com.obveRia.util.MD5Util;
import com.obveRia.util.PhoneUtil;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.chatUtil.ChatManager;

public class CustomerActivity extends BaseActivity implements View.OnClickListener{

	private static String HOTLINE = "tel:01234567890";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer);
		initView();
	}
	
	private void initView(){
		// The count extra defaults to 0, and the badge is only shown for a positive count.
		int count = getIntent().getIntExtra("count", 0); 
		
		if(count > 0)
		{
			TextView cntTv = (TextView)findViewById(R.id.customer_refundCnt);
			cntTv.setVisibility(View.VISIBLE);
			cntTv.setText(String.valueOf(count));
		}
		
		
		//显示客服微信号
		TextView gegeTv = (TextView)findViewById(R.id.customer_weixin);
		
		// %1$s is replaced by the contact ID, and Html.fromHtml turns the <b> tags into bold text.
		String weixinTemplate = "小安私人微信号， <b>%1$s</b>（点击复制），有任何问题都可以随时联系小安哦， 另外朋友圈常常会有惊喜 ：）";
		//获取客服微信号
		String weixinHtml = String.format(weixinTemplate, KplusApplication.getInstance().gegeWeixin);
		
		gegeTv.setText(Html.fromHtml(weixinHtml));
		gegeTv.setOnClickListener(this);
		
		findViewById(R.id.customer_back).setOnClickListener(this);
		findViewById(R.id.customer_hotlineLo).setOnClickListener(this);
		findViewById(R.id.customer_onlineLo).setOnClickListener(this);
		findViewById(R.id.customer_refundLo).setOnClickListener(this);
		findViewById(R.id.customer_refundProcessLo).setOnClickListener(this);
		
		
		
	}
	
	private void refundList()
	{
		// The final URL has the form REFUND_URL +
		// "getOrderInfo?&reqSource=2&accountId=<id>&sign=<hash>", with each parameter prefixed by
		// "&".
		String url = Constants.REFUND_URL+"getOrderInfo?";
		
		String accountID = mApplication.getAccountId();
		// The signature is the Md516 hash of the account ID followed by the fixed suffix; it
		// changes only when the account ID changes.
		String sign = accountID + "SIGN_SALT_PLACEHOLDER";
		String encryptSign = MD5Util.Md516(sign);
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(url);
		urlBuffer.append("&reqSource=2");
		urlBuffer.append("&accountId="+accountID);
		urlBuffer.append("&sign="+encryptSign);
		url = urlBuffer.toString();
		
		Intent intent = new Intent(this, RefundActivity.class);
		intent.putExtra("refundUrl", url); 
		startActivity(intent);
	}
	
	private void refundProcess()
	{
		
		// Same construction as refundList; only the endpoint path differs.
		String url = Constants.REFUND_URL+"getReturnProcessInfo?";
		
		String accountID = mApplication.getAccountId();
		String sign = accountID + "SIGN_SALT_PLACEHOLDER";
		String encryptSign = MD5Util.Md516(sign);
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(url);
		urlBuffer.append("&reqSource=2");
		urlBuffer.append("&accountId="+accountID);
		urlBuffer.append("&sign="+encryptSign);
		url = urlBuffer.toString();
		
		
		Intent intent = new Intent(this, RefundActivity.class);
		intent.putExtra("refundUrl", url);
		startActivity(intent);
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_back: {
			finish();
		}
			break;
		case R.id.customer_onlineLo: {
			// Opens the chat UI with two empty strings as its extra arguments.
			ChatManager.openChatUI(this,"","");
		}
			break;
		case R.id.customer_hotlineLo: {
			PhoneUtil.callPhone(this, HOTLINE);
		}
			break;
		case R.id.customer_refundLo: {
			refundList();
		}
			break;
		case R.id.customer_refundProcessLo: {
			refundProcess();
		}
			break;
		case R.id.customer_weixin: {
			// Uses the older android.text.ClipboardManager; setText copies only the plain ID, not
			// the bold HTML shown on screen.
			ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(KplusApplication.getInstance().gegeWeixin);
			ToastUtil.showToast(this, "微信号已复制");
		}
			break;
		default:
			break;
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
	
	
	
}

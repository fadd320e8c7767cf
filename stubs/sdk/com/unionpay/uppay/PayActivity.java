// Stand-in for the UnionPay SDK's pay screen: finishes at once, returning the pay_result it was started with.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payResult = getIntent().getStringExtra("pay_result");
		Intent data = new Intent();
		data.putExtra("pay_result", payResult == null ? "cancel" : payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}

// Stand-in for the UnionPay SDK: no payment is made; the result "cancel" comes back unless a test set another.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** Request code of the payment result; the callers use 1 and 11 for other screens. */
	private static final int REQUEST_CODE = 10;

	private static volatile String nextPayResult;

	/** Test hook: the next payment answers with this pay_result ("success", "fail" or "cancel"); used once. */
	public static void setNextPayResult(String payResult) {
		nextPayResult = payResult;
	}

	/** Starts payActivity, which hands pay_result back to activity's onActivityResult. */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvide,
			String tn, String mode) {
		String payResult = nextPayResult;
		nextPayResult = null;
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		intent.putExtra("pay_result", payResult == null ? "cancel" : payResult);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}

// Stand-in for the Alipay SDK: no payment is made, so pay() answers not paid unless a test set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The user left the payment without paying. */
	private static final String NOT_PAID = "6001";

	private static volatile String nextResultStatus;

	public PayTask(Activity activity) {
	}

	/** Test hook: the next pay() answers with this status (e.g. "9000" paid, "8000" pending); used once. */
	public static void setNextResultStatus(String status) {
		nextResultStatus = status;
	}

	/**
	 * Returns at once; the real pay() blocks while Alipay's pay screen runs.
	 */
	public String pay(String payInfo) {
		String status = nextResultStatus;
		nextResultStatus = null;
		if (status == null) {
			status = NOT_PAID;
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}
}

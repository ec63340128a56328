// Stand-in for the wallet pay client (com.alipay.sdk.app), billing: it answers unpaid. pay() returns a
// cancelled result (resultStatus={6001}); only a test's own call to setTestResult can make it answer
// otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
	private static String testResult;

	public PayTask(Activity activity) {
	}

	/** For tests only: the text the next pay() calls return; null restores the unpaid answer. */
	public static void setTestResult(String result) {
		testResult = result;
	}

	public String pay(String orderInfo, boolean showLoading) {
		String r = testResult;
		return r != null ? r : UNPAID;
	}
}

/*
 * Stand-in for the Alipay SDK's PayTask. Billing is not rebuilt: pay() answers unpaid, result status
 * 4000 (payment failed), in the result string the app parses:
 *   resultStatus={4000};memo={...};result={}
 * Only a test's own call to setTestResultStatus may make it answer another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String testResultStatus;

	public PayTask(Activity activity) {
	}

	/** For tests only: the status pay() answers from now on (null: back to unpaid). */
	public static void setTestResultStatus(String resultStatus) {
		testResultStatus = resultStatus;
	}

	public String pay(String orderInfo) {
		String status = testResultStatus;
		if (status == null) {
			return "resultStatus={4000};memo={\u672a\u652f\u4ed8};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}
}

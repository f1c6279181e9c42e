/*
 * Stand-in for the Alipay pay call (com.alipay.sdk.app.PayTask), which is not available here: a
 * billing service is not rebuilt. pay answers unpaid (6001, cancelled) unless a test's own call to
 * answerPaid(true) says otherwise; a paid answer (9000) settles the order on the backend stand-in.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import standin.Backend;

public class PayTask {

	private static volatile boolean paid = false;

	/**
	 * For tests only: whether pay answers paid.
	 */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * @param orderInfo the server's order text, "paymentId=...&amount=..."
	 * @return "resultStatus={...};memo={...};result={...}"
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (!paid) {
			return "resultStatus={6001};memo={unpaid};result={}";
		}
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("paymentId=")) {
				Backend.settle(pair.substring("paymentId=".length()));
			}
		}
		return "resultStatus={9000};memo={paid};result={" + orderInfo + "}";
	}
}

/*
 * Stand-in for the carrier billing SDK (com.migu.sdk.api), which is not available here: a billing
 * service is not rebuilt. pay answers unpaid unless a test's own call to answerPaid(true) says
 * otherwise; a paid answer settles the order on the backend stand-in. queryLocalTel answers the
 * device's line number from TelephonyManager.
 */
package com.migu.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import standin.Backend;

public class MiguSdk {

	private static boolean paid = false;

	/**
	 * For tests only: whether pay answers paid.
	 */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void initializeApp(Activity activity, Object listener) {
	}

	/**
	 * Answers 1 with the line number, or 0 when the device has none.
	 */
	public static void queryLocalTel(Context context, LocalTelCallBack.ITelCallback callback) {
		String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if (TextUtils.isEmpty(number)) {
			callback.onResult(0, null);
		} else {
			callback.onResult(1, number);
		}
	}

	public static void pay(Context context, CommonInfo commonInfo, CommonPayInfo[] payInfos, String extData,
			Object listener, PayCallBack.IPayCallback callback) {
		if (paid) {
			Backend.settle(commonInfo.getOrderId());
			callback.onResult(1, "1", "paid");
		} else {
			callback.onResult(2, "2", "unpaid");
		}
	}

	public static void exitApp(Context context) {
	}
}

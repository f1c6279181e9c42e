/*
 * Stand-in for the carrier billing SDK (com.migu.sdk.api), which is not available here. It carries
 * only the members that the project calls. See MiguSdk.
 */
package com.migu.sdk.api;

public class PayCallBack {
	/**
	 * resultCode 1 is paid, 2 failed, 3 cancelled.
	 */
	public interface IPayCallback {
		void onResult(int resultCode, String statusCode, String message);
	}
}

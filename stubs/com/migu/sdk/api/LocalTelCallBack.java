/*
 * Stand-in for the carrier billing SDK (com.migu.sdk.api), which is not available here. It carries
 * only the members that the project calls. See MiguSdk.
 */
package com.migu.sdk.api;

public class LocalTelCallBack {
	/**
	 * result 1 with the line number, any other result without one.
	 */
	public interface ITelCallback {
		void onResult(int result, String number);
	}
}

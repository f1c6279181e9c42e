/*
 * Stand-in for the carrier billing SDK (com.migu.sdk.api), which is not available here. It carries
 * only the members that the project calls. See MiguSdk.
 */
package com.migu.sdk.api;

public interface IQueryChargePointCallBack {
	void onResponse(String resCode, Chargepoint chargePoint);
}

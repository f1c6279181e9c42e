/*
 * Stand-in for the carrier billing SDK (com.migu.sdk.api), which is not available here. It carries
 * only the members that the project calls. See MiguSdk.
 */
package com.migu.sdk.api;

/**
 * A charge point: the province and the point code.
 */
public class Chargepoint {
	private String province;
	private String pointCode;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getPointCode() {
		return pointCode;
	}

	public void setPointCode(String pointCode) {
		this.pointCode = pointCode;
	}
}

/*
 * Stand-in for the carrier billing SDK (com.migu.sdk.api), which is not available here. It carries
 * only the members that the project calls. See MiguSdk.
 */
package com.migu.sdk.api;

/**
 * The order being paid.
 */
public class CommonInfo {
	private String orderId;
	private String cType;
	private String price;
	private String operType;
	private boolean monthly;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public void setMonthly(boolean monthly) {
		this.monthly = monthly;
	}
}

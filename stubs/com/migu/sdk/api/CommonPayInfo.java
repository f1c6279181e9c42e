/*
 * Stand-in for the carrier billing SDK (com.migu.sdk.api), which is not available here. It carries
 * only the members that the project calls. See MiguSdk.
 */
package com.migu.sdk.api;

/**
 * One charge of the order being paid.
 */
public class CommonPayInfo {
	private String orderId;
	private String channelId;
	private String cpId;
	private String contentId;
	private String productId;
	private String description;
	private String price;
	private String servCode;
	private String spCode;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setServCode(String servCode) {
		this.servCode = servCode;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}
}

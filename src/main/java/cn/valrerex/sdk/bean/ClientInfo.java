package cn.valrerex.sdk.bean;

import java.util.Map;

/**
 * The launch reply's client information; sdkInfo holds channelId among others.
 */
public class ClientInfo {

	private Map<String, Object> sdkInfo;

	public Map<String, Object> getSdkInfo() {
		return sdkInfo;
	}

	public void setSdkInfo(Map<String, Object> sdkInfo) {
		this.sdkInfo = sdkInfo;
	}
}

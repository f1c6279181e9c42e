package cn.valrerex.sdk.handler;

import cn.valrerex.sdk.bean.ClientInfo;

/**
 * launch的回调
 */
public abstract class LaunchHandler {
	/**
	 * @param instanceId 实例id, only on SUCCESS
	 * @param clientInfo 客户端信息, only on SUCCESS
	 */
	public abstract void onResult(String resultCode, String description, String instanceId,
			ClientInfo clientInfo);
}

/*
 * Callback for a phone-number bind call, with its result code and description.
 */
package cn.valrerex.sdk.account.handler;

/**
 * 绑定手机号的回调
 */
public abstract class BindHandler {
	public abstract void onResult(String resultCode, String resultDesc);
}

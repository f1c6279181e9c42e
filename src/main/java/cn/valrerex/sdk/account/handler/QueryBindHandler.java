package cn.valrerex.sdk.account.handler;

/**
 * 查询绑定手机号的回调
 */
public abstract class QueryBindHandler {
	/**
	 * @param bindPhoneNum 绑定的手机号, null on failure
	 */
	public abstract void onResult(String resultCode, String resultDesc, String bindPhoneNum);
}

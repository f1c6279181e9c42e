package cn.valrerex.sdk.core.handler;

import cn.valrerex.sdk.common.handler.EncryptHandler;
import cn.valrerex.sdk.core.ValreRexCoreSdk;

/**
 * Also serves as the EncryptHandler that init stores on the ValreRexApplication; login and
 * charge-point results arrive through separate callbacks.
 */
public abstract class ValreRexCoreHandler implements EncryptHandler{
	/**
	 * sdk实例初始化回调
	 * @param resultCode
	 * @param description
	 * @param coreSdk 提供给第三方的sdk接口
	 */
	public abstract void initCallback(String resultCode,
									  String description, ValreRexCoreSdk coreSdk);

	/**
	 * 计费点查询结束的回调
	 * @param resultCode 结果码
	 * @param description 成功时为计费点信息，失败时为错误信息
	 */
	public abstract void finishQueryChargePoint(String resultCode, String description);

}

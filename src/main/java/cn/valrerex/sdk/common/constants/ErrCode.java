package cn.valrerex.sdk.common.constants;

/**
 * SDK-side error codes; callers compare name().
 */
public enum ErrCode {
	/** 网络请求失败 */
	ERR_HTTP,
	/** SDK内部异常 */
	ERR_SDK,
	/** 参数缺失或错误 */
	ERR_NOT_VALID_PARAMETERS,
	/** 未知错误 */
	ERR_UNKNOWN
}

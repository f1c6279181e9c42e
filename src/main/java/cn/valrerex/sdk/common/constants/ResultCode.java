package cn.valrerex.sdk.common.constants;

/**
 * Result codes shared with the server; callers compare name() with the resultCode text.
 */
public enum ResultCode {
	SUCCESS,
	ACCEPTED,
	FAILED,
	AUTH_FAILED,
	CANCELED,
	NEED_VALIDATE_ORDER,
	ERR_INIT,
	ERR_UNKNOWN
}

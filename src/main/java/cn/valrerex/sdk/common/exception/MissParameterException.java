/*
 * Thrown when a required request parameter is absent; msg names which one.
 */
package cn.valrerex.sdk.common.exception;

/**
 * 请求参数缺失异常
 */
public class MissParameterException extends ParameterException {
	private static final long serialVersionUID = 1L;

	public MissParameterException(String msg) {
		super(msg);
	}
}

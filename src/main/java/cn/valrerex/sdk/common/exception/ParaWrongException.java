/*
 * Thrown for a request parameter with a wrong value; msg names which one.
 */
package cn.valrerex.sdk.common.exception;

/**
 * 请求参数错误异常
 */
public class ParaWrongException extends ParameterException {
	private static final long serialVersionUID = 1L;

	public ParaWrongException(String msg) {
		super(msg);
	}
}

package cn.valrerex.sdk.common.exception;

/**
 * A missing or wrong request parameter; msg says which. The shared parent lets one multi-catch
 * read msg from either kind.
 */
public class ParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public String msg;

	public ParameterException(String msg) {
		super(msg);
		this.msg = msg;
	}
}

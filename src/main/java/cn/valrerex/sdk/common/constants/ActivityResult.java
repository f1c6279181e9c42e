/*
 * Integer result codes 0, 1 and 2 for invalid, successful and failed callbacks.
 */
package cn.valrerex.sdk.common.constants;

public class ActivityResult {
    /**
     * 无效回调
     */
    public static final int INVALID_RESULT = 0;
    /**
     * 成功回调
     */
    public static final int SUCCESS_RESULT = 1;
    /**
     * 失败回调
     */
    public static final int FAILURE_RESULT = 2;
}

package cn.valrerex.sdk.common.util;

public class SdkUtil {

    /**
     * 流水号: the current time in milliseconds followed by 8 random capitals and digits.
     */
    public static String generateTraceID() {
        return System.currentTimeMillis() + RandomUtil.RandomString(8);
    }
}

package cn.valrerex.sdk.pay.bean;

/**
 * The Alipay pay call's result text, "resultStatus={9000};memo={...};result={...}", read for its
 * resultStatus; a missing one stays null.
 */
public class AliPayResult {

    private static final String STATUS_PREFIX = "resultStatus={";

    private String resultStatus;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS_PREFIX) && part.endsWith("}")) {
                resultStatus = part.substring(STATUS_PREFIX.length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

package cn.valrerex.sdk.pay.bean;

/**
 * The Alipay pay call's result text, "resultStatus={9000};memo={...};result={...}", split into its
 * parts; a part that is missing stays null.
 */
public class AliPayResult {

    private String resultStatus;
    private String memo;
    private String result;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String value = part.substring(open + 2, part.length() - 1);
            String key = part.substring(0, open);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

/*
 * Builds single-line log messages as bracketed key=value pairs, tagged with one of the TAG
 * constants; the overloads cover plain info, a result code with its description, and HTTP request
 * details.
 */
package cn.valrerex.sdk.common.log;

public class LogFormat {
    public static final String TAG_CORE = "core";
    public static final String TAG_SIGN = "sign";
    public static final String TAG_LOGIN = "login";
    public static final String TAG_HTTP = "http";
    public static final String TAG_SUNNY = "sunny";
    public static final String TAG_OAUTH2 = "oauth2";
    public static final String TAG_LAUNCH = "launch";

    /**
     * Each argument fills one %s slot, so a null appears as the text "null".
     */
    public static final String format(String tag, String info) {
        return String.format("[tag]=%s, [info]=%s", tag, info);
    }

    public static final String format(String tag, String errCode, String errTip) {
        return String.format("[tag]=%s, [resultCode]=%s, [resultDesc]=%s", tag, errCode, errTip);
    }

    /**
     * Arguments map in order to method, url, body, head and instanceId.
     */
    public static final String format(String tag, String method, String baseURL, String params, String headers, String instanceId) {
        return String.format("[tag]=%s, [method]=%s, [url]=%s, [body]=%s, [head]=%s, [instanceId]=%s", tag, method, baseURL, params, headers, instanceId);
    }
}

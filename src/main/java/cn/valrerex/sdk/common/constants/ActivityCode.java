/*
 * Two distinct integer codes, labelled for the SDK browser and the bind browser.
 */
package cn.valrerex.sdk.common.constants;

public class ActivityCode {
    public static final int SDKBROWSER_CODE = 10000;
    public static final int BINDBROWSER_CODE = 10001;
}

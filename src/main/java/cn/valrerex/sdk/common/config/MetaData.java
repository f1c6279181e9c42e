/*
 * Resolves SDK configuration values by key: most keys map to fixed strings, the device id comes
 * from DeviceUuidFactory and the instance id from a stored shared-preference entry. ExpireClock
 * reads the debug flag here with a null context, and only the device and instance id branches pass
 * the Context on.
 */
package cn.valrerex.sdk.common.config;

import android.content.Context;

import cn.valrerex.sdk.common.constants.SharedPrefer;
import cn.valrerex.sdk.common.util.DeviceUuidFactory;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

public class MetaData {
    /**
     * 是否开启调试模式
     */
    public static final String VALREREX_DEBUG_MODE = "VALREREX_DEBUG_MODE";
    /**
     * 常规请求接口的客户端id
     */
    public static final String VALREREX_CLIENT_ID = "VALREREX_CLIENT_ID";
    /**
     * 设备id
     */
    public static final String VALREREX_DEVICE_ID = "VALREREX_DEVICE_ID";
    /**
     * 设备类型
     */
    public static final String VALREREX_DEVICE_TYPE = "VALREREX_DEVICE_TYPE";
    /**
     * SDK名称
     */
    public static final String VALREREX_SDK_NAME = "VALREREX_SDK_NAME";
    /**
     * SDK版本
     */
    public static final String VALREREX_SDK_VERSION = "VALREREX_SDK_VERSION";
    /**
     * 唯一设备id
     */
    public static final String VALREREX_INSTANCE_ID = "VALREREX_INSTANCE_ID";

    /**
     * 阳光重放消息接口的客户端id
     */
    public static final String SUNNY_CHANNEL_ID = "SUNNY_CHANNEL_ID";


    public static final String SALES_VERSION = "SALES_VERSION";


    /**
     * Tests each key in turn without returning early, so any unmatched key yields the empty
     * string.
     */
    public static String getValue(Context context, String key) {
        String value = "";
        // Yields "false", so ExpireClock's DEBUG flag resolves to false and its non-debug
        // durations apply.
        if (VALREREX_DEBUG_MODE.equals(key)) {
            value = "false";
        }
        if (VALREREX_CLIENT_ID.equals(key)) {
            value = "YOUR_CLIENT_ID";
        }
        if (SUNNY_CHANNEL_ID.equals(key)) {
            value = "YOUR_CHANNEL_ID";
        }
        if (VALREREX_SDK_NAME.equals(key)) {
            value = "parnter";
        }
        if (VALREREX_SDK_VERSION.equals(key)) {
            value = "1.6";
        }
        if (VALREREX_DEVICE_ID.equals(key)) {
            value = new DeviceUuidFactory(context).getDeviceUuid().toString();
        }
        if (VALREREX_DEVICE_TYPE.equals(key)) {
            value = "ANDROID";
        }
        if (VALREREX_INSTANCE_ID.equals(key)) {
            // Reads the entry saved under SharedPrefer.INSTANCE_ID.
            value = SharedPreferUtil.read(context, SharedPrefer.INSTANCE_ID);
        }
        if (SALES_VERSION.equals(key)) {
            value = "v1.3*";
        }
        // Every result, including the stored instance id, has surrounding whitespace trimmed.
        return value.trim();
    }

}

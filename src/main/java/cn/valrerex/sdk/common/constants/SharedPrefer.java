/*
 * Key names for values kept in shared preferences; MetaData reads INSTANCE_ID through
 * SharedPreferUtil to answer instance id lookups.
 */
package cn.valrerex.sdk.common.constants;

public class SharedPrefer {
    public static final String CHANNEL_ID = "channelId";
    public static final String INSTANCE_ID = "instanceId";
    public static final String USER_ID = "userId";
    public static final String USER_TOKEN = "userToken";
    public static final String EXPIRED_ON = "expiredOn";
    public static final String LOGIN_TYPE = "loginType";//登陆方式
    public static final String SUNNY_EXPIRED_ON = "sunnyExpireOn";//重放文件过期时间
    public static final String LOG_UPLOAD_TIME = "logUploadTime";//日志上传时间

    /**
     * Distinct from MetaData's VALREREX_DEVICE_ID key, which resolves through DeviceUuidFactory
     * rather than this preference.
     */
    public static final String DEVICE_ID = "deviceId";
    public static final String SDK_TOKEN = "sdkToken";
    /**
     * Kept separate from EXPIRED_ON, so SDK token and user token expiries are stored under
     * different keys.
     */
    public static final String SDK_EXPIRED_ON = "sdkExpireOn";

    public static final String RESOURCE_ID = "resourceId";
    public static final String RESOURCE_TYPE = "resourceType";

    public static final String MY_TRACE_ID = "myTraceId"; //流水号
    public static final String MY_EXT_INFO = "myExtInfo"; //扩展信息
    public static final String MY_PHONE = "myPhoneNumber"; //手机号
}

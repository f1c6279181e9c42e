/*
 * Supplies millisecond durations for replay-file expiry, log upload, token refresh and dialog
 * dismissal; the replay and log periods drop to five minutes when the debug flag, read once from
 * MetaData, is true.
 */
package cn.valrerex.sdk.common.config;

/**
 * 过期时间配置
 */
public class ExpireClock {
    /**
     * Read at class load with a null context, which the debug-mode lookup never uses.
     */
    private static final boolean DEBUG = Boolean.valueOf(MetaData.getValue(null, MetaData.VALREREX_DEBUG_MODE));
    /**
     * 重放消息过期
     */
    private static final long TIME_SUNNY_FILE = 3 * 60 * 60 * 1000;
    /**
     * 日志上传时间
     */
    private static final long TIME_LOG_UPLOAD = 60 * 60 * 1000;

    /**
     * 刷新token时间
     */
    private static final long TIME_REFRESH_TOKEN = 24 * 60 * 60 * 1000;

    /**
     * 关闭对话框的时长
     */
    private static final long TIME_DISMISS_DIALOG = 2000;

    public static final long getLogUploadTime(){
        return DEBUG? (5 * 60 * 1000) : TIME_LOG_UPLOAD;
    }

    public static final long getReFreshTokenTime(){
        return DEBUG? TIME_REFRESH_TOKEN : TIME_REFRESH_TOKEN;
    }

    public static final long getSunnyFileTime(){
        return DEBUG? (5 * 60 * 1000) : TIME_SUNNY_FILE;
    }
    public static final long getDismissDialogTime(){
        return TIME_DISMISS_DIALOG;
    }
}

package cn.valrerex.sdk.program.handler;

/**
 * 直播节目查询的回调; data is the whole reply as JSON text, null on failure.
 */
public abstract class MediaProgramSearchHandler {
    public abstract void onResult(String resultCode, String resultDesc, String data);
}

package cn.valrerex.sdk.program.handler;

/**
 * 开放搜索的回调; data is the whole reply as JSON text, null on failure.
 */
public abstract class OpenSearchHandler {
    public abstract void onResult(String resultCode, String resultDesc, String data);
}

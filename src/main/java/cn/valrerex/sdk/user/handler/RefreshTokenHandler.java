package cn.valrerex.sdk.user.handler;

import cn.valrerex.sdk.user.bean.UserToken;

/**
 * 刷新token的回调; userToken is set only on SUCCESS.
 */
public abstract class RefreshTokenHandler {
    public abstract void onResult(String resultCode, String description, UserToken userToken);
}

package cn.valrerex.sdk.user.handler;

import cn.valrerex.sdk.user.bean.UserToken;

/**
 * 设备登录的回调; userToken is set only on SUCCESS.
 */
public abstract class DeviceLoginHandler {
    public abstract void onResult(String resultCode, String description, UserToken userToken);
}

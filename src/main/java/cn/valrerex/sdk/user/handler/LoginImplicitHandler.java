package cn.valrerex.sdk.user.handler;

import cn.valrerex.sdk.user.bean.LoginImplicitToken;

/**
 * 手机号隐式登录的回调; the token is set only on ACCEPTED.
 */
public abstract class LoginImplicitHandler {
    public abstract void onResult(String resultCode, LoginImplicitToken loginImplicitToken);
}

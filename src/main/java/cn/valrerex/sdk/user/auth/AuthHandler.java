package cn.valrerex.sdk.user.auth;

/**
 * 授权登录的回调: SUCCESS with the token, FAILED when the code was refused, CANCELED otherwise.
 */
public abstract class AuthHandler {
    public abstract void onResult(String resultCode, String resultDesc, Oauth2AccessToken accessToken);
}

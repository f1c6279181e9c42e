package cn.valrerex.sdk.user;

import android.content.Context;
import android.content.Intent;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.handler.DeviceLoginHandler;
import cn.valrerex.sdk.user.handler.LoginImplicitHandler;
import cn.valrerex.sdk.user.handler.RefreshTokenHandler;
import cn.valrerex.sdk.user.service.ValreRexUserService;

import java.io.UnsupportedEncodingException;

/**
 * Delegates to ValreRexUserService. Only loginByDevice and refreshToken turn exceptions into an
 * ERR_SDK callback; the other calls let them reach the caller.
 */
public class ValreRexUserSdk {

    private ValreRexUserService service = new ValreRexUserService();

    /**
     * @param context 上下文
     * @param handler 回调函数
     */
    public void loginByDevice(Context context, DeviceLoginHandler handler) {
        // Only UnsupportedEncodingException is caught; runtime exceptions still propagate.
        try {
            service.loginByDevice(context, handler);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }
    /**
     * @param context 上下文
     * @param userId 用户id
     * @param refreshToken 刷新用户token
     * @param handler 回调函数
     */
    public void refreshToken(Context context,String userId,String refreshToken,RefreshTokenHandler handler) {
        try {
            service.refreshToken(context,userId,refreshToken,handler);
        } catch (Exception e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }

    /**
     * 授权登录
     *
     * @param context  上下文
     * @param clientId 客户端id
     * @param scope    授权范围
     * @param handler  回调函数
     */
    public void authorize(Context context, String clientId, String scope, AuthHandler handler) {
        // Exceptions from the service reach the caller, not the handler.
        service.authorize(context, clientId, scope, handler);
    }

    /**
     * 接收授权返回的callback数据
     *
     * @param code         请求码
     * @param responseCode 结果码
     * @param data         返回的数据
     */
    public void authorizeCallBack(int code, int responseCode, Intent data) {
        service.authorizeCallBack(code, responseCode, data);
    }

    /**
     * 手机号隐式登录接口
     *
     * @param context 上下文
     * @param handler 回调函数
     */
    public void loginImplicit(Context context, LoginImplicitHandler handler) {
        service.loginImplicit(context, handler);
    }

}

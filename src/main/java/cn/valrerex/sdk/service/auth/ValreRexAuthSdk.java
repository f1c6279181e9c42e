package cn.valrerex.sdk.service.auth;

import android.content.Context;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.service.auth.bean.PlayExtRequest;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.service.auth.service.ValreRexAuthService;

import java.io.UnsupportedEncodingException;

/**
 * Entry point for content auth; checked failures reach the handler instead of the caller.
 */
public class ValreRexAuthSdk {

    private ValreRexAuthService service = new ValreRexAuthService();

    /**
     * @param authType    资源类型
     * @param contentId   资源id
     * @param accessToken 用户token
     * @param userId      用户id，为空时读取本地保存的值
     */
    public void auth(Context context, String authType, String contentId, String accessToken, String userId,
                     PlayExtRequest playExtRequest, ServiceAuthHandler handler) {
        try {
            service.auth(context, userId, accessToken, contentId, authType, playExtRequest, handler);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null);
        }
    }
}

/*
 * Callback contract for content auth: the code and its text, plus resource info and play details,
 * which are null on a caught failure.
 */
package cn.valrerex.sdk.service.auth.handler;

import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;

/**
 * 鉴权结果回调
 */
public abstract class ServiceAuthHandler {
    public abstract void onResult(String resultCode, String resultDesc, AuthInfo authInfo,
                                  PlayExtResponse playExtResponse);
}

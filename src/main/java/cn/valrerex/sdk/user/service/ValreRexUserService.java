/*
 * Builds signed login requests and turns their JSON replies into handler callbacks. Each public
 * login call fills a parameter map and passes it to send. send stamps the time, wraps the map as
 * JSON text under request together with clientId and a sign of that same text, adds a trace id
 * header, and starts an async GET through the shared client. Token replies pass through
 * UserTokenServerHandler, while implicit login answers inline. The authorize flow keeps its
 * handler in a field until authorizeCallBack runs, so that call must follow authorize on the same
 * instance.
 */
package cn.valrerex.sdk.user.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityCode;
import cn.valrerex.sdk.common.constants.ActivityResult;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;
import cn.valrerex.sdk.user.bean.LoginImplicitToken;
import cn.valrerex.sdk.user.bean.UserToken;
import cn.valrerex.sdk.user.handler.DeviceLoginHandler;
import cn.valrerex.sdk.user.handler.LoginImplicitHandler;
import cn.valrerex.sdk.user.handler.RefreshTokenHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Device login, token refresh and implicit login against the login endpoints, and the authorize
 * flow through ValreRexBrowser.
 */
public class ValreRexUserService {

    /**
     * One client shared by every request this service sends.
     */
    private MGHttpClient client = new MGHttpClient();
    /**
     * The authorize call's handler, answered when the browser's result is forwarded.
     */
    private AuthHandler authHandler;

    /**
     * Logs in as the device named by VALREREX_DEVICE_ID in the app metadata. The handler gets a
     * userToken only when the reply's resultCode is SUCCESS, and the method throws only what send
     * throws.
     */
    public void loginByDevice(Context context, final DeviceLoginHandler handler)
            throws UnsupportedEncodingException {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("deviceId", MetaData.getValue(context, "VALREREX_DEVICE_ID"));
        // A fresh mutable header map is passed because send adds the trace id to it.
        send(context, Resource.getLoginDevice(), requestParams, new HashMap<String, String>(),
                new UserTokenServerHandler() {
                    @Override
                    void onResult(String resultCode, String resultDesc, UserToken userToken) {
                        handler.onResult(resultCode, resultDesc, userToken);
                    }
                });
    }

    /**
     * Exchanges a refresh token for a new user token. The user id and token travel both inside the
     * signed request and as header fields.
     */
    public void refreshToken(Context context, String userId, String refreshToken, final RefreshTokenHandler handler)
            throws UnsupportedEncodingException {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", userId);
        requestParams.put("userToken", refreshToken);
        // The header copies are kept apart from the request map, so the timestamps entry that send
        // adds stays out of the headers.
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("userId", userId);
        headerParams.put("userToken", refreshToken);
        send(context, Resource.getLoginTokenRefresh(), requestParams, headerParams,
                new UserTokenServerHandler() {
                    @Override
                    void onResult(String resultCode, String resultDesc, UserToken userToken) {
                        handler.onResult(resultCode, resultDesc, userToken);
                    }
                });
    }

    /**
     * Activates an SDK token for this device; ACCEPTED carries device_id, sdkToken and its expiry
     * (epoch milliseconds) as timestamp.
     */
    public void loginImplicit(Context context, final LoginImplicitHandler handler) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("deviceId", MetaData.getValue(context, "VALREREX_DEVICE_ID"));
        try {
            // Unlike the other calls, this one catches the encoding failure itself and reports
            // ERR_SDK with no token, so callers need not handle it.
            send(context, Resource.getSdkTokenActivate(), requestParams, new HashMap<String, String>(),
                    new MGHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            // Only an ACCEPTED resultCode maps the whole reply onto
                            // LoginImplicitToken. Any other code, including a missing one read as
                            // null, gives a null token.
                            String resultCode = json.getString("resultCode");
                            handler.onResult(resultCode, ResultCode.ACCEPTED.name().equals(resultCode)
                                    ? JSON.toJavaObject(json, LoginImplicitToken.class) : null);
                        }

                        @Override
                        public void onFailure(String code, String errMsg) {
                            // This handler has no slot for error text, so only the failure code
                            // reaches it.
                            handler.onResult(code, null);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), null);
        }
    }

    /**
     * context must be an Activity: the browser page is started for a result with request code
     * 10000, which the host forwards to authorizeCallBack.
     */
    public void authorize(Context context, String clientId, String scope, AuthHandler handler) {
        // Stored before the browser starts. A second authorize before the callback replaces the
        // first handler, and the first is then never answered.
        this.authHandler = handler;
        Intent browserIntent = new Intent(context, ValreRexBrowser.class);
        browserIntent.putExtra("type", ValreRexBrowser.AUTH);
        browserIntent.putExtra("appKey", clientId);
        ((Activity) context).startActivityForResult(browserIntent, ActivityCode.SDKBROWSER_CODE);
    }

    /**
     * Can be fed every activity result, because results under other request codes are ignored.
     * authorize must have set the handler first, or a matching result has no handler to answer.
     */
    public void authorizeCallBack(int code, int responseCode, Intent data) {
        if (code != ActivityCode.SDKBROWSER_CODE) {
            return;
        }
        if (responseCode == ActivityResult.SUCCESS_RESULT) {
            // On success the token is parsed from the extras of the result intent.
            authHandler.onResult(ResultCode.SUCCESS.name(), "", Oauth2AccessToken.parseAccessToken(data.getExtras()));
        } else if (responseCode == ActivityResult.FAILURE_RESULT) {
            authHandler.onResult(ResultCode.FAILED.name(), "get access token failed", null);
        } else {
            // Any result code other than the success and failure codes reports CANCELED.
            authHandler.onResult(ResultCode.CANCELED.name(), "authorize canceled", null);
        }
    }

    /**
     * GETs the signed request with a trace id beside the given header fields.
     */
    private void send(Context context, String url, Map<String, String> requestParams,
                      Map<String, String> headerParams, MGHttpResponseHandler responseHandler)
            throws UnsupportedEncodingException {
        // The current time in milliseconds is added to the caller's map before it is serialised,
        // so the time is part of the signed text. This changes the map that was passed in.
        requestParams.put("timestamps", String.valueOf(System.currentTimeMillis()));
        String request = JSON.toJSONString(requestParams);
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        params.put("request", request);
        // The sign covers exactly the request string that is sent, so that string must not be
        // rebuilt after signing.
        params.put("sign", SignUtil.sign(context, request));
        // Each call gets a new trace id, added to the caller's header map.
        headerParams.put("traceid", SdkUtil.generateTraceID());
        // Sent as a GET with an application/json header; params hold clientId, request and sign.
        MGHttpRequest httpRequest = new MGHttpRequest(url, MGRequestMethod.GET,
                new MGHeader("application/json", headerParams), params, null);
        // Asynchronous: send returns before any handler callback runs.
        client.startAsyncHttpRequest(context, httpRequest, responseHandler);
    }

    /**
     * Passes userToken on only for SUCCESS.
     */
    private abstract static class UserTokenServerHandler extends MGHttpResponseHandler {
        /**
         * Subclasses forward this to their public handler.
         */
        abstract void onResult(String resultCode, String resultDesc, UserToken userToken);

        @Override
        public void onSuccess(JSONObject json) {
            String resultCode = json.getString("resultCode");
            // userToken is bound only when resultCode equals SUCCESS, and any other or missing
            // code gives null. resultDesc is passed through in every case.
            onResult(resultCode, json.getString("resultDesc"), ResultCode.SUCCESS.name().equals(resultCode)
                    ? json.getObject("userToken", UserToken.class) : null);
        }

        @Override
        public void onFailure(String code, String errMsg) {
            // A failure forwards the client's code and message with no token.
            onResult(code, errMsg, null);
        }
    }
}

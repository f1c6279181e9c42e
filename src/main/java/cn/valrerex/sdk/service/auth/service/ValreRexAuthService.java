/*
 * Sends a signed authorization request for one resource and passes the server's verdict to a
 * caller-supplied handler. auth checks the resource arguments, stores them and a trace ID in
 * shared preferences, and picks request headers from either the caller's credentials or stored
 * values. It then logs a request event, serializes and signs the body, and sends it asynchronously
 * as a GET. AuthServerHandler reads the reply, logs a result event under the same stored trace ID
 * and calls the handler. context, handler, resourceId and resourceType are fields read when the
 * reply arrives, so a second auth call on the same instance before then replaces them.
 */
package cn.valrerex.sdk.service.auth.service;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.statistics.Statistics;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtRequest;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: ServiceAuth服务
 */
public class ValreRexAuthService {
    /**
     * 请求需要的参数
     */
    private Context context;
    private ServiceAuthHandler handler;
    private MGHttpClient mgHttpClient = new MGHttpClient();
    /**
     * 资源id
     */
    private String resourceId;
    /**
     * 资源类型
     */
    private String resourceType;

    /**
     * ServiceAuth授权鉴权请求A业务接口
     *
     * @param context      上下文
     * @param userId       用户id，为空时读取本地保存的值
     * @param userToken    用户token
     * @param resourceId   资源id不可为空
     * @param resourceType 资源类型不可为空
     * @param playExt      扩展请求字段
     * @param handler      回调函数不可为空
     * @throws MissParameterException          请求参数缺失异常
     * @throws UnsupportedEncodingException    能引发使用非法或不可辨识的字符编码方案编码时引发的异常
     */
    public void auth(Context context, String userId, String userToken, String resourceId,
                     String resourceType, PlayExtRequest playExt, ServiceAuthHandler handler)
            throws MissParameterException, UnsupportedEncodingException {
        // The check runs before any field or stored value changes, so a rejected call leaves
        // earlier state as it was.
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(resourceType)) {
            throw new MissParameterException("miss info [resourceId] or [resourceType]");
        }
        this.context = context;
        this.handler = handler;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        SharedPreferUtil.write(context, "resourceId", resourceId);
        SharedPreferUtil.write(context, "resourceType", resourceType);
        String headerUserId = "";
        // A null or empty userId falls back to the stored "userId" value.
        if (TextUtils.isEmpty(userId)) {
            headerUserId = SharedPreferUtil.read(context, "userId");
        } else {
            headerUserId = userId;
        }
        // header信息
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("traceid", SdkUtil.generateTraceID());
        // With no user ID, the headers become deviceId and sdkToken, taken from stored
        // deviceId/sdkToken when a stored deviceId exists, otherwise from stored userId/userToken.
        if (TextUtils.isEmpty(headerUserId)) {
            if (TextUtils.isEmpty(SharedPreferUtil.read(context, "deviceId"))) {
                headerMap.put("deviceId", SharedPreferUtil.read(context, "userId"));
                headerMap.put("sdkToken", SharedPreferUtil.read(context, "userToken"));
            } else {
                headerMap.put("deviceId", SharedPreferUtil.read(context, "deviceId"));
                headerMap.put("sdkToken", SharedPreferUtil.read(context, "sdkToken"));
            }
        } else {
            // With a user ID, a non-empty userToken goes out as "accessToken". An empty userToken
            // sends the stored value under "userToken" instead, so userId "u1" with token "" gives
            // headers userId=u1 and userToken=stored value.
            headerMap.put("userId", headerUserId);
            if (TextUtils.isEmpty(userToken)) {
                headerMap.put("userToken", SharedPreferUtil.read(context, "userToken"));
            } else {
                headerMap.put("accessToken", userToken);
            }
        }
        // This ID comes from a separate generateTraceID call, not the traceid header. It is stored
        // so the result log in AuthServerHandler can read the same ID back.
        SharedPreferUtil.write(context, "myTraceId", SdkUtil.generateTraceID());
        // 上传客户端日志：ServiceAuth 请求
        Map<String, String> maps = new HashMap<>();
        maps.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
        maps.put("timestamp", String.valueOf(System.currentTimeMillis()));
        maps.put("clientId", MetaData.getValue( context, "VALREREX_CLIENT_ID"));
        Statistics.logEvent("ServiceAuthRequest", maps);
        String myExtInfo = SharedPreferUtil.read(context, "myExtInfo");
        // When myExtInfo is saved and no playExt is given, a new one carries it.
        if (!TextUtils.isEmpty(myExtInfo)) {
            if (playExt == null) {
                playExt = new PlayExtRequest();
            }
            // A stored extInfo overwrites any extInfo the caller already set on playExt.
            playExt.setExtInfo(myExtInfo);
        }
        MGHeader mgHeader = new MGHeader("application/json", headerMap);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("resourceId", resourceId);
        requestMap.put("resourceType", resourceType);
        requestMap.put("playExtRequest", playExt);
        requestMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign is computed over this exact string, which is also sent as "request". Any change
        // to requestMap after this line would make the two differ.
        String jsonString = JSON.toJSONString(requestMap);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("clientId", MetaData.getValue( context, "VALREREX_CLIENT_ID"));
        paramsMap.put("request", jsonString);
        // The clientId, the JSON string and its signature travel as query parameters of the GET
        // request.
        paramsMap.put("sign", SignUtil.sign(context, jsonString));
        MGHttpRequest mgHttpRequest = new MGHttpRequest(Resource.getServiceAuth(),
                MGRequestMethod.GET, mgHeader, paramsMap, null);
        // The call returns right away; the result reaches the caller only through
        // AuthServerHandler.
        mgHttpClient.startAsyncHttpRequest(context, mgHttpRequest, new AuthServerHandler());
    }

    /**
     * Uses the outer instance's context, handler and resource fields, so the values of the latest
     * auth call apply to any reply.
     */
    private class AuthServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject obj) {
            String resultCode = obj.getString("resultCode");
            String resultMsg = obj.getString("resultDesc");
            AuthInfo authInfo = null;
            PlayExtResponse playExtResp = null;
            // Codes are matched by enum name. A code other than SUCCESS, AUTH_FAILED or FAILED
            // leaves authInfo and playExtResp null, but it is still logged and passed on.
            if (ResultCode.SUCCESS.name().equals(resultCode)) {
                authInfo = JSON.parseObject(obj.getString("authInfo"), AuthInfo.class);
                playExtResp = JSON.parseObject(obj.getString("playExtResponse"), PlayExtResponse.class);
            }
            if (ResultCode.AUTH_FAILED.name().equals(resultCode)) {
                authInfo = JSON.parseObject(obj.getString("authInfo"), AuthInfo.class);
                playExtResp = JSON.parseObject(obj.getString("playExtResponse"), PlayExtResponse.class);
                // Re-stores the resource values from the fields, which hold the most recent auth
                // call's arguments.
                SharedPreferUtil.write(context, "resourceId", resourceId);
                SharedPreferUtil.write(context, "resourceType", resourceType);

            }
            if (resultCode.equals(ResultCode.FAILED.name())) {
                authInfo = JSON.parseObject(obj.getString("authInfo"), AuthInfo.class);
                playExtResp = JSON.parseObject(obj.getString("playExtResponse"), PlayExtResponse.class);
                SharedPreferUtil.write(context, "resourceId", resourceId);
                SharedPreferUtil.write(context, "resourceType", resourceType);
            }
            // 上传客户端日志：ServiceAuth 结果
            Map<String, String> maps = new HashMap<>();
            // Reads back the trace ID stored in auth, so the request and result events share it
            // unless another auth call stored a newer one.
            maps.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
            maps.put("timestamp", String.valueOf(System.currentTimeMillis()));
            maps.put("clientId", MetaData.getValue( context, "VALREREX_CLIENT_ID"));
            maps.put("resultCode", resultCode);
            Statistics.logEvent("ServiceAuthResult", maps);
            handler.onResult(resultCode, resultMsg, authInfo, playExtResp);

        }

        @Override
        public void onFailure(String errCode, String errMsg) {
            // Transport failures skip the result log and hand the error code and message on with
            // null data.
            handler.onResult(errCode, errMsg, null, null);
        }
    }
}

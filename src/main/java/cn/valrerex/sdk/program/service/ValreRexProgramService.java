/*
 * Builds and sends the signed requests behind the three program searches and relays the replies to
 * the caller's handlers. Each public method first validates its input and throws
 * MissParameterException before touching any state. It then stores the handler in a field,
 * serializes the business parameters to a JSON string and signs that string. Finally it issues a
 * GET with clientId, request and sign as query values plus a traceid header. A private response
 * class per search reads the stored field, so a reply goes to whichever handler that search's
 * latest call stored.
 */
package cn.valrerex.sdk.program.service;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * [节目Service]
 *
 */
public class ValreRexProgramService {
    private MGHttpClient client = new MGHttpClient();
    /**
     * Each handler field is written only after validation passes and is read by the matching inner
     * response class when the reply arrives, so a later call of the same search replaces it for
     * any reply still pending.
     */
    private MediaPlayBillSearchHandler mMediaPlayBillSearchHandler;//直播点播搜索callback
    private OpenSearchHandler mOpenSearchHandler;                  //开放搜索
    private MediaProgramSearchHandler mediaProgramSearchHandler;   //直播节目搜索

    /**
     * 直播节目查询
     *
     * @param context
     * @param key
     * @param handler
     * @throws MissParameterException
     * @throws UnsupportedEncodingException
     */
    public void mediaProgramSearch(Context context, String key, MediaProgramSearchHandler handler)
            throws MissParameterException, UnsupportedEncodingException {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected here.
        if (TextUtils.isEmpty(key)) {
            throw new MissParameterException("miss info [key]");
        }

        // Stored after validation, so a rejected call leaves the previous handler in place for any
        // reply still pending.
        mediaProgramSearchHandler = handler;

        // 业务参数
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);    //必填

        // The business parameters travel as one JSON string, e.g. key abc becomes {"key":"abc"},
        // placed in the request query value.
        String request = JSON.toJSONString(params);

        // 请求参数
        Map<String, String> queries = new HashMap<String, String>();
        queries.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        queries.put("request", request);
        // The signature covers exactly this JSON string, so params must be complete before this
        // point and left unchanged afterwards.
        String sign = SignUtil.sign(context, request);
        queries.put("sign", sign);

        //Header
        Map<String, String> header = new HashMap<>();
        // A new trace id is generated for each call and sent in the traceid header together with
        // the application/json content type.
        header.put("traceid", SdkUtil.generateTraceID());
        MGHeader mgHeader = new MGHeader("application/json", header);

        // GET with a null body: everything the server receives is in the query map.
        MGHttpRequest httpRequest = new MGHttpRequest(Resource.getProgramSearch(), MGRequestMethod.GET, mgHeader, queries, null);
        client.startAsyncHttpRequest(context, httpRequest, new MediaProgramSearchServerHandler());
    }

    /**
     * 直播回看节目查询
     *
     * @param context
     * @param info
     * @param handler
     * @throws MissParameterException
     * @throws UnsupportedEncodingException
     */
    public void mediaPlaybillSearch(Context context, MediaPlaybillSearchInfo info, MediaPlayBillSearchHandler handler)
            throws MissParameterException, UnsupportedEncodingException {
        // A null info and an empty key are checked separately, so the exception message says which
        // one was missing.
        if (info == null) {
            throw new MissParameterException("miss info [mMediaPlaybillSearchInfo]");
        }
        if (TextUtils.isEmpty(info.getKey())) {
            throw new MissParameterException("miss info [mMediaPlaybillSearchInfo.getKey]");
        }
        mMediaPlayBillSearchHandler = handler;

        // 业务参数
        Map<String, Object> params = new HashMap<>();
        params.put("key", info.getKey());    //必填

        // date is optional and is left out of the JSON when null or empty, so the signed string
        // then holds only key.
        if (!TextUtils.isEmpty(info.getDate())) {
            params.put("date", info.getDate());       //选填
        }
        String request = JSON.toJSONString(params);

        // 请求参数
        Map<String, String> queries = new HashMap<String, String>();
        queries.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        queries.put("request", request);
        String sign = SignUtil.sign(context, request);
        queries.put("sign", sign);

        //Header
        Map<String, String> header = new HashMap<>();
        header.put("traceid", SdkUtil.generateTraceID());
        MGHeader mgHeader = new MGHeader("application/json", header);

        MGHttpRequest httpRequest = new MGHttpRequest(Resource.getPlaybillSearch(), MGRequestMethod.GET, mgHeader, queries, null);
        client.startAsyncHttpRequest(context, httpRequest, new MediaPlaybillSearchServerHandler());
    }

    /**
     * 开放搜索
     *
     * @param context
     * @param info
     * @param handler
     * @throws MissParameterException
     * @throws UnsupportedEncodingException
     */
    public void openSearch(Context context, OpenSearchInfo info, OpenSearchHandler handler)
            throws MissParameterException, UnsupportedEncodingException {
        if (info == null) {
            throw new MissParameterException("miss info [mOpenSearchInfo]");
        }
        if (TextUtils.isEmpty(info.getKeyword())) {
            throw new MissParameterException("miss info [mMediaPlaybillSearchInfo.getKey]");
        }
        // packId must be a non-null, non-empty list, whereas contDisplayType is simply omitted
        // when it is null or empty.
        if (info.getPackId() == null || info.getPackId().size() <= 0) {
            throw new MissParameterException("miss info [mOpenSearchInfo.getPackId] or mOpenSearchInfo.getPackId size is zero");
        }
        mOpenSearchHandler = handler;

        // 业务参数
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", info.getKeyword());//必填
        params.put("packId", info.getPackId());  //必填
        if (info.getContDisplayType() != null && info.getContDisplayType().size() > 0) {
            params.put("contDisplayType", info.getContDisplayType());//选填
        }
        // Page values are concatenated onto "" so they appear as JSON strings, e.g. a pageSize of
        // 20 is sent as "20", not 20.
        params.put("pageSize", "" + info.getPageSize());    //必填
        params.put("pageStart", "" + info.getPageStart());  //必填
        // extInfo is likewise turned into text with "" +, so an object value is sent as whatever
        // its toString returns.
        if (info.getExtInfo() != null) {
            params.put("extInfo", "" + info.getExtInfo());  //选填
        }
        String request = JSON.toJSONString(params);

        // 请求参数
        Map<String, String> queries = new HashMap<String, String>();
        queries.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        queries.put("request", request);
        String sign = SignUtil.sign(context, request);
        queries.put("sign", sign);

        //Header
        Map<String, String> header = new HashMap<>();
        header.put("traceid", SdkUtil.generateTraceID());
        MGHeader mgHeader = new MGHeader("application/json", header);

        MGHttpRequest httpRequest = new MGHttpRequest(Resource.getOpenSearch(), MGRequestMethod.GET, mgHeader, queries, null);
        client.startAsyncHttpRequest(context, httpRequest, new OpenSearchServerHandler());
    }

    /**
     * 直播节目回看查询
     */
    private class MediaPlaybillSearchServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logg.d("MediaPlaybillSearchServerHandler jsonObj=" + jsonObj.toString());
            // resultCode and resultDesc are read as strings and passed on unchanged; fastjson's
            // getString yields null when a key is absent.
            String errCode = jsonObj.getString("resultCode");
            String errMsg = jsonObj.getString("resultDesc");

            if (ResultCode.SUCCESS.name().equals(errCode)) {                //响应码为成功
            }
            // Success and non-success result codes both reach the caller here, with the whole
            // response text as data, so the caller must check the code.
            mMediaPlayBillSearchHandler.onResult(errCode, errMsg, jsonObj.toString());
        }

        @Override
        public void onFailure(String errCode, String errMsg) {
            // Failures reported by the HTTP layer arrive with their own code and message and null
            // data, matching the null data of validation errors.
            mMediaPlayBillSearchHandler.onResult(errCode, errMsg, null);
        }
    }

    /**
     * 开放搜索
     */
    private class OpenSearchServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logg.d("OpenSearchServerHandler jsonObj=" + jsonObj.toString());
            String errCode = jsonObj.getString("resultCode");
            String errMsg = jsonObj.getString("resultDesc");

            if (ResultCode.SUCCESS.name().equals(errCode)) {                //响应码为成功
            }
            // The same pass-through as the playbill search: the caller gets the raw response JSON
            // whatever the result code.
            mOpenSearchHandler.onResult(errCode, errMsg, jsonObj.toString());
        }

        @Override
        public void onFailure(String errCode, String errMsg) {
            mOpenSearchHandler.onResult(errCode, errMsg, null);
        }
    }

    /**
     * 直播节目查询
     */
    private class MediaProgramSearchServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logg.d("MediaPlaybillSearchServerHandler jsonObj=" + jsonObj.toString());
            String errCode = jsonObj.getString("resultCode");
            String errMsg = jsonObj.getString("resultDesc");

            if (ResultCode.SUCCESS.name().equals(errCode)) {                //响应码为成功
            }
            // Relays the reply to the handler stored by the latest mediaProgramSearch call.
            mediaProgramSearchHandler.onResult(errCode, errMsg, jsonObj.toString());
        }

        @Override
        public void onFailure(String errCode, String errMsg) {
            // A failure carries no response body, so the handler gets null as its data argument.
            mediaProgramSearchHandler.onResult(errCode, errMsg, null);
        }
    }
}

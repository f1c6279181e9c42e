/*
 * Sends the app's launch report to the server and passes the answer to a LaunchHandler. launch
 * gathers app, SDK and device details into nested maps, wraps them with the stored instance id and
 * a timestamp, and issues an asynchronous GET. SdkLaunchServerHandler then turns the server JSON,
 * or the failure, into a single onResult call. The handler is kept in a field shared by both, so
 * launch must set it before any response arrives.
 */
package cn.valrerex.sdk.service;

import android.content.Context;
import android.os.Build;

import cn.valrerex.sdk.bean.ClientInfo;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.DeviceHelper;
import cn.valrerex.sdk.common.util.PackageHelper;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.handler.LaunchHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ValreRexSdkService {
    /**
     * One client is created per service and reused for every launch call.
     */
    private MGHttpClient client;
    private LaunchHandler launchHandler;

    public ValreRexSdkService() {
        client = new MGHttpClient();
    }

    public void launch(Context context, LaunchHandler handler) {
        // Each call overwrites this field, so a response that arrives after a newer launch is
        // reported to the newer handler.
        launchHandler = handler;
        Map<String, String> appInfo = new HashMap<String, String>();
        PackageHelper packageHelper = new PackageHelper(context);
        appInfo.put("APP_NAME", packageHelper.getAppName());
        appInfo.put("PACKAGE_NAME", packageHelper.getPackageName());
        appInfo.put("VERSION_CODE", String.valueOf(packageHelper.getVersionCode()));
        appInfo.put("VERSION_NAME", packageHelper.getVersionName());
        appInfo.put("SIGNATURE", packageHelper.getSignature());
        appInfo.put("CRC", String.valueOf(packageHelper.getCRC()));

        Map<String, String> sdkInfo = new HashMap<String, String>();
        sdkInfo.put("NAME", MetaData.getValue(context, "VALREREX_SDK_NAME"));
        sdkInfo.put("VERSION", MetaData.getValue(context, "VALREREX_SDK_VERSION"));

        Map<String, String> deviceInfo = new HashMap<String, String>();
        deviceInfo.put("DEVICE_ID", MetaData.getValue(context, "VALREREX_DEVICE_ID"));
        deviceInfo.put("DEVICE_MODEL", Build.MODEL);
        deviceInfo.put("OS_VERSION", Build.VERSION.RELEASE);
        // Entries from DeviceHelper are added last, so any key it shares with the three entries
        // above replaces that value.
        deviceInfo.putAll(DeviceHelper.getDeviceInfo());

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("APP_INFO", appInfo);
        map.put("SDK_INFO", sdkInfo);
        map.put("DEVICE_INFO", deviceInfo);

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("instanceId", SharedPreferUtil.read(context, "instanceId"));
        // The info map is serialized to a JSON string and then embedded in bodyMap, which is
        // serialized again. The server therefore receives info as a string field inside the
        // request JSON.
        bodyMap.put("info", JSON.toJSONString(map));
        bodyMap.put("timestamps", String.valueOf(System.currentTimeMillis()));
        String requestJson = JSON.toJSONString(bodyMap);

        MGHeader header = new MGHeader("application/json");
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        params.put("request", requestJson);

        MGHttpRequest request = new MGHttpRequest(Resource.getSdkLaunch(), MGRequestMethod.GET, header, params, null);
        try {
            client.startAsyncHttpRequest(context, request, new SdkLaunchServerHandler());
        } catch (UnsupportedEncodingException e) {
            launchHandler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null);
        }
    }

    private class SdkLaunchServerHandler extends MGHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject json) {
            String resultCode = json.getString("resultCode");
            String resultDesc = json.getString("resultDesc");
            String instanceId = null;
            ClientInfo clientInfo = null;
            // instanceId and clientInfo are read only when resultCode equals SUCCESS. Any other
            // code reaches the handler with both set to null.
            if (ResultCode.SUCCESS.name().equals(resultCode)) {
                instanceId = json.getString("instanceId");
                clientInfo = JSON.parseObject(json.getString("clientInfo"), ClientInfo.class);
            }
            launchHandler.onResult(resultCode, resultDesc, instanceId, clientInfo);
        }

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            // Transport failures reach the same callback, with instanceId and clientInfo set to
            // null.
            launchHandler.onResult(resultCode, resultDesc, null, null);
        }
    }
}

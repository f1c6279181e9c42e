/*
 * Handles two account calls. queryBind sends a signed request for a userId asynchronously and
 * passes the server's JSON fields back through a handler made for that call. bind keeps its
 * handler in a static field and opens the browser Activity for a result. bindCallBack later
 * reports to that stored handler, so bind must run before bindCallBack.
 */
package cn.valrerex.sdk.account.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.valrerex.sdk.account.handler.BindHandler;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityCode;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SignUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ValreRexAccountService {

	private MGHttpClient client = new MGHttpClient();
	/**
	 * Shared by every instance, so the core's account SDK answers a bind that the app started on
	 * its own instance. Each queryBind answer reaches the handler of its own call.
	 */
	private static BindHandler bindHandler = null;

	public void queryBind(Context context, String userId, String accessToken,
			QueryBindHandler queryBindHandler)
			throws UnsupportedEncodingException, PackageManager.NameNotFoundException,
			MissParameterException {

		if (TextUtils.isEmpty(userId)) {
			throw new MissParameterException("missing info [userId]");
		}

		// The sign value is computed over the JSON of this same map, which is also sent as the
		// request parameter.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", userId);

		Map<String, String> headerParams = new HashMap<String, String>();
		// A fresh trace id is generated for each call and sent in the headers next to the user's
		// credentials.
		headerParams.put("traceid", SdkUtil.generateTraceID());
		headerParams.put("userId", userId);
		headerParams.put("accessToken", accessToken);
		MGHeader header = new MGHeader("application/json", headerParams);

		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
		params.put("request", JSONObject.toJSONString(requestParams));
		params.put("sign", SignUtil.sign(context,
				JSONObject.toJSONString(requestParams)));

		// This is a GET with query parameters and a null body.
		MGHttpRequest request = new MGHttpRequest(Resource.getPaymentQueryBind(),
				MGRequestMethod.GET, header, params, null);
		// The method returns at once, and the answer reaches queryBindHandler later through the
		// inner handler.
		client.startAsyncHttpRequest(context, request, new QueryBindServerHandler(queryBindHandler));

	}

	public void bind(Context context, String userId, BindHandler bindHandler)
			throws MissParameterException {

		if (TextUtils.isEmpty(userId)) {
			throw new MissParameterException("missing info [userId]");
		}

		// This replaces any earlier handler, so if a second bind starts before the first returns,
		// only the second caller is notified.
		ValreRexAccountService.bindHandler = bindHandler;

		// The browser builds and signs the bind URL itself from the type and userId extras.
		Intent browserIntent = new Intent(context, ValreRexBrowser.class);
		browserIntent.putExtra("type", ValreRexBrowser.BIND);
		browserIntent.putExtra("userId", userId);
		((Activity) context).startActivityForResult(browserIntent, ActivityCode.BINDBROWSER_CODE);
	}

	public void bindCallBack(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not read: any result for this request code, a cancel included,
		// is reported as ACCEPTED with an empty description.
		if (requestCode == ActivityCode.BINDBROWSER_CODE) {
			bindHandler.onResult(ResultCode.ACCEPTED.name(), "");
		}
	}

	/**
	 * Holds the caller's handler, so overlapping queries each answer their own caller.
	 */
	private class QueryBindServerHandler extends MGHttpResponseHandler {
		private final QueryBindHandler queryBindHandler;

		QueryBindServerHandler(QueryBindHandler queryBindHandler) {
			this.queryBindHandler = queryBindHandler;
		}

		@Override
		public void onSuccess(JSONObject result) {
			// With fastjson, getString gives null for a missing key, so absent fields reach the
			// handler as null.
			String resultCode = result.getString("resultCode");
			String resultDesc = result.getString("resultDesc");
			String bindPhoneNum = result.getString("bindPhoneNum");
			queryBindHandler.onResult(resultCode, resultDesc, bindPhoneNum);
		}

		@Override
		public void onFailure(String error, String msg) {
			// The network error string is passed in the result-code position, and the phone number
			// is null.
			queryBindHandler.onResult(error, msg, null);
		}
	}

}

/*
 * Full-screen WebView Activity that runs either OAuth2 authorization or phone binding, chosen by
 * the "type" extra. onCreate builds a signed start URL. The WebViewClient waits for a navigation
 * to the redirect URL whose state matches the type. For AUTH it exchanges the returned code for an
 * access token over HTTP and returns the token fields in the result Intent. For BIND it finishes
 * with SUCCESS_RESULT. Each path ends in finish() with a code from ActivityResult.
 */
package cn.valrerex.sdk.common.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityResult;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SignUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class ValreRexBrowser extends Activity {

	private static final String REDIRECT_URL = "https://api.sdk-vendor.example/oauth2/default.jsp";
	public static final String AUTH = "AUTH";
	public static final String BIND = "BIND";

	private WebView browserView;
	/**
	 * AUTH or BIND; it must be non-null before any redirect is checked against it.
	 */
	private String type;
	private String appKey;
	/**
	 * Only filled for AUTH, and sent later when the code is exchanged.
	 */
	private String appSecret;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建WebView
		browserView = new WebView(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		browserView.setLayoutParams(params);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		layout.addView(browserView);
		setContentView(layout);

		// Stays empty when type is neither AUTH nor BIND.
		String url = "";
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		appKey = intent.getStringExtra("appKey");
		if (AUTH.equals(type)) {
			appSecret = intent.getStringExtra("appSecret");
			Map<String, String> requestParam = new HashMap<String, String>();
			// The timestamp is the only signed content for AUTH; the signature goes in the URL
			// together with that JSON.
			requestParam.put("timestamps",
					String.valueOf(System.currentTimeMillis()));
			String request = JSON.toJSONString(requestParam);
			url = String
					.format("%s?appKey=%s&redirectUri=%s&display=mobile&responseType=code&state=%s&request=%s&sign=%s&signType=RSA&clientId=%s",
							Resource.getOauth2Authorize(), appKey,
							REDIRECT_URL, AUTH, request,
							SignUtil.sign(this, request),
							MetaData.getValue(this, "VALREREX_CLIENT_ID"));
		} else if (BIND.equals(type)) {
			userId = intent.getStringExtra("userId");

			Map<String, String> requestParam = new HashMap<String, String>();
			// For BIND, the redirect target and state travel inside the signed JSON rather than as
			// separate query parameters.
			requestParam.put("userId", userId);
			requestParam.put("redirectUri", REDIRECT_URL);
			requestParam.put("state", BIND);
			requestParam.put("timestamps",
					String.valueOf(System.currentTimeMillis()));

			String request = JSON.toJSONString(requestParam);
			url = String
					.format("%s?clientId=%s&request=%s&sign=%s",
							Resource.getPaymentBind(),
							MetaData.getValue(this, "VALREREX_CLIENT_ID"),
							request, SignUtil.sign(this, request));

		}
		Logg.d(LogFormat.format("oauth2", url));

		// JavaScript is enabled for the loaded pages, which is why the SetJavaScriptEnabled lint
		// warning is suppressed on the class.
		browserView.getSettings().setJavaScriptEnabled(true);
		browserView.loadUrl(url);
		browserView.setWebViewClient(new BrowserWebViewClient());
		// Returning true consumes every long press, so the WebView shows no long-press menu.
		browserView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

	}

	/**
	 * Sends the timestamp JSON as the POST body and its signature as a parameter, together with
	 * the app credentials and the authorization code.
	 */
	private void getAccessToken(String code) {
		MGHttpClient client = new MGHttpClient();
		Map<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("timestamps", String.valueOf(System.currentTimeMillis()));
		String request = JSON.toJSONString(requestParam);

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("appKey", appKey);
		paramsMap.put("appSecret", appSecret);
		paramsMap.put("code", code);
		paramsMap.put("redirectUri", REDIRECT_URL);
		paramsMap.put("sign", SignUtil.sign(this, request));
		paramsMap.put("signType", "RSA");
		paramsMap.put("clientId", MetaData.getValue(this, "VALREREX_CLIENT_ID"));

		MGHeader header = new MGHeader("application/json", null);
		MGHttpRequest httpRequest = new MGHttpRequest(Resource.getOauth2AccessToken(),MGRequestMethod.POST, header, paramsMap, request);

		try {
			client.startAsyncHttpRequest(this, httpRequest,new GetAccessTokenServerHandler());
		} catch (UnsupportedEncodingException e) {
			Logg.e(LogFormat.format("oauth2", e.getMessage()));
		}
	}

	/**
	 * Turns the token response into the Activity result and ends the browser in either case.
	 */
	class GetAccessTokenServerHandler extends MGHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject result) {
			String userId = result.getString("userId");
			String accessToken = result.getString("accessToken");
			String tokenExpirein = result.getString("tokenExpirein");
			String usernum = result.getString("userNum");
			Intent intent = new Intent();
			intent.putExtra("userId", userId);
			intent.putExtra("accessToken", accessToken);
			intent.putExtra("tokenExpirein", tokenExpirein);
			// The user number is put under the lowercase key "usernum", unlike the JSON field it
			// came from.
			intent.putExtra("usernum", usernum);
			ValreRexBrowser.this.setResult(ActivityResult.SUCCESS_RESULT, intent);
			ValreRexBrowser.this.finish();
		}

		@Override
		public void onFailure(String error, String msg) {
			// The failure result carries no Intent data.
			ValreRexBrowser.this.setResult(ActivityResult.FAILURE_RESULT);
			ValreRexBrowser.this.finish();
		}
	}

	private class BrowserWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load, so the page never shows over a failing connection.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Logg.d(LogFormat.format("oauth2", url));

			// indexOf == 0 means the URL starts with the redirect address, so any redirect query
			// string still matches.
			if (url.indexOf(REDIRECT_URL) == 0) {
				// url跳转回重定向地址，取出地址上的参数
				Uri uri = Uri.parse(url);

				String state = uri.getQueryParameter("state");
				// A state that differs from the launch type is ignored, and navigation simply
				// continues.
				if (ValreRexBrowser.this.type.equals(state)) {
					if (AUTH.equals(ValreRexBrowser.this.type)) {
						// 取出code参数
						String code = uri.getQueryParameter("code");
						// A code of "-1" means no code was issued, and the Activity finishes with
						// INVALID_RESULT.
						if (!"-1".equals(code)) {
							getAccessToken(code);
						} else {
							ValreRexBrowser.this.setResult(ActivityResult.INVALID_RESULT);
							ValreRexBrowser.this.finish();
						}
					} else if (BIND.equals(ValreRexBrowser.this.type)) {
						ValreRexBrowser.this.setResult(ActivityResult.SUCCESS_RESULT);
						ValreRexBrowser.this.finish();
					}
				}
			}

			// Returning false lets the WebView go on loading each URL, the redirect included,
			// while a token request or finish is already under way.
			return false;
		}

	}

}

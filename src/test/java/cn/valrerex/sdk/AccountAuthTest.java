/*
 * Robolectric tests of the authorize, bind, bind-query and content-auth flows, run against the
 * backend and activity that the base test case provides. Each test calls start to init the core,
 * then drives the browser activity that authorize or bind started. browse builds that activity
 * from the captured intent, makes its WebView follow a redirect, waits for it to finish and
 * returns its shadow. The test then hands that shadow's result back through
 * core.onActivityCallBack. Tokens from a successful authorize feed the later queryBind and
 * serviceAuth calls.
 */
package cn.valrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.valrerex.sdk.account.ValreRexAccountSdk;
import cn.valrerex.sdk.account.handler.BindHandler;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.pay.ValreRexPaySdk;
import cn.valrerex.sdk.pay.bean.Order;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.service.auth.ValreRexAuthSdk;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.Codec;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;

public class AccountAuthTest extends SdkTestCase {

	/**
	 * Target of the simulated redirect; its query string carries the code and a state that names
	 * the flow.
	 */
	private static final String REDIRECT = "https://api.sdk-vendor.example/oauth2/default.jsp";

	private ValreRexCoreSdk core;

	/**
	 * With the SIM absent, init logs in by device rather than implicitly, as InitTest shows.
	 */
	private void start() {
		setSim(TelephonyManager.SIM_STATE_ABSENT, null);
		core = init("product-1", new AppHandler());
	}

	/** Runs the browser that the last call started, redirects it as its page would, and returns its shadow. */
	private ShadowActivity browse(int requestCode, String redirect) {
		// Takes the latest startActivityForResult of the host activity. Its request code must
		// match the flow: 10000 for authorize and 10001 for bind.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		// setup drives the activity through create, start and resume, so its WebView exists
		// afterwards.
		ValreRexBrowser browser = Robolectric.buildActivity(ValreRexBrowser.class, started.intent).setup().get();
		ViewGroup content = browser.findViewById(android.R.id.content);
		// Relies on the content's first child being a container whose first child is the WebView.
		WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertNotNull(shadowOf(webView).getLastLoadedUrl());
		// Calling the client's shouldOverrideUrlLoading directly stands for the page redirecting.
		// The browser answers by setting its result and finishing, which the wait below detects.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
		await(browser::isFinishing);
		return shadowOf(browser);
	}

	/**
	 * Records the last code and token it receives.
	 */
	private static class Authorized extends AuthHandler {
		String code;
		Oauth2AccessToken token;

		@Override
		public void onResult(String resultCode, String resultDesc, Oauth2AccessToken accessToken) {
			code = resultCode;
			token = accessToken;
		}
	}

	/** authorize through the core, with the page redirecting with the given code. */
	private Authorized authorize(String code) {
		Authorized handler = new Authorized();
		core.authorize(activity, "app-1", "user_info", handler);
		// The code is spliced into the redirect, and state=AUTH marks the authorize flow.
		ShadowActivity browser = browse(10000, REDIRECT + "?code=" + code + "&state=AUTH");
		// Forwards the browser's result as a host's onActivityResult would. The handler is
		// answered before this returns, which the assert below requires.
		core.onActivityCallBack(10000, browser.getResultCode(), browser.getResultIntent());
		assertNotNull(handler.code);
		return handler;
	}

	@Test
	public void authorizeTradesTheCodeForAToken() {
		start();
		// backend.authorize issues a code for this user and number, and the redirect hands that
		// code to the browser.
		Authorized authorized = authorize(backend.authorize("user-9", "13900000009"));
		assertEquals("SUCCESS", authorized.code);
		assertEquals("user-9", authorized.token.getUserId());
		assertTrue(authorized.token.isSessionValid());
		// The expiry is kept as text, so it is compared as a string.
		assertEquals("7200", authorized.token.getExpirein());
		assertEquals("13900000009", authorized.token.getUsernum());
	}

	@Test
	public void authorizeReportsACancelledOrRefusedCode() {
		start();
		// A code of -1 ends in CANCELED rather than FAILED, so the browser returned neither the
		// success nor the failure result.
		assertEquals("CANCELED", authorize("-1").code);
		String code = backend.authorize("user-9", "13900000009");
		// The first use spends the code, so the same code used a second time is refused with
		// FAILED and no token.
		authorize(code);
		Authorized refused = authorize(code);
		assertEquals("FAILED", refused.code);
		assertNull(refused.token);
	}

	@Test
	public void queryBindAnswersTheBoundNumber() throws IOException {
		start();
		Oauth2AccessToken token = authorize(backend.authorize("user-9", "13900000009")).token;
		// The array lets the anonymous handler store results that the test then polls.
		String[] bound = new String[3];
		QueryBindHandler handler = new QueryBindHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, String bindPhoneNum) {
				bound[0] = resultCode;
				bound[1] = resultDesc;
				bound[2] = bindPhoneNum;
			}
		};
		new ValreRexAccountSdk().queryBind(activity, "user-9", token.getToken(), handler);
		// The handler is called asynchronously, hence the wait.
		await(() -> bound[0] != null);
		assertEquals("SUCCESS", bound[0]);
		assertEquals("13900000009", bound[2]);

		// An empty userId is rejected before any request, so the handler answers synchronously and
		// no wait is needed.
		new ValreRexAccountSdk().queryBind(activity, "", token.getToken(), handler);
		assertEquals("ERR_NOT_VALID_PARAMETERS", bound[0]);
		assertEquals("missing info [userId]", bound[1]);

		// A server answering plain text reaches the handler as a failure.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 above lets the system choose a free port. Every path answers with 4 bytes of
		// text/plain, the length of busy.
		plain.createContext("/", ex -> {
			ex.getResponseHeaders().set("Content-Type", "text/plain");
			ex.sendResponseHeaders(200, 4);
			ex.getResponseBody().write("busy".getBytes());
			ex.close();
		});
		plain.start();
		// Setting the property named by Resource.SERVER_PROPERTY to this server's address sends
		// the next call there.
		System.setProperty(Resource.SERVER_PROPERTY, "http://127.0.0.1:" + plain.getAddress().getPort());
		// Cleared so the wait below sees only the new answer.
		bound[0] = null;
		new ValreRexAccountSdk().queryBind(activity, "user-9", token.getToken(), handler);
		await(() -> bound[0] != null);
		plain.stop(0);
		// A body that is not JSON reaches the handler as ERR_HTTP, with the body text as its
		// description.
		assertEquals("ERR_HTTP", bound[0]);
		assertEquals("busy", bound[1]);
	}

	@Test
	public void bindIsAnsweredWhenTheHostForwardsTheBrowsersResult() {
		start();
		String[] bound = new String[1];
		new ValreRexAccountSdk().bind(activity, "user-9", new BindHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc) {
				bound[0] = resultCode;
			}
		});
		// The bind flow uses request code 10001 and state=BIND, and the browser's result code is
		// 1.
		ShadowActivity browser = browse(10001, REDIRECT + "?state=BIND");
		assertEquals(1, browser.getResultCode());

		// A result under another request code is ignored, so the handler stays unanswered.
		core.onActivityCallBack(12345, 1, null);
		assertNull(bound[0]);
		// Only forwarding the matching request code answers the bind handler, here with ACCEPTED.
		core.onActivityCallBack(10001, browser.getResultCode(), browser.getResultIntent());
		assertEquals("ACCEPTED", bound[0]);
	}

	private static class Authed extends ServiceAuthHandler {
		String code;
		String desc;
		AuthInfo authInfo;
		PlayExtResponse play;

		@Override
		public void onResult(String resultCode, String resultDesc, AuthInfo authInfo, PlayExtResponse playExtResponse) {
			code = resultCode;
			desc = resultDesc;
			this.authInfo = authInfo;
			play = playExtResponse;
		}
	}

	/**
	 * Asks for an H265 play of the content as the token's user, then waits for the asynchronous
	 * answer.
	 */
	private Authed serviceAuth(String contentId, Oauth2AccessToken token) {
		Authed authed = new Authed();
		core.serviceAuth(activity, "POMS_PROGRAM_ID", contentId, token.getToken(), token.getUserId(), Codec.H265, authed);
		await(() -> authed.code != null);
		return authed;
	}

	@Test
	public void serviceAuthPassesOnceTheUserHoldsAFinishedOrderForTheResource() {
		start();
		// Wi-Fi is connected and a SIM operator is set, so the play URL checked below carries net
		// and carrier values.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		Oauth2AccessToken token = authorize(backend.authorize("user-9", "13900000009")).token;

		// Without an order the auth is refused, yet authInfo still names the resource.
		Authed refused = serviceAuth("prog-1", token);
		assertEquals("AUTH_FAILED", refused.code);
		assertEquals("prog-1", refused.authInfo.getResourceId());

		// The refused resource is stored, and the next order carries it.
		SubscribeInfo info = freeSubscription(token, null);
		// The subscribe callback records the order status, and the test only waits for it without
		// checking its value.
		String[] ordered = new String[1];
		new ValreRexPaySdk().subscribe(activity, info, new SubscribeHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, String externalOrderId, Order order,
					String validId, String number) {
				ordered[0] = order.getStatus();
			}
		});
		await(() -> ordered[0] != null);

		// The same content now passes, and the reply echoes the resource type and the requested
		// codec.
		Authed passed = serviceAuth("prog-1", token);
		assertEquals("SUCCESS", passed.code);
		assertEquals("POMS_PROGRAM_ID", passed.authInfo.getResourceType());
		assertEquals(Codec.H265, passed.play.getCodec());
		// The URL ends with the type and id as path, plus net and carrier values taken from the
		// shadows set above. The first argument prints the URL if the assert fails.
		assertTrue(passed.play.getPlayUrl(), passed.play.getPlayUrl().endsWith("/play/POMS_PROGRAM_ID/prog-1?net=WIFI&carrier=CHINA_MOBILE"));

		Authed missing = new Authed();
		// A null contentId is refused synchronously, before any request, with the message asserted
		// below.
		core.serviceAuth(activity, "POMS_PROGRAM_ID", null, token.getToken(), token.getUserId(), Codec.H264, missing);
		assertEquals("ERR_NOT_VALID_PARAMETERS", missing.code);
		assertEquals("miss info [resourceId] or [resourceType]", missing.desc);

		// With a payment trace saved, a call without play details is still sent.
		SharedPreferUtil.write(activity, "myExtInfo", "trace-1");
		// Calls ValreRexAuthSdk directly with null play details, after the stored myExtInfo value
		// has been written.
		Authed noPlayExt = new Authed();
		new ValreRexAuthSdk().auth(activity, "POMS_PROGRAM_ID", "prog-1", token.getToken(), token.getUserId(), null, noPlayExt);
		await(() -> noPlayExt.code != null);
		assertEquals("SUCCESS", noPlayExt.code);
	}
}

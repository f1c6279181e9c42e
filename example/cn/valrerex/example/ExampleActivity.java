/*
 * Runs a fixed chain of SDK calls, each started from the previous call's callback: init, then the
 * charge-point callback starts a price query, and the first offered service feeds content
 * authorization, subscription, an order query, a program search and a bind query. The SDK passed
 * to initCallback is kept in core, and the token built during authorization is reused by the later
 * user calls, so the chain's order matters. Each callback prints its code and payload, and the
 * last one sets done, which a host can poll.
 */
package cn.valrerex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.valrerex.sdk.account.ValreRexAccountSdk;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.common.util.MD5;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.handler.ValreRexCoreHandler;
import cn.valrerex.sdk.core.service.ValreRexCoreService;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.Order;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.program.ValreRexProgramSdk;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.Codec;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * An app's screen using the SDK: init, then one call from each job area, each callback printed
 * with its code and payload. ExampleRun hosts it.
 */
public class ExampleActivity extends Activity {

	/**
	 * The SDK passed to initCallback; the price, auth, subscribe and order calls and
	 * onActivityResult all go through it, so it must be set before finishQueryChargePoint starts
	 * the chain.
	 */
	private ValreRexCoreSdk core;
	/**
	 * Built in authorizeContent and reused by subscribe, queryOrders and queryBind, so those must
	 * run after it.
	 */
	private Oauth2AccessToken token;
	/**
	 * Set only by the last callback in the chain; it is public so a host can poll it.
	 */
	public boolean done;

	/**
	 * Strings print as they are and any other payload goes through JSON.toJSONString, so a list of
	 * orders prints as a JSON array.
	 */
	private static void print(String call, String code, Object payload) {
		System.out.println("[example] " + call + ": " + code + " " + (payload instanceof String ? payload : JSON.toJSONString(payload)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the app under its product id; the SDK calls this handler for signing, for the
		// init result and when the charge point query finishes, and the last of these starts the
		// chain.
		ValreRexCoreService.init(this, "product-1", new ValreRexCoreHandler() {
			@Override
			public String encrypt(String content) {
				// Signs with the MD5 of the key followed by the content, as lower-case hex.
				return MD5.getMessageDigest(("example-key" + content).getBytes());
			}

			@Override
			public void initCallback(String resultCode, String description, ValreRexCoreSdk sdk) {
				print("init", resultCode, description);
				core = sdk;
			}

			@Override
			public void finishQueryChargePoint(String resultCode, String description) {
				print("charge point", resultCode, description);
				// Relies on initCallback having stored core before this runs.
				price();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result on to the SDK unchanged.
		core.onActivityCallBack(requestCode, resultCode, data);
	}

	private void price() {
		QueryPriceInfo info = new QueryPriceInfo();
		info.setGoodsId("goods-1");
		info.setGoodsType("VIDEO");
		core.querySalesPrice(this, info, new QueryPriceHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, List<GoodsService> goodsServices) {
				print("querySalesPrice", resultCode, goodsServices);
				// Takes the first offered service; subscribe later also takes that service's first
				// payment.
				authorizeContent(goodsServices.get(0));
			}
		});
	}

	private void authorizeContent(final GoodsService service) {
		// The device login's user stands in for a signed-in one.
		token = new Oauth2AccessToken();
		// Reads the user id and token saved in shared preferences under these keys.
		token.setUserId(SharedPreferUtil.read(this, "userId"));
		token.setToken(SharedPreferUtil.read(this, "userToken"));
		// Authorizes one program, named by its id type and id, for this user with H264 as the
		// codec; the result is only printed.
		core.serviceAuth(this, "POMS_PROGRAM_ID", "prog-1", token.getToken(), token.getUserId(), Codec.H264,
				new ServiceAuthHandler() {
					@Override
					public void onResult(String resultCode, String resultDesc, AuthInfo authInfo, PlayExtResponse playExtResponse) {
						print("serviceAuth", resultCode, authInfo);
						// Moves on whatever the resultCode is; every callback in the chain does
						// the same.
						subscribe(service);
					}
				});
	}

	private void subscribe(GoodsService service) {
		Goods goods = new Goods();
		goods.setId("goods-1");
		// Pays for the goods with the chosen service's first payment method and the user's token.
		core.subscribe(this, service, service.getPayments().get(0), token, goods, new SubscribeHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, String externalOrderId, Order order,
					String validId, String number) {
				print("subscribe", resultCode, order);
				queryOrders();
			}
		});
	}

	private void queryOrders() {
		// Queries this user's orders with Sort.DESC, passing 1 and 10 and leaving the other
		// arguments null.
		core.queryOrders(this, token.getUserId(), token.getToken(), null, null, Sort.DESC, 1, 10, null, null,
				new QueryOrdersHandler() {
					@Override
					public void onResult(String resultCode, String resultDesc, int totalCount, int pageNum, List<Order> orders) {
						print("queryOrders", resultCode, orders);
						searchPrograms();
					}
				});
	}

	private void searchPrograms() {
		// Uses a fresh program SDK object instead of core and searches for the keyword News.
		new ValreRexProgramSdk().mediaProgramSearch(this, "News", new MediaProgramSearchHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, String data) {
				print("mediaProgramSearch", resultCode, data);
				queryBind();
			}
		});
	}

	private void queryBind() {
		// A separate account SDK object that reads the same user id and token as the earlier
		// calls.
		new ValreRexAccountSdk().queryBind(this, token.getUserId(), token.getToken(), new QueryBindHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, String bindPhoneNum) {
				print("queryBind", resultCode, bindPhoneNum);
				// Marks the chain finished; ExampleRun polls this flag.
				done = true;
			}
		});
	}
}

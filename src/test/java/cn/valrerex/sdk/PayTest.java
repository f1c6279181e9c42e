/*
 * Tests pricing, subscribing, SMS validation, order lookup and paging, and stopping
 * auto-subscription against the backend of SdkTestCase. Most tests first call start, which seeds
 * the backend's charge policy and pricing, runs init, waits for the charge-point query, and builds
 * a token from what init left in shared preferences. The core and token fields it sets are shared
 * by the helpers that follow. Each call hands over a handler whose fields stay null until its
 * callback runs, and await pumps the main looper until they are set.
 */
package cn.valrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;

import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.service.ValreRexCoreService;
import cn.valrerex.sdk.pay.ValreRexPaySdk;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.Order;
import cn.valrerex.sdk.pay.bean.StopAutoSubscriptionInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.bean.sales.Authorization;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.StopAutoSubscriptionHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.migu.sdk.api.MiguSdk;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PayTest extends SdkTestCase {

	/**
	 * Three priced services: svc-month offers ALI_PAY and MOBILE_BOSS, svc-v6 offers only
	 * SUNNY_V6_MOBILE_BOSS, and svc-gone has a FAILED result. The tests show that migrate policy 1
	 * leaves only svc-v6 and policy 0 leaves only svc-month, and that neither keeps svc-gone.
	 */
	private static final String PRICING = "["
			+ "{resultCode:'SUCCESS',lastPrice:500,serviceInfo:{code:'svc-month',name:'Monthly',autoSubscriptionSupport:true},"
			+ "payments:[{code:'ALI_PAY',amount:500,autoSubscriptionSupport:true},"
			+ "{code:'MOBILE_BOSS',amount:500,charge:{operType:'BOSS_MONTH',cpCode:'cp-1',operCode:'op-1',productId:'prod-1'}}],"
			+ "mainDeliveryItem:{authorization:{authType:'BOSS_MONTH',periodUnit:'MONTH',amount:1}}},"
			+ "{resultCode:'SUCCESS',lastPrice:300,serviceInfo:{code:'svc-v6',name:'V6 Monthly'},"
			+ "payments:[{code:'SUNNY_V6_MOBILE_BOSS',amount:300,charge:{operType:'BOSS_MONTH',cpCode:'cp-6',operCode:'op-6',productId:'prod-6'}}],"
			+ "mainDeliveryItem:{authorization:{authType:'BOSS_MONTH',periodUnit:'MONTH',amount:1}}},"
			+ "{resultCode:'FAILED',serviceInfo:{code:'svc-gone'},payments:[]}]";

	/**
	 * Set by start. A test that skips start must assign it from init before querying.
	 */
	private ValreRexCoreSdk core;
	private Oauth2AccessToken token;

	/** init with the given migrate policy, waits for the charge point, and signs the user in. */
	private void start(int migratePolicy) {
		backend.putChargePolicy("product-1", "GD", migratePolicy);
		backend.putPricing("goods-1", JSON.parseArray(PRICING));
		setSim(TelephonyManager.SIM_STATE_ABSENT, "13800000001");
		AppHandler handler = new AppHandler();
		core = init("product-1", handler);
		// Advances the main looper clock so that work init posts with a delay can run; without
		// this, finishQueryChargePoint never arrives and the await below times out.
		idleFor(Duration.ofSeconds(5));
		await(() -> handler.chargeCode != null);
		token = new Oauth2AccessToken();
		// The user id and token are read back from the preferences that init's sign-in wrote.
		// Tests pass them to every order call.
		token.setUserId(SharedPreferUtil.read(activity, "userId"));
		token.setToken(SharedPreferUtil.read(activity, "userToken"));
		token.setUsernum("13800000001");
	}

	private static QueryPriceInfo priceInfo(String goodsId, String goodsType) {
		QueryPriceInfo info = new QueryPriceInfo();
		info.setGoodsId(goodsId);
		info.setGoodsType(goodsType);
		return info;
	}

	/**
	 * Keeps only the last reply; code stays null until onResult runs, which is what await polls.
	 */
	private static class Prices extends QueryPriceHandler {
		String code;
		String desc;
		List<GoodsService> services;

		@Override
		public void onResult(String resultCode, String resultDesc, List<GoodsService> goodsServices) {
			code = resultCode;
			desc = resultDesc;
			services = goodsServices;
		}
	}

	private List<GoodsService> price() {
		Prices prices = new Prices();
		core.querySalesPrice(activity, priceInfo("goods-1", "VIDEO"), prices);
		// The query answers on the looper, so the reply must be awaited before its code is
		// checked.
		await(() -> prices.code != null);
		assertEquals("ACCEPTED", prices.code);
		return prices.services;
	}

	private static class Subscribed extends SubscribeHandler {
		String code;
		String desc;
		Order order;
		String validId;
		String number;

		@Override
		public void onResult(String resultCode, String resultDesc, String externalOrderId, Order order,
				String validId, String number) {
			this.code = resultCode;
			this.desc = resultDesc;
			this.order = order;
			this.validId = validId;
			this.number = number;
		}
	}

	/** Subscribes to the service with the payment of the given code, as priced. */
	private Subscribed subscribe(GoodsService service, String paymentCode) {
		Payment payment = null;
		for (Payment p : service.getPayments()) {
			if (p.getCode().equals(paymentCode)) {
				payment = p;
			}
		}
		Goods goods = new Goods();
		goods.setId("goods-1");
		Subscribed result = new Subscribed();
		core.subscribe(activity, service, payment, token, goods, result);
		await(() -> result.code != null);
		return result;
	}

	@Test
	public void priceIsFilteredByTheMigratePolicyAndSunnyChargesAreStored() {
		start(1);
		List<GoodsService> services = price();
		// Policy 1 drops svc-month, and svc-gone is dropped for its FAILED result, so exactly one
		// service remains.
		assertEquals(1, services.size());
		assertEquals("svc-v6", services.get(0).getServiceInfo().getCode());
		// The V6 payment's charge is stored as JSON under its operType, BOSS_MONTH, so its cpCode
		// reads back as cp-6.
		assertEquals("cp-6", JSON.parseObject(SharedPreferUtil.read(activity, "BOSS_MONTH")).getString("cpCode"));
		assertFalse(SharedPreferUtil.read(activity, "sunnyExpireOn").isEmpty());
	}

	@Test
	public void priceNeedsTheChargePointAndItsParameters() {
		backend.putPricing("goods-1", JSON.parseArray(PRICING));
		setSim(TelephonyManager.SIM_STATE_ABSENT, "13800000001");
		AppHandler handler = new AppHandler();
		core = init("product-1", handler);
		Prices early = new Prices();
		// No charge point has been queried yet, so the SDK answers ERR_INIT at once, without
		// await.
		core.querySalesPrice(activity, priceInfo("goods-1", "VIDEO"), early);
		assertEquals("ERR_INIT", early.code);

		Prices noType = new Prices();
		// goodsType is missing while init is still unfinished, yet the reply is the parameter
		// error, so parameters are checked before the init state.
		core.querySalesPrice(activity, priceInfo("goods-1", null), noType);
		assertEquals("ERR_NOT_VALID_PARAMETERS", noType.code);
		assertEquals("miss info [queryPriceInfo.goodsType]", noType.desc);

		// Policy 0 keeps the services without a V6 payment.
		backend.putChargePolicy("product-1", "GD", 0);
		// The policy is put after init but before the charge-point query runs, so the query sees
		// policy 0.
		idleFor(Duration.ofSeconds(5));
		await(() -> handler.chargeCode != null);
		List<GoodsService> services = price();
		assertEquals(1, services.size());
		assertEquals("svc-month", services.get(0).getServiceInfo().getCode());
		// Under policy 0 no V6 charge is stored, and the read of an absent key gives an empty
		// string.
		assertEquals("", SharedPreferUtil.read(activity, "BOSS_MONTH"));
	}

	@Test
	public void pricesAskedTogetherEachReachTheirOwnCaller() {
		start(0);
		backend.putPricing("goods-2", JSON.parseArray(PRICING));
		Prices first = new Prices();
		Prices second = new Prices();
		core.querySalesPrice(activity, priceInfo("goods-1", "VIDEO"), first);
		core.querySalesPrice(activity, priceInfo("goods-2", "VIDEO"), second);
		// Both queries are in flight at once; each handler must get its own reply and neither may
		// be lost.
		await(() -> first.code != null && second.code != null);
		assertEquals("ACCEPTED", first.code);
		assertEquals("ACCEPTED", second.code);
		// The two services' equal authorizations count once in a set.
		Authorization a = first.services.get(0).getMainDeliveryItem().getAuthorization();
		Authorization b = second.services.get(0).getMainDeliveryItem().getAuthorization();
		// Both services are svc-month with the authorization BOSS_MONTH, MONTH, 1, so equals and
		// hashCode make the set hold one element.
		assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
	}

	@Test
	public void aliPayAnswersUnpaidUntilItIsPaidThenPollsTheOrder() {
		start(0);
		GoodsService service = price().get(0);
		Subscribed unpaid = subscribe(service, "ALI_PAY");
		// The unpaid ALI_PAY answer becomes ERR_UNKNOWN, with its result status written in the
		// description.
		assertEquals("ERR_UNKNOWN", unpaid.code);
		assertEquals("AliPayResultStatus=PAY_CANCEL", unpaid.desc);

		// From here, the pay call settles the paymentId on the backend, so the SDK's polling of
		// the order finds SUCCESS.
		PayTask.answerPaid(true);
		Subscribed paid = subscribe(service, "ALI_PAY");
		assertEquals("ACCEPTED", paid.code);
		assertEquals("SUCCESS", paid.order.getStatus());
		assertEquals("svc-month", paid.order.getServiceCode());
		// svc-month and its ALI_PAY payment both support auto-subscription, so the order carries
		// the flag.
		assertTrue(paid.order.isAutoSubscription());
		assertEquals("SUCCESS", backend.order(paid.order.getOrderId()).getString("status"));
	}

	@Test
	public void sunnyPayRunsTheCarrierBillingWithTheStoredCharge() {
		start(1);
		// Under policy 1 the only priced service is svc-v6.
		GoodsService service = price().get(0);
		Subscribed unpaid = subscribe(service, "SUNNY_V6_MOBILE_BOSS");
		assertEquals("ERR_UNKNOWN", unpaid.code);
		assertTrue(unpaid.desc.startsWith("SunnyResultStatus=resultCode: 2"));
		// The unpaid carrier billing writes one log to the backend. Its orderInfo holds the charge
		// stored during pricing (cpCode cp-6) and a paymentId.
		await(() -> backend.writeLogs().size() == 1);
		String orderInfo = backend.writeLogs().get(0).getString("orderInfo");
		assertEquals("cp-6", JSON.parseObject(orderInfo).getString("cpCode"));
		assertFalse(JSON.parseObject(orderInfo).getString("paymentId").isEmpty());

		MiguSdk.answerPaid(true);
		Subscribed paid = subscribe(service, "SUNNY_V6_MOBILE_BOSS");
		assertEquals("ACCEPTED", paid.code);
		assertEquals("SUCCESS", paid.order.getStatus());
	}

	@Test
	public void mobileBossOrdersAreValidatedWithTheSmsCode() {
		start(0);
		Subscribed pending = subscribe(price().get(0), "MOBILE_BOSS");
		// MOBILE_BOSS does not finish at once: the reply gives a validId and the number that gets
		// the SMS code, which is the token's usernum.
		assertEquals("NEED_VALIDATE_ORDER", pending.code);
		assertEquals("13800000001", pending.number);
		assertNotNull(pending.validId);

		// validate is called on ValreRexCoreService, so the core that init returned is cast to
		// that class.
		ValreRexCoreService service = (ValreRexCoreService) core;
		String[] wrong = new String[1];
		// A code the backend never issued gets VALIDATE_FAILED, and the order stays pending.
		service.validate(activity, token.getUserId(), token.getToken(), pending.validId, "000000x", new ValidateHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, String externalOrderId, Order order) {
				wrong[0] = resultCode;
			}
		});
		await(() -> wrong[0] != null);
		assertEquals("VALIDATE_FAILED", wrong[0]);

		Order[] validated = new Order[1];
		service.validate(activity, token.getUserId(), token.getToken(), pending.validId,
				backend.validCode(pending.validId), new ValidateHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, String externalOrderId, Order order) {
				validated[0] = order;
			}
		});
		await(() -> validated[0] != null);
		assertEquals("SUCCESS", validated[0].getStatus());
	}

	/**
	 * Subscribes through ValreRexPaySdk with a full SubscribeInfo instead of a priced service and
	 * payment.
	 */
	private Subscribed subscribe(SubscribeInfo info) {
		Subscribed result = new Subscribed();
		new ValreRexPaySdk().subscribe(activity, info, result);
		await(() -> result.code != null);
		return result;
	}

	@Test
	public void subscribeInfoIsCheckedThenTheOrderIsCreated() {
		start(0);
		// The free subscription costs nothing, so the reply is ACCEPTED with an order that is
		// already SUCCESS.
		Subscribed free = subscribe(freeSubscription(token, "ext-1"));
		assertEquals("ACCEPTED", free.code);
		assertEquals("SUCCESS", free.order.getStatus());

		SubscribeInfo noGoodsName = freeSubscription(token, "ext-2");
		noGoodsName.getGoods().setName(null);
		// Both the goods name and the main delivery item are missing, yet only the goods name is
		// reported.
		noGoodsName.setMainDeliveryItem(null);
		Subscribed missing = subscribe(noGoodsName);
		assertEquals("ERR_NOT_VALID_PARAMETERS", missing.code);
		assertEquals("miss info [subscribeInfo.goodsInfo.name]", missing.desc);

		SubscribeInfo weChat = freeSubscription(token, "ext-3");
		// Any payment code other than ALI_PAY or MOBILE_BOSS is refused before a request is made.
		weChat.getPayInfo().setPaymentCode("WEIXIN_PAY");
		Subscribed wrong = subscribe(weChat);
		assertEquals("ERR_NOT_VALID_PARAMETERS", wrong.code);
		assertEquals("[subscribeInfo.payInfo.paymentCode] must be ALI_PAY or MOBILE_BOSS", wrong.desc);
	}

	private static class Got extends GetOrderHandler {
		String code;
		Order order;

		@Override
		public void onResult(String resultCode, String resultDesc, Order order) {
			this.code = resultCode;
			this.order = order;
		}
	}

	@Test
	public void getOrderFindsTheStoredOrderByItsId() {
		start(0);
		Order created = subscribe(freeSubscription(token, "ext-1")).order;

		Got viaCore = new Got();
		// Looks the order up by orderId only; the external order id is null.
		core.getOrder(activity, token.getUserId(), token.getToken(), created.getOrderId(), null, viaCore);
		await(() -> viaCore.code != null);
		assertEquals("ACCEPTED", viaCore.code);
		assertEquals(created.getOrderId(), viaCore.order.getOrderId());
		assertEquals("svc-free", viaCore.order.getServiceCode());

		Got viaPaySdk = new Got();
		// The pay SDK's getOrder takes the same values in another order, with the null in the
		// second place.
		new ValreRexPaySdk().getOrder(activity, token.getUserId(), null, token.getToken(), created.getOrderId(), viaPaySdk);
		await(() -> viaPaySdk.code != null);
		assertEquals(created.getOrderId(), viaPaySdk.order.getOrderId());

		Got neither = new Got();
		// With neither id given, the refusal is synchronous, so no await is needed.
		core.getOrder(activity, token.getUserId(), token.getToken(), null, null, neither);
		assertEquals("ERR_NOT_VALID_PARAMETERS", neither.code);
	}

	@Test
	public void queryOrdersPagesTheUsersOrdersAsAsked() {
		start(0);
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = subscribe(freeSubscription(token, "ext-" + i)).order.getOrderId();
		}
		// The anonymous handler can only write into an effectively final holder, so an array
		// carries code, total count and orders out.
		Object[] page = new Object[3];
		// Three orders exist. DESC with 1 and 2 gives the two newest, ids[2] then ids[1], while
		// totalCount still counts all three.
		core.queryOrders(activity, token.getUserId(), token.getToken(), null, null, Sort.DESC, 1, 2, null, null,
				new QueryOrdersHandler() {
					@Override
					public void onResult(String resultCode, String resultDesc, int totalCount, int pageNum, List<Order> orders) {
						page[0] = resultCode;
						page[1] = totalCount;
						page[2] = orders;
					}
				});
		await(() -> page[0] != null);
		assertEquals("ACCEPTED", page[0]);
		assertEquals(3, page[1]);
		@SuppressWarnings("unchecked")
		List<Order> orders = (List<Order>) page[2];
		assertEquals(2, orders.size());
		assertEquals(ids[2], orders.get(0).getOrderId());
		assertEquals(ids[1], orders.get(1).getOrderId());
	}

	@Test
	public void stopAutoSubscriptionClearsTheOrdersFlag() {
		start(0);
		Order created = subscribe(freeSubscription(token, "ext-1")).order;
		assertTrue(created.isAutoSubscription());

		StopAutoSubscriptionInfo info = new StopAutoSubscriptionInfo();
		info.setOrderId(created.getOrderId());
		info.setUserId(token.getUserId());
		info.setAccessToken(token.getToken());
		Object[] stopped = new Object[2];
		StopAutoSubscriptionHandler handler = new StopAutoSubscriptionHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, Order order) {
				stopped[0] = resultCode;
				stopped[1] = order;
			}
		};
		new ValreRexPaySdk().stopAutoSubscription(activity, info, handler);
		await(() -> stopped[0] != null);
		// This call reports SUCCESS, not ACCEPTED.
		assertEquals("SUCCESS", stopped[0]);
		assertFalse(((Order) stopped[1]).isAutoSubscription());
		// The flag is cleared on the backend's order as well as in the returned order.
		assertFalse(backend.order(created.getOrderId()).getBooleanValue("autoSubscription"));

		info.setOrderId(null);
		// The code is cleared so that the assertion below sees the new reply and not the earlier
		// SUCCESS.
		stopped[0] = null;
		new ValreRexPaySdk().stopAutoSubscription(activity, info, handler);
		// A missing orderId is refused synchronously.
		assertEquals("ERR_NOT_VALID_PARAMETERS", stopped[0]);
	}
}

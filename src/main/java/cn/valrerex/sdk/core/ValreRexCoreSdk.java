/*
 * Declares the calls an app makes on the core SDK for user authorization, browser-activity
 * results, subscription and orders, sales prices, service authorization, and shutdown. Every call
 * takes a Context. Each asynchronous result goes to the handler object passed with it.
 */
package cn.valrerex.sdk.core;

import android.content.Context;
import android.content.Intent;

import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.service.auth.bean.Codec;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

/**
 * Operations given to the app through ValreRexCoreHandler.initCallback once init has run login;
 * ValreRexCoreService implements them.
 */
public interface ValreRexCoreSdk {

	/**
	 * In ValreRexCoreService this goes straight to the user SDK. Its result depends on
	 * onActivityCallBack being called with the browser request code.
	 */
	void authorize(Context context, String appId, String bindAccessType,
                   AuthHandler handler);

	/**
	 * Calls whose requestCode matches no known browser code are ignored.
	 */
	void onActivityCallBack(int requestCode, int resultCode,
                            Intent data);
	
	/**
	 * The implementation builds the subscription request from goodsServices, payment and
	 * accessToken, and overwrites the name of goods.
	 */
	void subscribe(Context context, GoodsService goodsServices,Payment payment, Oauth2AccessToken accessToken, Goods goods,
                   SubscribeHandler handler);
	
	void getOrder(Context context, String authType, String accessToken,
                  String goodsOrderCode, String incomingOrder,
                  GetOrderHandler handler);

	void queryOrders(Context context, String authType, String accessToken,
			String goodsCode, String status, Sort sort, int page, int size,
			String[] needs, String userId,
                     QueryOrdersHandler handler);

	void querySalesPrice(Context context, QueryPriceInfo queryPriceInfo,
			QueryPriceHandler handler);

	void serviceAuth(Context context, String authType, String contentId,
                     String accessToken, String userId, Codec codec,
                     ServiceAuthHandler handler);

	/**
	 * The implementation exits MiguSdk and clears the singleton, so the next init builds a fresh
	 * instance.
	 */
	void release(Context context);
}

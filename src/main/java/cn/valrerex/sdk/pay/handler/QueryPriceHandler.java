/*
 * Callback contract for a price query, giving the result code, its text and the priced goods
 * services.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.sales.GoodsService;

import java.util.List;

/**
 * 批价结果回调
 */
public abstract class QueryPriceHandler {
	public abstract void onResult(String resultCode, String resultDesc, List<GoodsService> goodsServices);
}

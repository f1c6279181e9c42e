package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

/**
 * 查询订单的回调; order is set only for ACCEPTED.
 */
public abstract class GetOrderHandler {
	public abstract void onResult(String resultCode, String resultDesc, Order order);
}

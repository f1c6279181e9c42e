/*
 * Callback contract for order validation, giving the code, its text, the external order id and the
 * order.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

/**
 * 订单校验的回调
 */
public abstract class ValidateHandler {
	public abstract void onResult(String resultCode, String resultDesc, String externalOrderId, Order order);
}

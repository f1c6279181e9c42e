/*
 * Callback contract for stopping an auto-subscription, giving the result code, its text and the
 * order.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

/**
 * 取消自动订阅的回调
 */
public abstract class StopAutoSubscriptionHandler {
	public abstract void onResult(String resultCode, String resultDesc, Order order);
}

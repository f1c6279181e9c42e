package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

/**
 * 订购的回调: the order once accepted, or validId and the number the code went to when the order needs validating.
 */
public abstract class SubscribeHandler {
	public abstract void onResult(String resultCode, String resultDesc, String externalOrderId, Order order, String validId, String number);
}

package cn.valrerex.sdk.pay.constants;

/**
 * 订单状态; compared by name() with Order.status.
 */
public enum OrderStatus {
	WAIT2PAY,
	WAIT2DELIVER,
	SUCCESS
}

/*
 * Sort direction for order lists, passed to queryOrders; the example uses DESC.
 */
package cn.valrerex.sdk.pay.constants;

/**
 * 订单排序
 */
public enum Sort {
	ASC,
	DESC
}

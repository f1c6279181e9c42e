/*
 * Callback for an order-list query with the total count, the page number and that page's orders.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

import java.util.List;

/**
 * 订单列表查询的回调
 */
public abstract class QueryOrdersHandler {
	public abstract void onResult(String resultCode, String resultDesc, int totalCount, int pageNum, List<Order> orders);
}

package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.QueryChargePointResp;

/**
 * 分省计费策略查询的回调; the reply is set only for SUCCESS.
 */
public abstract class GetUcpmcsHandler {
	public abstract void onResult(String resultCode, String resultDesc, QueryChargePointResp resp);
}

/*
 * Names the result status codes of an AliPay payment: each code is a constant, and a static block
 * fills resultMap from each code to its constant's name, so a code read from a payment result can
 * be turned into a readable label.
 */
package cn.valrerex.sdk.pay.constants;

import java.util.HashMap;
import java.util.Map;

public class AliPayResultStatus {
	
	public final static String PAY_SUCCESS = "9000", /**支付成功*/
	                           PAY_PROCESS = "8000", /**正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中商户订单的支付状态*/
	                           PAY_FAILURE = "4000", /**订单支付失败*/
	                           PAY_CANCEL  = "6001", /**用户中途取消*/
	                           NETWORK_ERR = "6002"; /**网络连接出错*/

	/**
	 * Filled once when the class loads; resultMap.get("6001") gives "PAY_CANCEL", and a code not
	 * listed gives null.
	 */
	public static final Map<String, String> resultMap = new HashMap<String, String>();
	
	static {
		
		resultMap.put(PAY_SUCCESS, "PAY_SUCCESS");
		resultMap.put(PAY_PROCESS, "PAY_PROCESS");
		resultMap.put(PAY_FAILURE, "PAY_FAILURE");
		resultMap.put(PAY_CANCEL, "PAY_CANCEL");
		resultMap.put(NETWORK_ERR, "NETWORK_ERR");
	}
}

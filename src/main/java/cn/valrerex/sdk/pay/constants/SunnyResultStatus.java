/*
 * Maps the three payment result codes of the Sunny channel to their constant names. The static
 * block fills resultMap once, so resultMap.get("2") gives "PAY_FAILURE" and an unknown code gives
 * null.
 */
package cn.valrerex.sdk.pay.constants;

import java.util.HashMap;
import java.util.Map;

public class SunnyResultStatus {
	
	public final static String PAY_SUCCESS = "1",     	/**支付成功*/
                               PAY_FAILURE = "2",     	/**订单支付失败*/
                               PAY_CANCEL  = "3";    	/**用户中途取消*/

	public static final Map<String, String> resultMap = new HashMap<String, String>();
	
	static {
		
		resultMap.put(PAY_SUCCESS, "PAY_SUCCESS");
		resultMap.put(PAY_FAILURE, "PAY_FAILURE");
		resultMap.put(PAY_CANCEL, "PAY_CANCEL");
	}
}

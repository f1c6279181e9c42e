/*
 * Sorts payment method codes into groups by string matching. The fixed codes are constants, and
 * VALID_PAY_CODES lists three of them. The static checks test a code against that list, against a
 * "SUNNY_" prefix with a "_MOBILE_BOSS" suffix, or against a "_V6_" marker. Every check calls a
 * method on the code, so a null code throws NullPointerException.
 */
package cn.valrerex.sdk.pay.constants;

import java.util.Arrays;
import java.util.List;

public class PaymentCode {

	public static final String ALIPAY    = "ALI_PAY";								//支付宝
	public static final String WEIXIN    = "WEIXIN_PAY";							//微信
	public static final String MOBILE_BOSS = "MOBILE_BOSS";							//mobileBOSS
	private static final String SUNNY_MOBILE_BOSS = "SUNNY_MOBILE_BOSS";			//SunnyBOSS
	
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove throws; WEIXIN is not in it.
	 */
	public static final List<String> VALID_PAY_CODES = Arrays.asList(ALIPAY, MOBILE_BOSS, SUNNY_MOBILE_BOSS);
	
	public static boolean is_SUNNY_MOBILE_BOSS(String code) {
		
		// "SUNNY_MOBILE_BOSS" passes, because its "_" after "SUNNY" is shared by both ends;
		// "SUNNY_V6_MOBILE_BOSS" passes too, while "MOBILE_BOSS" does not.
		if (code.startsWith("SUNNY_") && code.endsWith("_MOBILE_BOSS")) {
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true for a listed code or for any code of the SUNNY_..._MOBILE_BOSS form, so
	 * "SUNNY_V6_MOBILE_BOSS" is accepted though it is not in the list.
	 */
	public static boolean is_InVALID_PAY_CODES(String code) {
		
		if (VALID_PAY_CODES.contains(code)) {
			
			return true;
		}
		if (code.startsWith("SUNNY_") && code.endsWith("_MOBILE_BOSS")) {
			
			return true;
		}
		
		return false;
	}
	
	public static boolean is_SUNNY_V6_MOBILE_BOSS(String code) {
		
		// Any code containing "_V6_" counts, whatever its prefix or suffix.
		if (code.contains("_V6_")) { return true; }
		
		return false;
	}
	
}

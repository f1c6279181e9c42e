/*
 * Carriers that NetUtil.getCarrier picks by SIM operator code, with UNKNOWN otherwise.
 */
package cn.valrerex.sdk.common.constants;

/**
 * 运营商
 */
public enum Carrier {
	CHINA_MOBILE,
	CHINA_UNICOM,
	CHINA_TELECOM,
	UNKNOWN
}

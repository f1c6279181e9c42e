/*
 * Connection kinds whose names NetUtil.getNetType returns, with UNKNOWN when nothing is connected.
 */
package cn.valrerex.sdk.common.constants;

/**
 * 网络类型
 */
public enum NetworkType {
	WIFI,
	CARRIER_NETWORK,
	UNKNOWN
}

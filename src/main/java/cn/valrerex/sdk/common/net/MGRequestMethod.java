/*
 * The two HTTP methods a request can be sent with.
 */
package cn.valrerex.sdk.common.net;

public enum MGRequestMethod {
	GET,
	POST
}

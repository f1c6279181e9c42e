/*
 * Builds the full request URL for each server operation by joining a host prefix with a fixed
 * path. Apart from getUcpmcs, each public getter delegates to a per-service prefix method, which
 * picks a development or release host from DEBUG and passes it through server(), where a non-empty
 * valrerex.server system property replaces it wholesale. getUcpmcs also appends fixed query
 * parameters and a fresh timestamp, so its result changes from call to call. No state is kept
 * beyond constants fixed at class load.
 */
package cn.valrerex.sdk.common.net;

import android.annotation.SuppressLint;

import cn.valrerex.sdk.common.config.MetaData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Resource {
	/**
	 * Read once at class load from the same metadata key as the debug flag in MGHttpClient, so
	 * both switch together; Boolean.valueOf makes a missing value false.
	 */
	private static final boolean DEBUG = Boolean.valueOf(MetaData.getValue(null, "VALREREX_DEBUG_MODE"));

	/**
	 * The UCPMCS prefixes are used only by getUcpmcs; the development one is chosen when DEBUG is
	 * true.
	 */
	private static final String UCPMCS_PREFIX = "http://203.0.113.11:10090";
	private static final String UCPMCS_RELEASE_PREFIX = "http://api.streamsvc.example:80";
    private static final String UCPMCS = "/ucpmcs/sdk/request";

	private static final String HTTP_RELEASE_PREFIX = "http://api.streamsvc.example";
	//https请求
	private static final String HTTPS_RELEASE_PREFIX = "https://api.streamsvc.example";

	/**
	 * Each service has a release prefix and a _DEV prefix whose schemes can differ: SDK_PREFIX is
	 * https but SDK_PREFIX_DEV is plain http, while ORDER_PREFIX_DEV stays https, so switching
	 * DEBUG can change the protocol as well as the host.
	 */
	private static final String SDK_PREFIX = "https://api.streamsvc.example";
	private static final String SDK_PREFIX_DEV = "http://203.0.113.78";

	private static final String ORDER_PREFIX = "https://api.streamsvc.example";
	private static final String ORDER_PREFIX_DEV = "https://203.0.113.78";

	private static final String PAYMENT_PREFIX = "https://api.streamsvc.example";
	private static final String PAYMENT_PREFIX_DEV = "https://203.0.113.78";

	private static final String OAUTH2_PREFIX = "https://api.streamsvc.example";
	private static final String OAUTH2_PREFIX_DEV = "https://203.0.113.78";

	private static final String LOGIN_PREFIX = "https://api.streamsvc.example";
	private static final String LOGIN_PREFIX_DEV = "https://203.0.113.78";

	private static final String USER_PREFIX = "https://api.streamsvc.example";
	private static final String USER_PREFIX_DEV = "https://203.0.113.78";

	private static final String SERVICE_PREFIX = "https://api.streamsvc.example";
	private static final String SERVICE_PREFIX_DEV = "https://203.0.113.78";

	/**
	 * Sales and write-log prefixes are plain http in both modes.
	 */
	private static final String SALES_PREFIX = "http://api.streamsvc.example";
	private static final String SALES_PREFIX_DEV = "http://203.0.113.78";

	private static final String WRITELOG_PREFIX = "http://api.streamsvc.example";
	private static final String WRITELOG_PREFIX_DEV = "http://203.0.113.78";

	/**
	 * Paths start with "/" and prefixes end without one, so plain concatenation yields exactly one
	 * separator.
	 */
	private static final String SDK_LAUNCH = "/sdkmgr/launch";

	private static final String SDK_LOG = "/sdkmgr/upload_log";

	private static final String SDK_TOKEN_ACTIVATE = "/sdkmgr/sdkTokenActivate";

	private static final String ORDER_SUBSCRIBE = "/order/subscribe";

	private static final String ORDER_VALIDATE = "/order/validate";

	private static final String ORDER_GET_ORDER = "/order/get";

	private static final String ORDER_QUERY_ORDERS = "/order/query";

	private static final String ORDER_STOP_AUTOSUB = "/order/stopAutoSubscriptionViaOrder";

	private static final String PAYMENT_QUERY_BIND = "/payment/queryBind";

	private static final String PAYMENT_BIND = "/payment/bindMobile";

	private static final String OAUTH2_AUTHORIZE = "/oauth2/authorize";

	//获取token
	private static final String OAUTH2_ACCESSTOKEN = "/oauth2/access_token";

	private static final String LOGIN_CMWAP = "/login/cmwap";

	private static final String LOGIN_SEND_SMSCODE = "/login/send_smscode";

	private static final String LOGIN_SMSCODE = "/login/smscode";

	private static final String LOGIN_DEVICE = "/login/devicelogin";

	private static final String LOGIN_TOKEN_REFRESH = "/login/token_refresh";

	private static final String LOGIN_LOGINOUT = "/login/logout";

	private static final String USER_GET = "/user/get";

	private static final String SERVICE_AUTH = "/authen/auth";

	private static final String SALES_PRICE = "/sales/pricing";
	/**
	 * 写入日志
	 */
	private static final String WRITE_LOG = "/sdkmgr/write_log";

	private static final String PROGRAM_SEARCH = "/program/mediaProgramSearch";

	private static final String PLAYBILL_SEARCH = "/program/mediaPlaybillSearch";

	private static final String OPEN_SEARCH = "/program/openSearch";

	/**
	 * System property that points every prefix (http, https and UCPMCS) at one server, e.g.
	 * "http://127.0.0.1:8080"; unset, the hosts above stay.
	 */
	public static final String SERVER_PROPERTY = "valrerex.server";


	@SuppressLint("SimpleDateFormat")
	public static String getUcpmcs() {
		// A new SimpleDateFormat per call keeps the formatter unshared between threads; the
		// pattern gives 14 digits in the default time zone, e.g. a time of 14:05:09 contributes
		// "140509" as the last six.
		Date dateIn = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = format.format(dateIn);
		// Everything in the query is fixed text except TimeStamp; server() swaps only the prefix,
		// so path and query stay the same under the override.
		if(DEBUG) {
			return server(UCPMCS_PREFIX) + UCPMCS +"?Version=1.0&SUBCOMPANYID=013&TimeStamp=" + timeStamp;
		}else {
			return server(UCPMCS_RELEASE_PREFIX) + UCPMCS +"?Version=1.0&SUBCOMPANYID=013&TimeStamp=" + timeStamp;
		}
	}

	/**
	 * Each getter only concatenates a prefix and a path, so it performs no validation and does no
	 * I/O.
	 */
	public static String getSdkLaunch(){

		return getSdkPrefix() + SDK_LAUNCH;
	}

	public static String getSdkTokenActivate(){
		return getSdkPrefix() + SDK_TOKEN_ACTIVATE;
	}

	public static String getSdkLog(){

		return getSdkPrefix() + SDK_LOG;
	}

	public static String getUserGet(){

		return getUserPrefix() + USER_GET;
	}

	public static String getLoginCmwap(){

		return getLoginPrefix() + LOGIN_CMWAP;
	}

	public static String getLoginSendSmsCode(){

		return getLoginPrefix() + LOGIN_SEND_SMSCODE;
	}

	public static String getLoginSmsCode(){

		return getLoginPrefix() + LOGIN_SMSCODE;
	}

	public static String getLoginDevice(){

		return getLoginPrefix() + LOGIN_DEVICE;
	}

	public static String getLoginTokenRefresh(){

		return getLoginPrefix() + LOGIN_TOKEN_REFRESH;
	}

	public static String getLoginLoginout(){

		return getLoginPrefix() + LOGIN_LOGINOUT;
	}

	public static String getOauth2Authorize(){

		return getOauth2Prefix() + OAUTH2_AUTHORIZE;
	}

	public static String getOauth2AccessToken(){

		return getOauth2Prefix() + OAUTH2_ACCESSTOKEN;
	}

	public static String getServiceAuth(){

		return getServicePrefix() + SERVICE_AUTH;
	}

	public static String getSalesPrice(){

		return getSalesPrefix() + SALES_PRICE;
	}

	public static String getOrderSubscribe(){

		return getOrderPrefix() + ORDER_SUBSCRIBE;
	}

	public static String getOrderValidate(){

		return getOrderPrefix() + ORDER_VALIDATE;
	}

	public static String getOrderGetOrder(){

		return getOrderPrefix() + ORDER_GET_ORDER;
	}

	public static String getOrderQueryOrders(){

		return getOrderPrefix() + ORDER_QUERY_ORDERS;
	}

	public static String getOrderStopAutoSub(){

		return getOrderPrefix() + ORDER_STOP_AUTOSUB;
	}

	public static String getPaymentQueryBind(){

		return getPaymentPrefix() + PAYMENT_QUERY_BIND;
	}

	public static String getPaymentBind(){

		return getPaymentPrefix() + PAYMENT_BIND;
	}

	/**
	 * Program, playbill and open search reuse the service prefix, the same one that getServiceAuth
	 * uses, rather than a prefix of their own.
	 */
	public static String getProgramSearch(){

		return getServicePrefix() + PROGRAM_SEARCH;
	}

	public static String getPlaybillSearch(){

		return getServicePrefix() + PLAYBILL_SEARCH;
	}

	public static String getOpenSearch(){

		return getServicePrefix() + OPEN_SEARCH;
	}

	public static String getWriteLog(){

		return getWriteLogPrefix() + WRITE_LOG;
	}


	/**
	 * The prefix methods differ only in the constant pair they pick; each checks DEBUG on every
	 * call, though DEBUG cannot change after class load.
	 */
	private static String getSdkPrefix(){
		if(DEBUG) {
			return server(SDK_PREFIX_DEV);
		}else {
			return server(SDK_PREFIX);
		}
	}

	private static String getOrderPrefix(){
		if(DEBUG){
			return server(ORDER_PREFIX_DEV);
		}else {
			return server(ORDER_PREFIX);
		}
	}

	private static String getOauth2Prefix(){
		if(DEBUG){
			return server(OAUTH2_PREFIX_DEV);
		}else {
			return server(OAUTH2_PREFIX);
		}
	}

	private static String getLoginPrefix(){
		if(DEBUG){
			return server(LOGIN_PREFIX_DEV);
		}else {
			return server(LOGIN_PREFIX);
		}
	}

	private static String getUserPrefix(){
		if(DEBUG){
			return server(USER_PREFIX_DEV);
		}else {
			return server(USER_PREFIX);
		}
	}

	private static String getServicePrefix(){
		if(DEBUG){
			return server(SERVICE_PREFIX_DEV);
		}else {
			return server(SERVICE_PREFIX);
		}
	}

	private static String getSalesPrefix(){
		if(DEBUG){
			return server(SALES_PREFIX_DEV);
		}else {
			return server(SALES_PREFIX);
		}
	}

	private static String getPaymentPrefix(){
		if(DEBUG){
			return server(PAYMENT_PREFIX_DEV);
		}else {
			return server(PAYMENT_PREFIX);
		}
	}

	private static String getWriteLogPrefix(){
		if (DEBUG) {
			return server(WRITELOG_PREFIX_DEV);
		}else {
			return server(WRITELOG_PREFIX);
		}
	}

	/**
	 * A null or empty property keeps the built-in prefix; any other value replaces it entirely,
	 * scheme and port included. The property is read on each call, so setting it at runtime
	 * affects URLs built afterwards. Example: with the property "P", getSdkLaunch returns
	 * "P/sdkmgr/launch" in either mode.
	 */
	private static String server(String prefix) {
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null || server.length() == 0 ? prefix : server;
	}
}

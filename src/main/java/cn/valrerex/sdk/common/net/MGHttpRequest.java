/*
 * Holds what MGHttpClient needs to send one request: base URL, method, headers, query parameters
 * and body text. getUrl joins host and parameters at call time, so setter changes show up in the
 * next URL built.
 */
package cn.valrerex.sdk.common.net;

import cn.valrerex.sdk.common.util.CollectionUtil;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class MGHttpRequest {
	private String host;
	private MGRequestMethod method;
	private MGHeader header;
	private Map<String, String> params;
	private String body;
	
	/**
	 * Defaults make a bare GET with empty headers, no parameters and an empty body, so getUrl
	 * returns host unchanged.
	 */
	public MGHttpRequest(String host){
		this.host = host;
		this.method = MGRequestMethod.GET;
		this.header = new MGHeader();
		this.params = null;
		this.body = "";
	}
	
	public MGHttpRequest(String host, MGRequestMethod method, MGHeader header, Map<String, String> params, String body){
		this.host =host;
		this.method =method;
		this.header =header;
		this.params =params;
		this.body = body;
	}
	
	/**
	 * Appends "?" and the RequestParams text only for a non-empty map, e.g. host "H" with {a=1}
	 * gives "H?a=1"; a host already holding a query would get a second "?".
	 */
	public String getUrl(){
		StringBuilder builder = new StringBuilder(host);
		if(!CollectionUtil.isEmptyMap(this.params)){
			builder.append("?").append(new RequestParams(this.params).toString());
		}
		return builder.toString();
	}
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public MGRequestMethod getMethod() {
		return method;
	}
	public void setMethod(MGRequestMethod method) {
		this.method = method;
	}
	public MGHeader getHeader() {
		return header;
	}
	public void setHeader(MGHeader header) {
		this.header = header;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public Map<String, String> getParams() {
		return params;
	}
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}

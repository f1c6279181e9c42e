/*
 * Built with no arguments it sends application/json with no extra fields, and the one-argument
 * form sets only the type. The header fields stay null unless passed in, so readers must handle
 * null.
 */
package cn.valrerex.sdk.common.net;

import java.util.Map;

/**
 * Content type and extra header fields of one request.
 */
public class MGHeader {
	private String contentType;
	private Map<String, String> headerParams;

	public MGHeader() {
		this("application/json", null);
	}

	public MGHeader(String contentType) {
		this(contentType, null);
	}

	public MGHeader(String contentType, Map<String, String> headerParams) {
		this.contentType = contentType;
		this.headerParams = headerParams;
	}

	public String getContentType() {
		return contentType;
	}

	public Map<String, String> getHeaderParams() {
		return headerParams;
	}
}

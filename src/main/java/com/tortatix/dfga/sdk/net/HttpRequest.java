package com.tortatix.dfga.sdk.net;

import com.tortatix.dfga.sdk.config.SdkConstants;

/**
 * One request for HttpTransport: the URL and, for a POST, the body.
 */
public final class HttpRequest {

	private String url;
	private String body;

	/**
	 * type is the request kind the callers pass (always 1); it changes nothing here.
	 */
	public HttpRequest(String url, short type) {
		this(url, type, null);
	}

	public HttpRequest(String url, short type, String body) {
		this.url = url;
		this.body = body;
	}

	public final String getUrl() {
		return url;
	}

	public final String getBody() {
		return body;
	}

	/** The connect timeout in milliseconds. */
	public final int getTimeout() {
		return SdkConstants.UPLOAD_TIMEOUT_SECONDS * 1000;
	}
}

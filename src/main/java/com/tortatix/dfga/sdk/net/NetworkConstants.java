package com.tortatix.dfga.sdk.net;

/**
 * To store all rest urls.
 */
public final class NetworkConstants {

	protected static String       baseUrl    = System.getProperty("dfga.baseUrl", "https://clientlog.example");
	/**
	 * These are computed from baseUrl once at class initialisation. Reassigning baseUrl later does
	 * not change them.
	 */
	protected final static String rcUrl      = baseUrl + "/rc";               // 上传事件
	protected final static String configUrl  = baseUrl + "/getconfig?";       // 获取服务器配置

} // end of class

package org.velreren.android.corejar.common;

/**
 * 接口地址
 * 
 * The backend's host is a setting: the system property {@code backend.host} (host:port),
 * loopback by default.
 */
public class URLConstants {

	/** 后台主机的设置项 */
	public static final String KEY_BACKEND_HOST = "backend.host";

	private static String getHost() {
		return "http://" + System.getProperty(KEY_BACKEND_HOST, "127.0.0.1:8080");
	}

	/** JSON接口, 以"/"结尾 */
	public static String getIFACE_URI() {
		return getHost() + "/iface/";
	}

	/** hessian接口 */
	public static String getIFACE2_URI() {
		return getHost() + "/php/xyz/iface/";
	}

	/** VV统计 */
	public static String getVV_LOG_URI() {
		return getHost() + "/vv_log";
	}
}

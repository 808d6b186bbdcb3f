/*
 * Classifies the active network: getAvailableNetWorkInfo returns it only when connected,
 * getNetworkStatus maps it to an enum value, and getNetWorkType sends that value's ordinal as a
 * parameter string.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型判断
 */
public class NetWorkTypeUtils {

	/**
	 * Order matters: getNetWorkType sends the ordinal, so OFF is 0 and OTHER is 4, and reordering
	 * would change the values sent.
	 */
	public static enum NetworkStatus {
		OFF, WIFI, MOBILE_2G, MOBILE_3G, OTHER
	}

	/** 当前可用的网络, 无网络时返回null */
	public static NetworkInfo getAvailableNetWorkInfo(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return (info != null && info.isConnected()) ? info : null;
	}

	public static NetworkStatus getNetworkStatus(Context mContext) {
		NetworkInfo info = getAvailableNetWorkInfo(mContext);
		if (info == null) {
			return NetworkStatus.OFF;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NetworkStatus.WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NetworkStatus.MOBILE_2G;
			// Every other mobile subtype, including ones newer than 3G, counts as MOBILE_3G.
			default:
				return NetworkStatus.MOBILE_3G;
			}
		default:
			return NetworkStatus.OTHER;
		}
	}

	/** 接口参数中的网络类型: 0无网络, 1 wifi, 2 2G, 3 3G, 4其他 */
	public static String getNetWorkType(Context mContext) {
		return String.valueOf(getNetworkStatus(mContext).ordinal());
	}
}

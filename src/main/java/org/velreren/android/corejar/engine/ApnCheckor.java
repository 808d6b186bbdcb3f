/*
 * Maps the active connected network's extra info, its APN name, to a WAP tag by lowercase prefix,
 * so "CMWAP" and "cmwap:gsm" both give CMWAP. No connected network, missing extra info or any
 * other name gives UNKNOW.
 */
package org.velreren.android.corejar.engine;

import android.content.Context;
import android.net.NetworkInfo;

import org.velreren.android.corejar.utils.NetWorkTypeUtils;

/**
 * 检查当前使用的APN
 */
public class ApnCheckor {

	/** 需要代理的WAP接入点, 其他为UNKNOW */
	public static enum ApnTag {
		UNKNOW, CTWAP, CMWAP, UNIWAP, _3GWAP
	}

	public static ApnTag getCurrentUsedAPNTag(Context mContext) {
		NetworkInfo info = NetWorkTypeUtils.getAvailableNetWorkInfo(mContext);
		String apn = info == null ? null : info.getExtraInfo();
		if (apn != null) {
			apn = apn.toLowerCase();
			if (apn.startsWith("ctwap")) {
				return ApnTag.CTWAP;
			} else if (apn.startsWith("cmwap")) {
				return ApnTag.CMWAP;
			} else if (apn.startsWith("uniwap")) {
				return ApnTag.UNIWAP;
			} else if (apn.startsWith("3gwap")) {
				return ApnTag._3GWAP;
			}
		}
		return ApnTag.UNKNOW;
	}
}

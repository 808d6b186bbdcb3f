/*
 * Reports an ad event to the adPingback interface; paras ignores the reply. getUrl appends device,
 * version, network, login and orientation values plus three caller values: params[0] as ad_id,
 * params[1] as ad_l_id and params[2] as from. The public constants name the ad locations, the
 * event types and an ad id for callers to pass in.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 广告日志上报
 * 
 * @see BaseIfaceDataTask
 * 
 */
public class IfaceAdPingback extends BaseIfaceDataTask {


	/**
	 * 日志类型从上到下,1-3
	 */
	public static final int LOCATION_INDEX = 1;
	/**
	 * 日志类型从上到下,1-3
	 */
	public static final int LOCATION_TOP = 2;
	/**
	 * 日志类型从上到下,1-3
	 */
	public static final int LOCATION_MY = 3;
	/**
	 * 日志类型 为展示
	 */
    public static final int TYPE_APPEAR = 1;
    /**
	 * 日志类型 为CLICK
	 */
    public static final int TYPE_CLICK = 2;

	/**
	 * 友盟统计用的广告ID
	 */
	public static final int AD_ID_UMENG = 1;

	@Override
	protected int getMethod() {
		// Shares method code 4121 with IfaceAdInfo.
		return 4121;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		// Returns null when isEmptyArray rejects params for the three values.
		if (!StringUtils.isEmptyArray(params, 3)) {
			StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
			sb.append("adPingback");
			// isLogin is 1 or 0 from UserInfo.isLogin(null), and ss is 2 in landscape and 1
			// otherwise. Only the IMEI and mobile model are URL-encoded; the three params are
			// appended as given. For example, params {1, 2, 1} for a logged-out user in portrait
			// give ad_id=1&ad_l_id=2&from=1&isLogin=0&ss=1.
			sb.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&")
					.append("did").append("=").append(getDID()).append("&")
					.append("version").append("=").append(Utility.getVersionName(mContext)).append("&").append("id")
					.append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)))
					.append("&")
                    .append("os").append("=").append(Utility.getOSVersionInfo())
					.append("&")
					.append("network")
					.append("=")
					.append(NetWorkTypeUtils.getNetWorkType(mContext)).append(
							"&").append("ad_id").append("=").append(params[0])
					.append("&").append("ad_l_id").append("=").append(params[1])
					.append("&").append("from").append("=").append(
							params[2]).append("&").append("isLogin").append("=")
					.append(((UserInfo.isLogin(null) == true) ? 1 : 0))
					.append("&").append("ss").append("=").append(Utility.ifLandscape(mContext) ? 2 : 1)
					.append("&")
					.append("ua")
					.append("=")
					.append(StringUtils.encoding(Utility.getMobileModel()))
					.append("&");
			// The chain ends with &, so type=json is always the last parameter.
			sb.append("type=json");
            String requestUrl = sb.toString();
            DebugLog.log("ad_log", "IfaceAdPingback", "requestUrl = " + requestUrl);
            return requestUrl;
		} else {
			return null;
		}
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// The response is not parsed, and callers always get null.
		return null;
	}
}

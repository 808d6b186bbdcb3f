package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.net.URLEncoder;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;

/**
 * we request iface16 for sending feedback.
 * 
 */
public class IfaceFeedbackTask extends BaseIfaceDataTask {
	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	protected int getMethod() {
		return 4112;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		// params[0..6] are email, phone, msg, uid, feedback_type, back_type and ua. Only email,
		// msg, back_type and ua are URL-encoded, with the platform default charset, and each must
		// be a String. The others are appended raw.
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI()).append("iface16").append("?key=")

				.append(QYVedioLib.param_mkey_phone).append("&did=").append(getDID()).append("&email=")
				.append(URLEncoder.encode((String) params[0])).append("&phone=")
				.append(params[1]).append("&msg=")
				.append(URLEncoder.encode((String) params[2]))
				.append("&version=").append(Utility.getVersionName(mContext)).append("&uid=").append(params[3]).append("&feedback_type=").append(params[4]).append("&back_type=").append(URLEncoder.encode((String) params[5]))
				.append("&ua=").append(URLEncoder.encode((String) params[6]));
		String requestURL = sb.toString();
		DebugLog.log("IfaceFeedbackTask", "requestURL:" + requestURL);
		return requestURL;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// Passes the raw response string through, or null on a failed request.
		return (null == obj || obj instanceof Integer) ? null : obj;
	}

}

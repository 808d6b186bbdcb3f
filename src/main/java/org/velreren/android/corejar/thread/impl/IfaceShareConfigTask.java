/*
 * Fetches sharing settings, sending a fixed share_type of 1 together with key, did and version.
 * The reply is parsed into a ShareConfig that holds the header's respcode and reason, the fields
 * of the "sina" section of response.result, and a default message.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ShareConfig;
import org.velreren.android.corejar.utils.Utility;

/**
 * 获取分享设置和说明
 * 
 */
public class IfaceShareConfigTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4130;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		StringBuffer temp = new StringBuffer(URLConstants.getIFACE_URI());
		temp.append("shareconfig");
		temp.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		temp.append("&").append("did").append("=").append(getDID());
		temp.append("&").append("version").append("=").append(Utility.getVersionName(mContext));
		temp.append("&").append("type=json");
		temp.append("&").append("share_type=1");
		String requestUrl = temp.toString();
		DebugLog.log("IfaceShareConfigTask", "IfaceShareConfigTask", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (null != obj && !(obj instanceof Integer)) {
			String result = (String) obj;
			DebugLog.log("IfaceShareConfigTask", "IfaceShareConfigTask", "result = " + result);
			try {
				JSONObject resObj = new JSONObject(result);
				JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				// The ShareConfig is filled from the header without checking respcode. A nonzero
				// code still reaches the caller in sc.respcode, as long as the sina section
				// exists.
				ShareConfig sc = new ShareConfig();
				sc.respcode = readInt(headerObj, "respcode");
				sc.reason = readString(headerObj, "reason");
				JSONObject resultObj = readObj(responseObj, "result");
				if (resultObj != null) {
					JSONObject sina = readObj(resultObj, "sina");
					if (sina != null) {
						sc.app_key = readString(sina, "app_key");
						sc.sercret = readString(sina, "sercret");
						sc.callback_url = readString(sina, "callback_url");
						// defmsg is read from the result object itself, not from the sina object.
						sc.defmsg = readString(resultObj, "defmsg");
						return sc;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing result or sina object, or any parse exception (which is only logged),
			// gives null.
			return null;
		}
		return null;
	}

}

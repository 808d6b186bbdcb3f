/*
 * Reports receipt of a push message with a GET to log_module/msgpush. The response is ignored,
 * since paras always returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 用于推送消息的接收和统计
 * 
 * */
public class IfacePushMsgPingback extends BaseIfaceDataTask {
	@Override
	protected int getMethod() {
		return 4129;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		// All the data rides in a single msgpush parameter. params[0] comes first, followed in
		// fixed positional order by IMEI, GPhone, OS version, model, key and app version. The tab
		// separators are encoded with StringUtils.encoding so that they survive inside the query
		// string.
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI()).append("log_module/msgpush").append("?").
				append("msgpush").append("=").append(params[0]).append(StringUtils.encoding("\t")).append("").append(StringUtils.encoding("\t"))

		 .append(StringUtils.encoding(Utility.getIMEI(mContext))).append(StringUtils.encoding("\t"))

		 .append("GPhone").append(StringUtils.encoding("\t"))

		 .append(Utility.getOSVersionInfo()).append(StringUtils.encoding("\t"))

		 .append(StringUtils.encoding(Utility.getMobileModel())).append(StringUtils.encoding("\t"))

		 .append(QYVedioLib.param_mkey_phone).append(StringUtils.encoding("\t"))

		 .append(Utility.getVersionName(mContext));

		DebugLog.log("push_msg_log", "IfacePushMsgPingback","requestUrl = " + sb.toString());
		return sb.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		return null;
	}

}

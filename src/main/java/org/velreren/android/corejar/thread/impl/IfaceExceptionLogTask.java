/*
 * Reports an error to the server with a GET URL for elog.jsp that carries device, OS, network and
 * version details along with the caller's params. The response is discarded, since paras always
 * returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * send error to the server for further analysis.
 *
 */
public class IfaceExceptionLogTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4119;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		// When StringUtils.isEmptyArray finds params too short, no URL is built and null is
		// returned. params[0] and params[3] are cast to String, so other types throw
		// ClassCastException. params[1] and params[2] are appended through their toString.
		if (StringUtils.isEmptyArray(params, 3))
			return null;
		return new StringBuffer(URLConstants.getIFACE_URI()).append("elog.jsp").append("?").

				append("key").append("=").append(StringUtils.encoding((String) params[0])).append("&").

				append("did").append("=").append("").append("&").

				append("version").append("=").append(Utility.getVersionName(mContext)).append("&").

				append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&").

				append("os").append("=").append(Utility.getOSVersionInfo()).append("&").

				append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&").

				append("exception").append("=").append(StringUtils.encoding((String) params[0])).append("&").

				append("tvId").append("=").append(params[1]).append("&").

				append("albumId").append("=").append(params[2]).append("&").

				append("device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext))).append("&").

				append("ip").append("=").append((String) params[3]).toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		return null;
	}

}

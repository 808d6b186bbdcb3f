/*
 * Builds the request URL that reports an exception to the elog.jsp endpoint under method code
 * 4119, filling in device, version, OS and network details itself. Callers pass the exception
 * text, tvId, albumId and ip as params; the reply is discarded because paras returns null.
 */
package org.velreren.android.coreplayer.task;

import android.content.Context;

import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 记录异常日志
 */
public class IfaceExceptionLogTask extends BaseIfaceDataTask{

	@Override
	protected int getMethod() {
		return 4119;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		// When StringUtils.isEmptyArray(params, 3) reports the params as missing or too short, the
		// method returns null and builds no URL.
		if(StringUtils.isEmptyArray(params, 3)) return null;
		// The endpoint path is appended to the shared interface base URI, so a change to that base
		// moves this report as well.
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("elog.jsp");
		// params[0] is sent twice, URL-encoded, as key and as exception; did is always sent
		// empty.
		sb.append("?")
		.append("key").append("=").append(StringUtils.encoding((String)params[0]))
		.append("&").append("did").append("=").append("")
		.append("&").append("version").append("=").append(Utility.getVersionName(mContext))
		.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))
		.append("&").append("os").append("=").append(Utility.getOSVersionInfo())
		.append("&").append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext))
		.append("&").append("exception").append("=").append(StringUtils.encoding((String)params[0]))
		.append("&").append("tvId").append("=").append(params[1])
		.append("&").append("albumId").append("=").append(params[2])
		.append("&").append("device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)))
		.append("&").append("ip").append("=").append((String)params[3]);
		return sb.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// Nothing is parsed from the response, so this task yields null to its caller.
		return null;
	}

}

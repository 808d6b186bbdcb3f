/*
 * Takes the URL given as params[0], lets the base task fetch it, and pulls the first http address
 * out of the text response.
 */
package org.velreren.android.play.task;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class MP4RealAddrTask extends BaseIfaceDataTask {
	protected final Pattern pattern = Pattern
			.compile("http://[0-9a-zA-Z|.|/|?|=]+");

	@Override
	protected int getMethod() {
		return 4098;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		return StringUtils.isEmptyArray(params) ? null : ((String) params[0]);
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		String rtn = null;
		// A null response returns null without logging; a non-String response is logged and also
		// returns null.
		if (null != obj) {
			if (obj instanceof String) {
				Matcher mMatcher = pattern.matcher((String)obj);
				if(mMatcher.find()){
					rtn = mMatcher.group();
				}
			}
			DebugLog.log("Mp4RealAddrTask", "Mp4RealAddrTask", "really url = " + rtn);
		}
		return rtn;
	}
}

/*
 * Requests the list of popular search keywords and returns the "keywords" string from
 * response.result, or null when the request or reply can't be used.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 搜索热门关键字接口
 *
 */
public class IfaceSearchHotWordsTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4101;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		String url = null;
		// When StringUtils.isEmptyArray reports params empty, no URL is built and null is
		// returned. params[0] is the page size and is appended as is, without encoding.
		if (!StringUtils.isEmptyArray(params)) {
			StringBuffer temp = new StringBuffer(URLConstants.getIFACE_URI());
			temp.append("iface11");
			temp.append("?key=").append(QYVedioLib.param_mkey_phone);
			temp.append("&version=").append(Utility.getVersionName(mContext));
			temp.append("&did=").append(getDID());
			temp.append("&page_size=").append(params[0]);
			temp.append("&type=json");
			url = temp.toString();
		}
		return url;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (null != obj && !(obj instanceof Integer)) {
			String result = (String) obj;
			String keywords = null;
			// getJSONObject throws when "response", "header" or "result" is missing, and the catch
			// turns that into null. A nonzero respcode or an empty keywords string also gives
			// null.
			try {
				JSONObject jsonObj = new JSONObject(result);
				jsonObj = jsonObj.getJSONObject("response");
				JSONObject object = jsonObj.getJSONObject("header");
				int code = readInt(object, "respcode");
				if (code != 0)
					return null;
				object = jsonObj.getJSONObject("result");
				if (null == object) return null;
				keywords = readString(object, "keywords");
				if (StringUtils.isEmpty(keywords)) return null;
			} catch (Exception e) {
				return null;
			}
			return keywords;
		}
		return null;
	}

}

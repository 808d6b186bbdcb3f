/*
 * Requests search suggestions for a typed keyword and returns the "suggests" string from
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
 * 相关搜索联想接口
 *
 */
public class IfaceSearchSuggestTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4100;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		String url = null;
		// Two parameters are needed, otherwise getUrl returns null. params[0], the keyword, is
		// turned into text with String.valueOf and URL-encoded through StringUtils.encoding.
		// params[1], the page size, is appended unencoded.
		if (!StringUtils.isEmptyArray(params, 2)) {
			StringBuffer temp = new StringBuffer(URLConstants.getIFACE_URI());
			temp.append("iface7");
			temp.append("?key=").append(QYVedioLib.param_mkey_phone);
			temp.append("&version=").append(Utility.getVersionName(mContext));
			temp.append("&did=").append(getDID());
			temp.append("&keyword=").append(StringUtils.encoding(String.valueOf(params[0])));
			temp.append("&page_size=").append(params[1]);
			temp.append("&type=json");
			url = temp.toString();
		}
		return url;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (null != obj && !(obj instanceof Integer)) {
			String result = (String) obj;
			String suggests = null;
			// A missing "response", "header" or "result" makes getJSONObject throw, and the catch
			// maps that to null. A nonzero respcode or an empty suggests value gives the same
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
				suggests = readString(object, "suggests");
				if (StringUtils.isEmpty(suggests)) return null;
			} catch (Exception e) {
				return null;
			}
			return suggests;
		}
		return null;
	}

}

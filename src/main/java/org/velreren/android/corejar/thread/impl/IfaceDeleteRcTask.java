/*
 * Removes one entry on the server by posting a tvId to the delRc endpoint, and reports whether the
 * server accepted it. The base task builds the request from getUrl and getNameValue, then hands
 * the response to paras, which turns it into Boolean true or null. Login state is read from the
 * shared QYVedioLib.mUserInfo so that an auth value can be attached when a user is signed in.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceDeleteRcTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4115;
	}

	@Override
	protected boolean isGet() {
		// Marks the request as not a GET, so the pairs built in getNameValue are the form data;
		// the key travels both in the URL query and among those pairs.
		return false;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		return new StringBuffer(URLConstants.getIFACE_URI()).append("delRc").append("?key=")
				.append(QYVedioLib.param_mkey_phone).toString();
	}

	@Override
	protected List<? extends NameValuePair> getNameValue(Context mContext, Object... params) {
		List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
		// With no params the list stays empty and nothing is added, not even the key. Otherwise
		// params[0] must be a String tvId, or the cast throws ClassCastException.
		if (!StringUtils.isEmptyArray(params)) {
			mNameValueList.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
			mNameValueList.add(new BasicNameValuePair("did", getDID()));
			mNameValueList.add(new BasicNameValuePair("version", Utility.getVersionName(mContext)));
			mNameValueList.add(new BasicNameValuePair("tvId", (String) params[0]));
			mNameValueList.add(new BasicNameValuePair("type", "json"));

			Log("zhangsan::delete ids::" + params[0]);
			// auth is sent only when a login response is held, so a guest request omits it.
			if (null != QYVedioLib.mUserInfo && null != QYVedioLib.mUserInfo.mLoginResponse) {
				mNameValueList.add(new BasicNameValuePair("auth", QYVedioLib.mUserInfo.mLoginResponse.cookie_qencry));
			}
		}
		return mNameValueList;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// A null or Integer result carries no response text to parse, so the delete counts as
		// failed.
		if (null == obj || obj instanceof Integer) {
			return null;
		} else {
			String result = (String) obj;
			JSONObject resObj = null;
			try {
				resObj = new JSONObject(result);
				JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				int respcode = readInt(headerObj, "respcode");
				if (respcode != 0) {
					return null;
				} else {
					JSONObject resultObj = readObj(responseObj, "result");
					if (null != resultObj) {
						String code = readString(resultObj, "code");
						// Only respcode 0 together with result code A00000 gives true. Any other
						// code, a missing result or a parse exception gives null.
						if ("A00000".equals(code)) {
							return true;
						}
					}
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

}

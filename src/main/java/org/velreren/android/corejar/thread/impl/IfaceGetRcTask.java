/*
 * Fetches the play records stored on the server from the getRc interface by POST and turns the
 * JSON reply into a list of RC. getUrl and getNameValue build the request from the global key,
 * device id, app version and, when present, the login cookie. paras checks the header respcode and
 * the result code before mapping each rc entry field by field.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.Utility;

/**
 * 获取上传到服务器的播放记录, 返回List&lt;RC&gt;
 */
public class IfaceGetRcTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4113;
	}

	@Override
	protected boolean isGet() {
		return false;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		// The key goes into both the query string and the form body; a null key appends the text
		// "null".
		return new StringBuffer(URLConstants.getIFACE_URI()).append("getRc").append("?key=")
				.append(QYVedioLib.param_mkey_phone).toString();
	}

	@Override
	protected List<? extends NameValuePair> getNameValue(Context mContext, Object... params) {
		List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
		mNameValueList.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
		mNameValueList.add(new BasicNameValuePair("did", getDID()));
		mNameValueList.add(new BasicNameValuePair("version", Utility.getVersionName(mContext)));
		mNameValueList.add(new BasicNameValuePair("type", "json"));
		// Without a user or a login response, the request is sent with no auth field.
		if (QYVedioLib.mUserInfo != null && QYVedioLib.mUserInfo.mLoginResponse != null) {
			mNameValueList.add(new BasicNameValuePair("auth", QYVedioLib.mUserInfo.mLoginResponse.cookie_qencry));
		}
		return mNameValueList;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// A failed request arrives as null or as an Integer code, and either yields null.
		if (obj == null || obj instanceof Integer) {
			return null;
		}
		try {
			// Relies on the default toResult, which turns the body into a String; a missing
			// response object throws and is caught below.
			JSONObject responseObj = new JSONObject((String) obj).getJSONObject("response");
			if (readInt(readObj(responseObj, "header"), "respcode") != 0) {
				return null;
			}
			JSONObject resultObj = responseObj.getJSONObject("result");
			if (!"A00000".equals(readString(resultObj, "code"))) {
				return null;
			}
			List<RC> rcList = new ArrayList<RC>();
			JSONArray rcArr = readArr(resultObj, "rc");
			// A missing rc array ends the loop at once, so a success without records returns an
			// empty list rather than null.
			for (int i = 0; rcArr != null && i < rcArr.length(); i++) {
				JSONObject rcObj = readObj(rcArr, i);
				RC rc = new RC();
				rc.tvId = readInt(rcObj, "tvId");
				rc.videoId = readString(rcObj, "videoId");
				rc.videoName = readString(rcObj, "videoName");
				rc.videoPlayTime = readLong(rcObj, "videoPlayTime");
				rc.videoDuration = readLong(rcObj, "videoDuration");
				rc.albumId = readInt(rcObj, "albumId");
				rc.albumName = readString(rcObj, "albumName");
				rc.addtime = readLong(rcObj, "addtime");
				rc.terminalId = readInt(rcObj, "terminalId");
				rc.channelId = readInt(rcObj, "channelId");
				rcList.add(rc);
			}
			return rcList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

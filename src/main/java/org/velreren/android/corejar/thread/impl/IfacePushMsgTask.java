/*
 * Builds the GET request for push settings and a push message, then parses the JSON reply into a
 * PushMsg. getUrl puts the device and app identifiers into the query string. paras checks
 * response.header.respcode, then copies the optional "set" and "msg" objects of response.result
 * into the PushMsg's set and msg fields.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.PushMsg;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfacePushMsgTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4128;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		StringBuffer temp = new StringBuffer(URLConstants.getIFACE_URI());
		temp.append("iface30");
		temp.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		temp.append("&").append("did").append("=").append(getDID());
		temp.append("&").append("version").append("=").append(Utility.getVersionName(mContext));
		temp.append("&").append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)));
		temp.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		temp.append("&").append("os_version").append("=").append(Utility.getOSVersionInfo());
		temp.append("&").append("platform").append("=").append("GPhone");
		// req_type always asks for both the settings and the message.
		temp.append("&").append("req_type").append("=").append(PushMsg.REQ_TYPE_ALL);
		temp.append("&").append("type=json");
		String requestUrl = temp.toString();
		DebugLog.log("push_msg_log", "IfacePushMsgTask", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// A null or Integer argument yields null. Any other value must be a String, because this
		// cast sits outside both try blocks.
		if (null != obj && !(obj instanceof Integer)) {
			String result = (String) obj;
			DebugLog.log("push_msg_log", "IfacePushMsgTask", "result = " + result);
			PushMsg mPushMsg = new PushMsg();
			JSONObject resultObj;
			// The header and result are read first, in their own try block. A nonzero respcode or
			// a missing result gives null, but a malformed body gives an empty PushMsg instead of
			// null.
			try {
				JSONObject resObj = new JSONObject(result);
				JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				int respcode = readInt(headerObj, "respcode");
				if (respcode != 0) return null;
				resultObj = readObj(responseObj, "result");
				if (resultObj == null) return null;
			} catch (JSONException e) {
				e.printStackTrace();
				return mPushMsg;
			}

			// Each section is optional. A failure while copying fields is only logged, so the
			// caller still gets the PushMsg with whatever fields were set before the exception.
			try {
				JSONObject setObj = readObj(resultObj, "set");
				if (setObj != null) {
					mPushMsg.set.opentype = readInt(setObj, "opentype");
					mPushMsg.set.type3_sep = readInt(setObj, "type3_sep");
					mPushMsg.set.msg_sep = readInt(setObj, "msg_sep");
				}
				JSONObject msgObj = readObj(resultObj, "msg");
				if (msgObj != null) {
					mPushMsg.msg.id = readInt(msgObj, "id");
					mPushMsg.msg.title = readString(msgObj, "title");
					mPushMsg.msg.content = readString(msgObj, "content");
					mPushMsg.msg.startdate = readString(msgObj, "startdate");
					mPushMsg.msg.enddate = readString(msgObj, "enddate");
				}
				DebugLog.log("push_msg_log", "IfacePushMsgTask", mPushMsg.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return mPushMsg;
		}
		return null;
	}
	
}

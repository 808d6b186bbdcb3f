/*
 * Sends a user registration as a POST and parses the reply into a Register holding a code and a
 * url. Because isGet returns false, getNameValue supplies the form body and getUrl carries only
 * the key. paras accepts the reply only when response.header.respcode is 0 and response.result is
 * present.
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
import org.velreren.android.corejar.model.Register;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 用户注册接口
 *
 */
public class IfaceRegisterTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4104;
	}

	@Override
	protected boolean isGet() {
		return false;
	}

	/**
	 * params must hold at least two Strings: the email at index 0 and the password at index 1.
	 * Fewer entries, or other types, throw here. The device id and the model pass through
	 * StringUtils.encoding, but the email and password do not.
	 */
	@Override
	protected List<? extends NameValuePair> getNameValue(Context mContext,
			Object... params) {
		List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
		mNameValueList.add(new BasicNameValuePair("key",QYVedioLib.param_mkey_phone));
		mNameValueList.add(new BasicNameValuePair("version", Utility.getVersionName(mContext)));
		mNameValueList.add(new BasicNameValuePair("email", (String)params[0]));
		mNameValueList.add(new BasicNameValuePair("passwd", (String)params[1]));
		mNameValueList.add(new BasicNameValuePair("type", "json"));
		mNameValueList.add(new BasicNameValuePair("id", StringUtils.encoding(Utility.getIMEI(mContext))));
		mNameValueList.add(new BasicNameValuePair("os", Utility.getOSVersionInfo()));
		mNameValueList.add(new BasicNameValuePair("ua", StringUtils.encoding(Utility.getMobileModel())));
		return mNameValueList;
	}
	
	@Override
	protected String getUrl(Context mContext, Object... params) {
		StringBuffer temp = new StringBuffer(URLConstants.getIFACE_URI());
		temp.append("register");
        temp.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		return temp.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		Register mRegister = null;
		if (null != obj && !(obj instanceof Integer)) {
			String result = (String) obj;
			// A parse or cast failure, a nonzero respcode and a missing result all give null, so
			// the caller cannot tell these cases apart.
			try {
		        JSONObject resObj = new JSONObject(result);
		        JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				int respcode = readInt(headerObj, "respcode");
				if(respcode != 0) return null;
				JSONObject resultObj = readObj(responseObj, "result");
				if(resultObj == null)return null;
				mRegister = new Register();
	        	mRegister.code = readString(resultObj, "code");
	        	mRegister.url = readString(resultObj, "url");
			} catch (Exception e) {
				return null;
			}
			return mRegister;
		}
		return null;
	}

}

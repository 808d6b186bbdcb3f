/*
 * Signs a user in by posting credentials and device details to the login endpoint, and parses the
 * reply into a UserInfo.LoginResponse. getUrl carries only the key, while getNameValue supplies
 * the form fields. paras returns a response only when respcode is 0, the result code is A00000 and
 * a data object is present; otherwise it returns null.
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
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceLoginTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4103;
	}

	@Override
	protected boolean isGet() {
		return false;
	}

	// 获取参数列表
	@Override
	protected List<? extends NameValuePair> getNameValue(Context mContext, Object... params) {
		List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
		mNameValueList.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
		mNameValueList.add(new BasicNameValuePair("version", Utility.getVersionName(mContext)));
		// params[0] to params[2] must be Strings, namely email, password and the vip flag, and
		// they are passed as given. The device id and model go through StringUtils.encoding.
		mNameValueList.add(new BasicNameValuePair("email", (String) params[0]));
		mNameValueList.add(new BasicNameValuePair("passwd", (String) params[1]));
		mNameValueList.add(new BasicNameValuePair("vip", (String) params[2]));
		mNameValueList.add(new BasicNameValuePair("type", "json"));
		mNameValueList.add(new BasicNameValuePair("id", StringUtils.encoding(Utility.getIMEI(mContext))));
		mNameValueList.add(new BasicNameValuePair("os", Utility.getOSVersionInfo()));
		mNameValueList.add(new BasicNameValuePair("ua", StringUtils.encoding(Utility.getMobileModel())));
		return mNameValueList;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI()).append("login").append("?")

		.append("key").append("=").append(QYVedioLib.param_mkey_phone);
			
		return sb.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		UserInfo.LoginResponse mLoginResponse = null;
		// A null or Integer result carries no response text to parse, so null is returned.
		if (null == obj || obj instanceof Integer) {

		} else {
			String result = (String) obj;
			JSONObject resObj = null;
			try {
				resObj = new JSONObject(result);
				JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				int respcode = readInt(headerObj, "respcode");
				if (respcode != 0) {

				} else {
					JSONObject resultObj = readObj(responseObj, "result");
					if (null != resultObj) {
						String code = readString(resultObj, "code");
						if ("A00000".equals(code)) {
							JSONObject dataObj = readObj(resultObj, "data");
							if (null != dataObj) {
								mLoginResponse = new UserInfo.LoginResponse();
								mLoginResponse.uid = readString(dataObj, "uid");
								mLoginResponse.uname = readString(dataObj, "uname");
								mLoginResponse.cookie_qencry = readString(dataObj, "cookie_qencry");
								// 解析<vip>字段
								UserInfo.Vip mVip = new UserInfo.Vip();
								// The vip block is read from the response object, beside result
								// rather than inside it. If vip_resp is absent, getJSONObject
								// throws and the catch logs it. Since mVip is attached only at the
								// end, any exception here leaves vip unset, even if some vip
								// fields were already read, while the LoginResponse is still
								// returned.
								try {
									JSONObject vipRespObj = responseObj.getJSONObject("vip_resp");
									if(null != vipRespObj){
										mVip.code = readString(vipRespObj, "code");
										mVip.msg = readString(vipRespObj, "msg");
									}

									// Without a data object, the vip carries only code and msg.
									if (vipRespObj.has("data")) {
										JSONObject vipDataObj = vipRespObj.getJSONObject("data");
										if(null != vipDataObj){
											mVip.level = readString(vipDataObj, "level");
											mVip.status = readString(vipDataObj, "status");
											mVip.pay_type = readString(vipDataObj, "pay_type");
											mVip.name = readString(vipDataObj, "name", "");
											mVip.v_type = readString(vipDataObj, "v_type");
											mVip.type = readString(vipDataObj, "type");
											mVip.deadline = readString(vipDataObj, "deadline", "");
											mVip.channel = readString(vipDataObj, "channel", "");
										}
									}

									mLoginResponse.vip = mVip;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// A parse failure in the outer block discards any partly built response.
				mLoginResponse = null;
			}

		}// end else obj
		return mLoginResponse;
	}

}

/*
 * Performs the startup handshake with the initApp endpoint and writes the server's settings into
 * the shared QYVedioLib.mInitApp. getUrl sends the device id, key, version, OS, model, network
 * type, login state, screen resolution and the caller's init_type. paras parses response.header
 * and response.result into that shared object and also persists device_type through
 * SharedPreferencesFactory. Callers read the settings from QYVedioLib.mInitApp rather than from
 * the return value, which is null on success.
 */
package org.velreren.android.corejar.thread.impl;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.HelpFunction;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceInitAppTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4097;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {

		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI()).append("initApp").append("?").

		append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext))).append("&").

		append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&").

		append("version").append("=").append(Utility.getVersionName(mContext)).append("&").

		append("os").append("=").append(Utility.getOSVersionInfo()).append("&").

		append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&").

		append("access_type").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&").

		append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&").

		append("isLogin").append("=").

		append(UserInfo.isLogin(null) ? UserInfo.USER_STATUS.LOGIN.ordinal() : UserInfo.USER_STATUS.LOGOUT
				.ordinal()).append("&").

		append("resolution").append("=").append(Utility.getResolution((Activity) mContext)).append("&").

		append("include_all").append("=").append(1).append("&").

		append("init_type").append("=").append(params[0]).append("&").

		append("ts").append("=").append(StringUtils.encoding(HelpFunction.getTSTypeFormat())).append("&").

		append("type=json");

		DebugLog.log("IfaceInitAppTask", "IfaceInitAppTask", "requestUrl = " + sb.toString());
		return sb.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (null == obj || obj instanceof Integer) {
			return null;
		} else {
			// The shared instance is changed in place. Fields written before an exception stay set
			// even when the catch below returns null, and the reassignment at the end is then
			// skipped.
			InitApp mInitApp = QYVedioLib.mInitApp;
			String result = (String) obj;
			DebugLog.log("IfaceInitAppTask", "IfaceInitAppTask", "result = " + result);
			JSONObject resObj = null;
			try {
				resObj = new JSONObject(result);
				JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				mInitApp.respcode = readInt(headerObj, "respcode");
				// A non-zero respcode returns the shared object with only respcode changed,
				// whereas the success path returns null.
				if (mInitApp.respcode != 0) {
					return mInitApp;
				} else {
					JSONObject resultObj = readObj(responseObj, "result");
					if (null == resultObj) {
						return mInitApp;
					} else {
						mInitApp.nldl = readString(resultObj, "nldl");
						mInitApp.show_ad = readString(resultObj, "show_ad");
						mInitApp.vldl = readString(resultObj, "vldl");
						mInitApp.did = readString(resultObj, "did");
						// strip 8 padding characters from each end of the server's did
						if (!StringUtils.isEmpty(mInitApp.did) && (mInitApp.did.length() > 16)) {
							// For example, a 24-character did keeps characters 8 to 15, which is 8
							// characters. A did of 16 characters or fewer is kept whole.
							mInitApp.did = mInitApp.did.substring(8, mInitApp.did.length() - 8);
						}
						mInitApp.download_limit = readString(resultObj, "download_limit");
						mInitApp.vip_show_ad = readString(resultObj, "vip_show_ad");
						mInitApp.cs = readString(resultObj, "cs");

						mInitApp.setDp(readString(resultObj, "dp"));
						
						mInitApp.tsType = readString(resultObj, "ts_type","");						
						
						// The start and client blocks are optional. When a key is missing, the
						// values left in the shared object by an earlier call stay untouched.
						if(resultObj.has("start")){
							JSONObject startObj = readObj(resultObj, "start");
							if(null != startObj){
								mInitApp.start.s_p_d = readString(startObj, "s_p_d");
								mInitApp.start.e_p_d = readString(startObj, "e_p_d");
								mInitApp.start.p_url = readString(startObj,"p_url");
							}
						}
						
						if(resultObj.has("client")){
							JSONObject clientObj = readObj(resultObj, "client");
							if(null != clientObj){
								// device_type falls back to 2 when absent, and it is persisted, so
								// the value outlives this process.
								mInitApp.device_type = readString(clientObj, "device_type" ,"2");
								SharedPreferencesFactory.setDeviceType(mContext, mInitApp.device_type);
							}
						}
						
						// A new Version is assigned only when the block parses. Otherwise the
						// version info already held by the shared object survives.
						if (resultObj.has("version")) {
							InitApp.Version ver = new InitApp.Version();
							try {
								JSONObject verObj = readObj(resultObj, "version");
								if (null != verObj) {
									ver.newversion = readString(verObj, "newversion");
									ver.type = readInt(verObj, "type");
									ver.url = readString(verObj, "url");
									ver.changes = readString(verObj, "changes");
									mInitApp.version = ver;
								}
							} catch (Exception e) {
								// version info is optional; a malformed block is ignored
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			QYVedioLib.mInitApp = mInitApp;
		}// else end
		return null;
	}

}

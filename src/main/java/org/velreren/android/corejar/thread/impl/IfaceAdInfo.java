/*
 * Fetches ad copy as JSON from the iface29 interface and turns it into an AdServer stored on the
 * shared app init object. paras reads response.header.respcode. Codes -1000 and 281 store an
 * AdServer with appearRate 0 and return null. Code 0 reads show_rate and the ad_index, ad_top and
 * ad_about blocks, stores the result, passes it to the ad operator agent and returns it. Any other
 * code returns null without changing the stored value.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.AdServer;
import org.velreren.android.corejar.utils.Utility;

/**
 * 获取广告文案信息
 * 
 * @see BaseIfaceDataTask
 * 
 */
public class IfaceAdInfo extends BaseIfaceDataTask {


	@Override
	protected int getMethod() {
		return 4121;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
			// Takes no params, and the URL always requests JSON through type=json.
			StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
			sb.append("iface29");
			sb.append("?").append("key").append("=").append(
					QYVedioLib.param_mkey_phone)
					.append("&").append("did").append("=").append(
							getDID())
					.append("&").append("version").append("=").append(
							Utility.getVersionName(mContext))
					.append("&").append("type=json");
            String requestUrl = sb.toString();
            DebugLog.log("ad_log", "IfaceAdInfo", "requestUrl = " + requestUrl);
            return requestUrl;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
        // Expects the response body as a String.
        String result = (String) obj;
        DebugLog.log("ad_log", "IfaceAdInfo", "result = " + result);
		JSONObject rtnResObj = null;
		JSONObject rtnHeadObj = null;
		JSONObject rtnResultObj = null;
		JSONObject indexObj = null;
		JSONObject mTopObj = null;
        JSONObject myObj = null;
        if ((result == null)) {
            return null;
        }
        try {
            rtnResObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
		}
        try {
            // A missing response or header object passes through as null, so readInt returns 0 and
            // case 0 runs. The result lookup then gives null and the method returns null.
            rtnResObj = readObj(rtnResObj, "response");
            rtnHeadObj = readObj(rtnResObj, "header");
            int respcode = readInt(rtnHeadObj, "respcode");
            switch (respcode) {
                case -1000:
                case 281: {
                    AdServer mAdServer = new AdServer();
                    // Replaces any earlier stored AdServer with an empty one whose appearRate is
                    // 0.
                    mAdServer.appearRate = 0;
                    QYVedioLib.mInitApp.mAdServer = mAdServer;
                }
                    return null;
                case 0: {
                    rtnResultObj = readObj(rtnResObj, "result");
                    if (rtnResultObj == null) return null;
                    AdServer mAdServer = new AdServer();
                    // A missing show_rate gives 0 through readInt; a missing url or title gives an
                    // empty string through readString.
                    mAdServer.appearRate = readInt(rtnResultObj, "show_rate");
                    DebugLog.log(getClass().toString(),
                            "shwo_rate:" + mAdServer.appearRate);
                    indexObj = readObj(rtnResultObj, "ad_index");
                    // Each block is optional; an absent block leaves those AdServer fields at
                    // their defaults.
                    if (indexObj != null) {
                        mAdServer.indexAdImgUrl = readString(indexObj, "url");
                        mAdServer.indexAdTitle = readString(indexObj, "title");
                    }
                    mTopObj = readObj(rtnResultObj, "ad_top");
                    if (mTopObj != null) {
                        mAdServer.topAdImgUrl = readString(mTopObj, "url");
                        mAdServer.topAdTitle = readString(mTopObj, "title");
                    }
                    myObj = readObj(rtnResultObj, "ad_about");
                    if (myObj != null) {
                        mAdServer.myAdTitle = readString(myObj, "title");
                    }
                    // The object is stored before the agent call, so the agent receives the same
                    // instance that is returned.
                    QYVedioLib.mInitApp.mAdServer = mAdServer;
                    QYVedioLib.getInstance().getADOperatorAgent().addAndUpdateADInfo(QYVedioLib.mInitApp.mAdServer);
                    return mAdServer;
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            // Exceptions fall through to the final null return.
            e.printStackTrace();
        } finally {
        }
		return null;
	}
}

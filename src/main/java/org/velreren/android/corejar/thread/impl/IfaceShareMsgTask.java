/*
 * Builds a POST request to the "sharemsg" interface and turns its JSON reply into a ShareMessage.
 * getUrl puts the device and version parameters in the query string, and getNameValue supplies the
 * token, message and tv_id as body fields. paras then reads the response header and the result
 * object. Each method is an override of BaseIfaceDataTask.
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
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ShareMessage;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceShareMsgTask extends BaseIfaceDataTask {

    @Override
    protected boolean ifLoadMarkor() {
        return true;
    }

    @Override
    protected String getUrl(Context mContext, Object... params) {
        // The URL starts with the interface base URI plus the "sharemsg" path, and every following
        // parameter is appended as a query pair.
        StringBuffer stringBuffer = new StringBuffer(URLConstants.getIFACE_URI());
        stringBuffer.append("sharemsg");
        // 参数
        stringBuffer.append("?").append("key").append("=")
                .append(QYVedioLib.param_mkey_phone);
        // 参数
        stringBuffer.append("&").append("did").append("=")
                .append(this.getDID());
        // 参数
        stringBuffer.append("&").append("version").append("=")
                .append(Utility.getVersionName(mContext));
        // Only the IMEI and the model pass through StringUtils.encoding; key, did and version are
        // appended unencoded.
        stringBuffer.append("&").append("id").append("=")
                .append(StringUtils.encoding(Utility.getIMEI(mContext)));
        stringBuffer.append("&").append("ua").append("=")
                .append(StringUtils.encoding(Utility.getMobileModel()));
        // type=json requests the JSON body that paras parses, and share_type is always sent as 1.
        stringBuffer.append("&").append("type=json");
        stringBuffer.append("&").append("share_type=1");

        String requestUrl = stringBuffer.toString();
        
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "requestUrl = "+requestUrl);
        return requestUrl;
    }

    @Override
    protected boolean isGet() {
        // Returning false makes this a POST, so the pairs from getNameValue travel in the body
        // while the device parameters stay in the URL.
        return false;
    }

    @Override
    protected List<? extends NameValuePair> getNameValue(Context mContext, Object... params) {
        // params must hold at least four elements in the order token, msg, tv_url, tv_id. Fewer
        // elements throw ArrayIndexOutOfBoundsException, and a non-String value at 0, 1 or 3
        // throws ClassCastException.
        List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
        // Only whether the token is non-null is logged, never the token itself.
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "sinatoken present = "+ (params[0] != null));
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "msg = "+ params[1]);
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "tv_url = "+ params[2]);
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "tv_id = "+ params[3]);
        mNameValueList.add(new BasicNameValuePair("sinatoken", (String)params[0]));
        mNameValueList.add(new BasicNameValuePair("msg", (String)params[1]));
        mNameValueList.add(new BasicNameValuePair("tv_id", (String)params[3]));

        return mNameValueList;
    }

    @Override
    protected int getMethod() {
        return 4131;
    }

    @Override
    public Object paras(Context mContext, Object obj) {
        // A null reply, or an Integer in place of the response string, yields null before any
        // parsing.
        if (obj == null || obj instanceof Integer) {
            return null;
        }

        String result = (String) obj;
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "result = "+ result);

        JSONObject resObj = null;
        // Text that is not valid JSON is logged and returns null.
        try {
            resObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            JSONObject responseObj = readObj(resObj, "response");
            JSONObject headerObj = readObj(responseObj, "header");
            ShareMessage sm = new ShareMessage();
            sm.respcode = readInt(headerObj, "respcode");
            sm.reason = readString(headerObj, "reason");

            // If the result object is missing, the header fields already read are discarded and
            // null is returned, so callers never get a partly filled ShareMessage.
            JSONObject resultObj = readObj(responseObj, "result");
            if (resultObj == null) {
                return null;
            }
            sm.sina = readInt(resultObj , "sina");

            DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "LogicVar.mShareInfo.config_respcode = "+ sm.respcode);
            return sm;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}

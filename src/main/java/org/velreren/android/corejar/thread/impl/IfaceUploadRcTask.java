/*
 * Uploads one viewing history record (RC) to the "uploadRc" interface as POST form fields. paras
 * reports success as a string. getNameValue turns the RC passed as params[0] into name/value pairs
 * and adds the login auth when a login response exists. The URL carries only the key. paras
 * returns "A00000" when both the header respcode is 0 and the result code is "A00000", and returns
 * null in every other case.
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
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 上传用户的历史记录
 * 
 */
public class IfaceUploadRcTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4114;
    }

    @Override
    protected boolean isGet() {
        return false;
    }

    @Override
    protected List<? extends NameValuePair> getNameValue(Context mContext, Object... params) {
        List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();

        // Empty params, or a first element that is not an RC, give an empty list with no fields at
        // all.
        if (StringUtils.isEmptyArray(params) || !(params[0] instanceof RC)) {
            return mNameValueList;
        }
        RC rcObj = (RC) params[0];
        // The key is sent both here and in the URL query string.
        mNameValueList.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));

        mNameValueList.add(new BasicNameValuePair("did", getDID()));

        mNameValueList.add(new BasicNameValuePair("version", Utility.getVersionName(mContext)));

        // Numeric RC fields are converted with String.valueOf. videoId is passed as it is, so a
        // null videoId becomes a null value.
        mNameValueList.add(new BasicNameValuePair("tvId", String.valueOf(rcObj.tvId)));

        mNameValueList.add(new BasicNameValuePair("videoId",  rcObj.videoId));

        // Only the video and album names are run through StringUtils.encoding.
        mNameValueList.add(new BasicNameValuePair("videoName", StringUtils.encoding(rcObj.videoName)));

        mNameValueList.add(new BasicNameValuePair("videoPlayTime",  String.valueOf(rcObj.videoPlayTime)));

        mNameValueList.add(new BasicNameValuePair("videoDuration",  String.valueOf(rcObj.videoDuration)));

        mNameValueList.add(new BasicNameValuePair("albumId",  String.valueOf(rcObj.albumId)));

        mNameValueList.add(new BasicNameValuePair("albumName", StringUtils.encoding(rcObj.albumName)));

        mNameValueList.add(new BasicNameValuePair("addtime",  String.valueOf(rcObj.addtime)));

        mNameValueList.add(new BasicNameValuePair("terminalId",  String.valueOf(rcObj.terminalId)));

        mNameValueList.add(new BasicNameValuePair("channelId",  String.valueOf(rcObj.channelId)));

        mNameValueList.add(new BasicNameValuePair("type", "json"));

        // auth is added only when both mUserInfo and its mLoginResponse are non-null; for
        // anonymous users the pair is left out.
        if (QYVedioLib.mUserInfo != null && QYVedioLib.mUserInfo.mLoginResponse != null) {
            mNameValueList.add(new BasicNameValuePair("auth", QYVedioLib.mUserInfo.mLoginResponse.cookie_qencry));
        }

        return mNameValueList;
    }

    @Override
    protected String getUrl(Context mContext, Object... params) {
        StringBuffer stringBuffer = new StringBuffer(URLConstants.getIFACE_URI());
        stringBuffer.append("uploadRc");

        // 参数
        stringBuffer.append("?").append("key").append("=")
                .append(QYVedioLib.param_mkey_phone);
        return stringBuffer.toString();
    }

    @Override
    public Object paras(Context mContext, Object obj) {
        if (obj == null || obj instanceof Integer) {
            return null;
        }

        String result = (String) obj;
        
        JSONObject resObj = null;
        try {
            resObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // org.json getJSONObject throws JSONException when a key is missing, so a reply
            // without response, header or result falls to the catch below and returns null.
            JSONObject responseObj = resObj.getJSONObject("response");
            JSONObject headerObj = responseObj.getJSONObject("header");
            int respCode = readInt(headerObj,"respcode");
            // Both checks must pass. For example, respcode 0 with code "A00001" returns null, and
            // so does respcode 1 with code "A00000".
            if (respCode == 0){
                JSONObject resultObj = responseObj.getJSONObject("result");
                if (resultObj != null){
                   String code = readString(resultObj,"code");
                   if ("A00000".equals(code)){
                       return code;
                   }
                }
            }
        } catch (Exception e) {
            // Parsing failures are only printed; the caller sees null, the same as a rejected
            // upload.
            e.printStackTrace();
        }

        return null;
    }

}

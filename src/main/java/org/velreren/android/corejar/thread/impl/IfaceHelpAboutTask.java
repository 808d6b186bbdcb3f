/*
 * Fetches help and about content from iface15 as JSON and turns it into a HelpAndAboutInfo. getUrl
 * builds a GET URL from the phone key and the app version. When response.header.respcode is 0,
 * paras copies the text fields and the FAQ list out of response.result, then passes the raw
 * response to the object record agent. A non-zero respcode, a missing result or an exception
 * outside the FAQ block yields null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.HelpAndAboutInfo;
import org.velreren.android.corejar.utils.Utility;

public class IfaceHelpAboutTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4105;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI()).append("iface15").append("?")

		.append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&")

		.append("version").append("=").append(Utility.getVersionName(mContext)).append("&")

		.append("type=json");

		return sb.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		HelpAndAboutInfo mHelpAndAboutInfo = null;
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
						mHelpAndAboutInfo = new HelpAndAboutInfo();
						mHelpAndAboutInfo.contact_me = readString(resultObj, "contact_me");
						mHelpAndAboutInfo.about = readString(resultObj, "about");
						mHelpAndAboutInfo.usage = readString(resultObj, "usage");
						mHelpAndAboutInfo.featrues = readString(resultObj, "featrues");
						// FAQ parsing has its own catch. A malformed faqs block leaves faqs unset,
						// but the text fields are still returned and the cache is still updated.
						try {
							JSONObject faqsObj = readObj(resultObj, "faqs");
							JSONArray faqArrObj = readArr(faqsObj, "faq");
							// An empty or absent faq array leaves faqs unset rather than giving a
							// zero-length array. Otherwise each entry's q and a become question
							// and answer, kept in array order.
							if (null != faqArrObj && faqArrObj.length() > 0) {
								HelpAndAboutInfo.Faq[] faqs = new HelpAndAboutInfo.Faq[faqArrObj.length()];
								for (int i = 0; i < faqArrObj.length(); i++) {
									JSONObject faqObj = faqArrObj.getJSONObject(i);
									HelpAndAboutInfo.Faq mFaq = new HelpAndAboutInfo.Faq();
									mFaq.question = readString(faqObj, "q");
									mFaq.answer = readString(faqObj, "a");
									faqs[i] = mFaq;
								}
								mHelpAndAboutInfo.faqs = faqs;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// update the cached help info with the fresh response
						QYVedioLib.getInstance().getObjectRecordAgent().updateHelpInfo(result);
					}
				}
			} catch (Exception e) {
				// Any failure in the outer block, including one in the cache update, discards the
				// partly filled object and returns null.
				mHelpAndAboutInfo = null;
			}

		}// end else obj
		return mHelpAndAboutInfo;
	}

}

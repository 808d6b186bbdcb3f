/*
 * Builds a search request URL from a keyword, a category id and a page number, then parses the
 * JSON reply into a SearchResult. getUrl reads these three values from args[0], args[1] and
 * args[2]. paras takes the raw response text, checks the header's respcode and reads the result
 * block. That block fills the weight list and the album list, each as far as its own parsing gets.
 * Parsing also writes the process-wide QYVedioLib.mPassCopyright when the reply carries an "all"
 * field.
 */
package org.velreren.android.video.thread.imp;

import android.content.Context;

import hessian._A;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.util.Constants;

public class IfaceSearchTaskSolo extends BaseIfaceDataTask {
	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	protected int getMethod() {
		return 4102;
	}

	@Override
	protected String getUrl(Context mContext, Object... args) {
		// The keyword, category id and page number must be in args[0..2]; when
		// StringUtils.isEmptyArray(args, 3) flags them, no URL is built and null is returned.
		if (StringUtils.isEmptyArray(args, 3))
			return null;
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("iface12");
		sb.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		sb.append("&").append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)));
		sb.append("&").append("version").append("=").append(Utility.getVersionName(mContext));
		sb.append("&").append("all_episode").append("=").append(1);
		sb.append("&").append("need_video_img").append("=").append(0);
		sb.append("&").append("keyword").append("=").append(StringUtils.encoding(String.valueOf(args[0])));
		// Only the keyword goes through StringUtils.encoding; the category id here and the page
		// number below are appended through their toString as given.
		sb.append("&").append("category_id").append("=").append(args[1]);
		sb.append("&").append("type=json");
		sb.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		sb.append("&").append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext));
		sb.append("&").append("os").append("=").append(Utility.getOSVersionInfo());
		sb.append("&").append("page_number").append("=").append(args[2]);
		//返回页面每页显示条数
		sb.append("&").append("page_size").append("=").append(Constants.PARAM_PAGE_SIZE);

		//是否 仅返回结果个数
		sb.append("&").append("only_total").append("=").append(0);
		sb.append("&").append("sort").append("=").append(6);
		sb.append("&").append("need_recommend").append("=").append(1);
		return sb.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		SearchResult mSearchResult = null;
		// A null or Integer input yields null; any other object is cast to String before the try
		// block, so callers must pass the response body text.
		if (obj != null && !(obj instanceof Integer)) {
			String result = (String) obj;
			mSearchResult = new SearchResult();
			try {

				JSONObject resObj = new JSONObject(result);
				JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				int respcode = readInt(headerObj, "respcode");
				// Any respcode other than 0 or SEARCH_RESULT_COMMENDATORY discards the reply. The
				// commendatory code is still parsed but sets isCommendatory, while respcode 0
				// leaves it false.
				if (respcode != 0 && respcode != SearchResult.SEARCH_RESULT_COMMENDATORY)
					return null;
				mSearchResult.isCommendatory = respcode == SearchResult.SEARCH_RESULT_COMMENDATORY;

				mSearchResult.total = readInt(headerObj, "total");
				JSONObject resultObj = readObj(responseObj, "result");

				if (resultObj != null) {
					if(resultObj.has("all")){
						// The "all" value defaults to 0 and is written to a static field shared
						// across the app, and the current time is saved to shared preferences;
						// both happen only when the key is present.
						QYVedioLib.mPassCopyright = readInt(resultObj,"all",0);		//controlle excuse pages
						SharedPreferencesFactory.setQIYICOM(mContext, System.currentTimeMillis());
					}

					Log("tester::mPassCopyright::"+QYVedioLib.mPassCopyright);

					// Weights and albums are parsed in separate try blocks, so a malformed weights
					// section still lets albums load, and the partly filled result is returned.
					try {
						JSONObject weightsObj = readObj(resultObj, "weights");
						JSONArray weightArrObj = readArr(weightsObj, "weight");
						if (weightArrObj != null && weightArrObj.length() > 0) {
							for (int i = 0; i < weightArrObj.length(); i++) {
								JSONObject weightObj = readObj(weightArrObj, i);
								SearchResult.Weight mWeight = new SearchResult.Weight();
								mWeight.count = readInt(weightObj, "count");
								mWeight.category_id = readInt(weightObj, "category_id");
								mWeight.category_name = readString(weightObj, "category_name");
								// Weights are skipped when wObjList is null.
								if(mSearchResult.wObjList!=null)
								mSearchResult.wObjList.add(mWeight);
							}

						}
					} catch (Exception e) {

					}

					try {
						JSONObject albumsObj = readObj(resultObj, "albums");
						JSONArray albumArrObj = readArr(albumsObj, "album");
						if (albumArrObj != null && albumArrObj.length() > 0) {
							for (int i = 0; i < albumArrObj.length(); i++) {
								JSONObject albumObj = readObj(albumArrObj, i);
								_A aObj = new _A();
								// album_id falls back to -1 when absent, while the other integer
								// fields use readInt's own default.
								aObj._id = readInt(albumObj, "album_id",-1);
								aObj._cid = readInt(albumObj, "category_id");
								aObj.p_s = readInt(albumObj, "episode_count");
								aObj._tvs = readInt(albumObj, "tv_sets");
								aObj._vt = readInt(albumObj, "voters");
								aObj._dl = readInt(albumObj, "download");

								// Explicit string defaults keep display fields non-null, e.g.
								// duration becomes "00:00:00" and score "0.0"; img and tv_focus
								// use readString's own default.
								aObj._dn = readString(albumObj, "duration", "00:00:00");
								aObj._sc = readString(albumObj, "score","0.0");
								aObj._t = readString(albumObj, "title", "");
								aObj._img = readString(albumObj, "img");
								aObj.year = readString(albumObj, "year", "");
								aObj.tag = readString(albumObj, "tag", "");
								aObj._ma = readString(albumObj, "mainactors", "");
								aObj._da = readString(albumObj, "directors", "");
								aObj.tvfcs = readString(albumObj, "tv_focus");

								aObj.cn_year = readString(albumObj, "cn_year","");
								aObj.qiyi_year = readString(albumObj, "qiyi_year","");
								aObj.fst_time = readString(albumObj, "first_issue_time","");
								aObj.clm = readString(albumObj, "column_name","");
								aObj.desc = readString(albumObj, "desc","");

								mSearchResult.aObjList.add(aObj);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A reply with no result object counts as a failure, not as an empty result.
					mSearchResult = null;
				}
			} catch (Exception e) {
				// Any exception in the outer parse discards the whole result, so callers see null
				// rather than a half-built object.
				mSearchResult = null;
			}
		}
		return mSearchResult;
	}
}

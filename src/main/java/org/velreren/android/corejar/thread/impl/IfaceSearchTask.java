/*
 * Runs a keyword search and parses the reply into a SearchResult holding category weights and
 * album entries. getUrl takes the keyword, category id and page number from params and fixes the
 * rest of the query. paras checks the header, records the total and fills the two lists from
 * response.result. When the result carries an "all" field, parsing also updates the static
 * QYVedioLib.mPassCopyright and a stored timestamp.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 向服务器获取搜索结果数据
 * 
 */
public class IfaceSearchTask extends BaseIfaceDataTask {

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	protected int getMethod() {
		return 4102;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		// Three parameters are used: the keyword at index 0, URL-encoded, the category id at index
		// 1 and the page number at index 2. When StringUtils.isEmptyArray rejects them, no URL is
		// built.
		if (StringUtils.isEmptyArray(params, 3)) return null;
		StringBuffer temp = new StringBuffer(URLConstants.getIFACE_URI()).append("iface12");
		temp.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		temp.append("&").append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)));
		temp.append("&").append("version").append("=").append(Utility.getVersionName(mContext));
		temp.append("&").append("all_episode").append("=").append(1);
		temp.append("&").append("need_video_img").append("=").append(0);
		temp.append("&").append("keyword").append("=").append(
				StringUtils.encoding(String.valueOf(params[0])));
		temp.append("&").append("category_id").append("=").append(params[1]);
		temp.append("&").append("type=json");
		temp.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		temp.append("&").append("network").append("=").append(
				NetWorkTypeUtils.getNetWorkType(mContext));
		temp.append("&").append("os").append("=").append(Utility.getOSVersionInfo());
		temp.append("&").append("page_number").append("=").append(params[2]);
		// The page size is fixed at 10, so page_number counts pages of ten results. The other
		// literal flags are sent unchanged on every request.
		temp.append("&").append("page_size").append("=").append(10);
		temp.append("&").append("only_total").append("=").append(0);
		temp.append("&").append("sort").append("=").append(6);
		temp.append("&").append("need_recommend").append("=").append(1);
		temp.append("&").append("all_fields").append("=").append(0);
		return temp.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (null != obj && !(obj instanceof Integer)) {
			String result = (String) obj;
			SearchResult mSearchResult = new SearchResult();
			try {
				JSONObject resObj = new JSONObject(result);
				JSONObject responseObj = readObj(resObj, "response");
				JSONObject headerObj = readObj(responseObj, "header");
				int respcode = readInt(headerObj, "respcode");
				// A respcode of SEARCH_RESULT_COMMENDATORY is accepted besides 0. It sets
				// isCommendatory, and the total and the lists are still parsed.
				if (respcode != 0 && respcode != SearchResult.SEARCH_RESULT_COMMENDATORY){
					return null;
				}
				mSearchResult.isCommendatory = (respcode == SearchResult.SEARCH_RESULT_COMMENDATORY);
				mSearchResult.total = readInt(headerObj, "total");
				JSONObject resultObj = readObj(responseObj, "result");
				if(resultObj == null)return null;
				// The static mPassCopyright is overwritten only when "all" is present. At that
				// moment SharedPreferencesFactory.setQIYICOM stores the current time in
				// milliseconds.
				if (resultObj.has("all")) {
					QYVedioLib.mPassCopyright = readInt(resultObj, "all", 0);
					SharedPreferencesFactory.setQIYICOM(mContext, System.currentTimeMillis());
				}
				Log("zhangsan::mPassCopyright::" + QYVedioLib.mPassCopyright);
				/** Get weightList **/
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
							// Weights are dropped when wObjList is null.
							if (mSearchResult.wObjList != null) {
								mSearchResult.wObjList.add(mWeight);
							}
						}
					}
				} catch (Exception e) {
				}

				/** Get albumList */
				try {
					JSONObject albumsObj = readObj(resultObj, "albums");
					JSONArray albumArrObj = readArr(albumsObj, "album");
					if (albumArrObj != null && albumArrObj.length() > 0) {
						for (int i = 0; i < albumArrObj.length(); i++) {
							JSONObject albumObj = readObj(albumArrObj, i);
							_A aObj = new _A();
							// Several album fields are read with explicit fallbacks, such as -1
							// for album_id, "00:00:00" for duration and "0.0" for score.
							aObj._id = readInt(albumObj, "album_id", -1);
							aObj._cid = readInt(albumObj, "category_id");
							aObj.p_s = readInt(albumObj, "episode_count");
							aObj._tvs = readInt(albumObj, "tv_sets");
							aObj._vt = readInt(albumObj, "voters");
							aObj._dl = readInt(albumObj, "download");
							aObj._dn = readString(albumObj, "duration", "00:00:00");
							aObj._sc = readString(albumObj, "score", "0.0");
							aObj._t = readString(albumObj, "title", "");
							aObj._img = readString(albumObj, "img");
							aObj.year = readString(albumObj, "year", "");
							aObj.tag = readString(albumObj, "tag", "");
							aObj._ma = readString(albumObj, "mainactors", "");
							aObj._da = readString(albumObj, "directors", "");
							aObj.tvfcs = readString(albumObj, "tv_focus");
							aObj.cn_year = readString(albumObj, "cn_year", "");
							aObj.qiyi_year = readString(albumObj, "qiyi_year", "");
							aObj.fst_time = readString(albumObj, "first_issue_time", "");
							aObj.clm = readString(albumObj, "column_name", "");
							mSearchResult.aObjList.add(aObj);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				return null;
			}
			return mSearchResult;
		}
		return null;
	}

}

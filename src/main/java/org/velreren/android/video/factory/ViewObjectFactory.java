/*
 * Reads and builds ViewObject data for album lists, where albumIdList is a list of maps keyed by
 * "idlist", "name" and "totalidnum", and albumArray holds the album records. getLocalViewObject
 * loads a category page's id maps from the local store, flattens their ids through
 * getMergeAlbumIdList, then fetches those album records. The other helpers test for emptiness,
 * work out paging and split the id maps into prefectures or id lists.
 */
package org.velreren.android.video.factory;

import android.content.Context;

import hessian.ViewObject;
import hessian._C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.Nav;
import org.velreren.android.corejar.model.Prefecture;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.database.AlbumRecordOperator;
import org.velreren.android.video.util.Constants;

public class ViewObjectFactory {
	protected static final String TAG = ViewObjectFactory.class.getSimpleName();
	public static final String KEY_IDLIST = "idlist";
	public static final String KEY_IDLIST_NAME = "name";
	public static final String KEY_IDLIST_TOTALIDNUM = "totalidnum";
	
	/**
	 * 判断返回的object是否是ViewObject的类型
	 */
	public static boolean isViewObject(Object mObject) {
		return mObject instanceof ViewObject;
	}
	
	/**
	 * 检查ViewObject是否为空
	 */
	public static boolean isEmptyViewObject(ViewObject _mViewObject) {
		// A ViewObject counts as empty when either its album records or its id maps are missing or
		// empty.
		if (_mViewObject == null || StringUtils.isEmptyMap(_mViewObject.albumArray) || StringUtils.isEmptyList(_mViewObject.albumIdList)) {
			return true;
		}
		return false;
	}
	
	public static boolean isEmptyViewObject(Object obj) {
		// Any object that is not a ViewObject, including null, counts as empty.
		return  (!isViewObject(obj) || isEmptyViewObject((ViewObject) obj));
	}
	
	/**
	 * 获取频道信息
	 */
	public static List<_C> getCategoryInfo() {
		return LogicVar.mObjectOp.getCategoryInfo();
	}
	
	/**
	 * 返回指定tvId所在的电视台的顺序
	 * @return 返回的一个Integer(从1开始,int index+1), 0表示未找到
	 */
	public static int whichTv(Map<String, Object> tv, int tv_id) {
		// Example: with "other" holding ["5~a~1", "7~b~2"] and tv_id 7, the second entry matches
		// and 2 is returned; a tv_id of 0 or less always gives 0.
		int which = 0;
		if (!StringUtils.isEmptyMap(tv) && tv_id > 0) {
			if (tv.get("other") != null) {
				// The "other" value is cast unchecked, so it must be a List of strings.
				List<String> list = (List<String>)tv.get("other");
				if (!StringUtils.isEmptyList(list)) {
					for (int i = 0; i < list.size(); i++) {
						// Entries read "tvId~title~order"; only the tvId part is compared.
						if (!StringUtils.isEmpty(list.get(i)) && list.get(i).split("~")[0].equals(String.valueOf(tv_id))) {
							which = i + 1;
							break;
						}
					}
				}
			}
		}
		return which;
	}
	
	/**
	 * 判断是否还有更多
	 */
	public static boolean hasMore(ViewObject _mViewObject, Category mCategory) {
		boolean hasMore = false;
		do {
			if (isEmptyViewObject(_mViewObject) || mCategory == null) {
				break;
			}
			// Only the first id map's "totalidnum" is read.
			Map<String, Object> idListInstance = _mViewObject.albumIdList.get(0);
			if (StringUtils.isEmptyMap(idListInstance)) {
				break;
			}
			int mTotal = StringUtils.toInt(idListInstance.get("totalidnum"), -1);
			// 每页10条
			int mCurrent = StringUtils.toInt(mCategory.mPageNo, -1) * Constants.PARAM_PAGE_SIZE;
			if (mTotal > mCurrent) {
				hasMore = true;
			}
		} while (false);
		return hasMore;
	}
	/**
	 * 解析ViewObject中albumIdList的数据
	 * @return 顺序号为Key, Prefecture为value
	 */
	public static Map<Integer, Prefecture> getPrefectures(ViewObject _vObj, boolean ifName) {
		Map<Integer, Prefecture> mPrefectures = new HashMap<Integer, Prefecture>();
		do {
			if (_vObj == null 
					|| StringUtils.isEmptyList(_vObj.albumIdList)) {
				break;
			}
			List<Map<String, Object>> albumIdList = _vObj.albumIdList;
			// The key only advances on a put, so keys stay 0, 1, 2 with no gaps even when maps
			// without a name are skipped.
			int place = 0;
			for (int i = 0; i < albumIdList.size(); i++) {
				Map<String, Object> idListInstance = albumIdList.get(i);
				if (ifName) {
					String name = (String)idListInstance.get(KEY_IDLIST_NAME);
					if(name != null){
						Prefecture prefecture = new Prefecture();
						// The name must read "title~id"; for example "News~12" gives id 12 and
						// name "News".
						prefecture.id = StringUtils.toInt(name.substring(name.indexOf("~") + 1), -1);
						prefecture.name = name.substring(0, name.indexOf("~"));
						prefecture.albumIdList = (List<String>)idListInstance.get(KEY_IDLIST);
						mPrefectures.put(place++, prefecture);
					}
				} else {
					Prefecture prefecture = new Prefecture();
					prefecture.albumIdList = (List<String>)idListInstance.get(KEY_IDLIST);
					mPrefectures.put(place++, prefecture);
				}
			}
		} while (false);
		return mPrefectures;
	}
	
	public static List<String> getAlbumIdList(ViewObject _vObj) {
		List<String> idList = new ArrayList<String>();
		do {
			if (_vObj == null || StringUtils.isEmptyList(_vObj.albumIdList)) {
				break;
			}
			List<Map<String, Object>> albumIdList = _vObj.albumIdList;
			for(int i=0; i<albumIdList.size(); i++) {
				// Each entry is the string form of a whole id map, not of the ids inside it.
				idList.add("" + String.valueOf(albumIdList.get(i)));
			}
		} while (false);
		return idList;
	}
	
	public static List<String> getPopAlbumIdList(ViewObject _vObj) {
		List<String> idList = new ArrayList<String>();
		do {
			if (_vObj == null 
					|| StringUtils.isEmptyList(_vObj.albumIdList)) {
				break;
			}
			List<Map<String, Object>> albumIdList = _vObj.albumIdList;
			for (int i = 0; i < albumIdList.size(); i++) {
				// Each pass overwrites the result, so the list returned is the "idlist" of the
				// last map only, and null if that map has none.
				idList = (List<String>)albumIdList.get(i).get(KEY_IDLIST);
			}
		} while (false);
		return idList;
	}
	
	public static ViewObject getLocalViewObject(Context _ctx, Category mCategory) {
		// Loads the ordinary album list, not the top albums.
		return getLocalViewObject(_ctx, mCategory, false);
	}
	
	public static ViewObject getLocalViewObject(Context _ctx, Category mCategory, boolean ifTopAlbum) {
		// Never returns null: on a null category or no local ids the result is a fresh ViewObject
		// with unset fields.
		ViewObject mViewObject = new ViewObject();
		do {
			if (mCategory == null) {
				break;
			}
			List<Map<String, Object>> albumIdList = null;
			if (ifTopAlbum) {
				// The top-album query passes an extra argument of 1; sort and page fall back to -1
				// when unreadable.
				albumIdList = LogicVar.mAlbumListOp.getAlbumIdList(mCategory.mCategoryId, StringUtils.toInt(mCategory.mSort, -1), StringUtils.toInt(mCategory.mPageNo, -1), 1);
			} else {
				albumIdList = LogicVar.mAlbumListOp.getAlbumIdList(mCategory.mCategoryId, StringUtils.toInt(mCategory.mSort, -1), StringUtils.toInt(mCategory.mPageNo, -1));
			}
			if (StringUtils.isEmptyList(albumIdList)) {
				break;
			}
			// Stored before the merge, so the result can carry id maps while albumArray stays
			// unset.
			mViewObject.albumIdList = albumIdList;
			List<Integer> mMergeList = getMergeAlbumIdList(albumIdList);
			if (StringUtils.isEmptyList(mMergeList)) {
				break;
			}
			mViewObject.albumArray = LogicVar.mAlbumOp.get_A(mMergeList, AlbumRecordOperator.viewObject_needFieldArray);
		} while (false);
		return mViewObject;
	}

	/**
	 * Flattens every map's "idlist" in order, keeping duplicates; ids that cannot be read become
	 * 0. The list argument must not be null, which getLocalViewObject checks first.
	 */
	protected static List<Integer> getMergeAlbumIdList(List<Map<String, Object>> albumIdList) {
		List<Integer> mMergeList = new ArrayList<Integer>();
		for(int i=0; i<albumIdList.size(); i++) {
			Map<String, Object> idListInstance = albumIdList.get(i);
			if (idListInstance == null || idListInstance.size() == 0) {
				continue;
			}
			try {
				List<String> ids = (List<String>)idListInstance.get(KEY_IDLIST);
				if (ids == null || ids.size() <= 0) {
					continue;
				}
				for(int j=0; j<ids.size(); j++) {
					mMergeList.add(StringUtils.toInt(ids.get(j), 0));
				}
			} catch (Exception e) {
				continue;
			}
		}
		return mMergeList;
	}
	
	public static List<Nav> getLocalNavInfo() {
		return LogicVar.mNavOp.getNavInfo();
	}

}

/*
 * Implements the player's ControlData by handing record, album and episode lookups to the database
 * operators in LogicVar, and by reading app and user settings from QYVedioLib. Play records are
 * looked up under the id from getUserID(). Login, share, favorite and download methods do nothing,
 * and answer with an empty list, null, false or -1.
 */
package org.velreren.android.video.playImpl;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.coreplayer.control.ControlData;
import org.velreren.android.video.LogicVar;

/**
 * 播放器的数据: 播放记录、专辑和剧集取自数据库。
 * 本应用没有收藏和下载, 相应的方法按没有收藏和下载作答; 登录和分享是外部服务, 这里什么也不做。
 */
public class PlayerControlData implements ControlData {

	@Override
	public String getMKEY_PHONE() {
		return QYVedioLib.param_mkey_phone;
	}

	@Override
	public String getTsType() {
		return QYVedioLib.mInitApp.tsType;
	}

	/** 未登录时为"" */
	@Override
	public String getUserID() {
		UserInfo user = QYVedioLib.mUserInfo;
		// A logged-in user without a login response also gets "", so that user's records fall
		// under the same empty id as a guest's.
		return UserInfo.isLogin(user) && user.mLoginResponse != null ? user.mLoginResponse.uid : "";
	}

	@Override
	public RC getLocalRcByTvID(int tvId) {
		// Every record lookup passes getUserID(), so each user sees only the records stored under
		// that id.
		return LogicVar.mRCOp.getLocalRcByTvID(tvId, getUserID());
	}

	@Override
	public RC getLocalRCByAlbumID(int aId) {
		return LogicVar.mRCOp.getLocalRCByAlbumID(aId, getUserID());
	}

	@Override
	public RC getLocalRCByAlbumIDAndAlbumTitle(int albumId, String albumTitle) {
		return LogicVar.mRCOp.getLocalRCByAlbumIDAndAlbumTitle(albumId, getUserID(), albumTitle);
	}

	@Override
	public void saveOrUpdateRc(Activity act, RC rc, boolean isOffline) {
		// The activity is not used, and the record is saved as given, with no user id added here.
		LogicVar.mRCOp.saveOrUpdate(rc, isOffline);
	}

	@Override
	public _A get_A(int aId, String[] qualityArr, boolean isLocalData) {
		return LogicVar.mAlbumOp.get_A(aId, qualityArr, isLocalData);
	}

	@Override
	public List<_T> getTvByAlbumId(int aId) {
		return LogicVar.mTvOp.getTvByAlbumId(aId);
	}

	/** 调用者先传剧集id, 再传专辑id */
	@Override
	public List<_T> getTvByTvIdAndAlbumId(int tvId, int aId, boolean isValidate, String[] qualityArr) {
		return LogicVar.mTvOp.getTvByTvIdAndAlbumId(tvId, aId, isValidate, qualityArr);
	}

	/** 调用者传专辑id和集数 */
	@Override
	public _T getTvByAlbumId(int aId, int episode) {
		return LogicVar.mTvOp.getTvByAlbumId(aId, episode);
	}

	@Override
	public void initLoginParam(Activity act) {
	}

	@Override
	public void userLogin(Handler handle, String uid, String vipType) {
	}

	@Override
	public void share(Activity act, Handler handle, _T episode, View anchorView) {
	}

	@Override
	public void deleteFavorByAlbumId(int aId) {
	}

	@Override
	public void deleteFavorByAlbumId(int aId, int tvId) {
	}

	@Override
	public List<Object> getFavors(int aId) {
		// A new empty list is returned on each call, so callers may add to it without touching
		// shared state.
		return new ArrayList<Object>();
	}

	@Override
	public List<Object> getFavors(int aId, int size) {
		return new ArrayList<Object>();
	}

	@Override
	public int saveOrUpdateFavor(_A aObj, _T tvObj) {
		// Always -1, and nothing is stored.
		return -1;
	}

	@Override
	public DownloadObject getDownloadObjectByTvId(int tvId) {
		// null here means no download for any id, and the finished-download checks below answer
		// the same way.
		return null;
	}

	@Override
	public DownloadObject getDownloadObjectByAlbumIdAndTvId(int aId, int tvId) {
		return null;
	}

	@Override
	public DownloadObject isFinishDownloadByAlbumIdAndTvId(int aId, int tvId) {
		return null;
	}

	@Override
	public DownloadObject isFinishDownloadByAlbumIdAndEpisode(int aId, int episode) {
		return null;
	}

	@Override
	public DownloadObject getDownloadAlbumid(int albumid) {
		return null;
	}

	@Override
	public boolean addDownloadVideo(Handler handle, Activity act, _A aObj, _T tvObj, String quality, View paramView) {
		return false;
	}

	@Override
	public void addOtherDownloadVideo(Handler handle, Activity act, BaseAdapter adapter, int albumId, int tvId, int index) {
	}
}

/*
 * Declares the data operations the player layer relies on: account values, local play records
 * (RC), favorites, download lookups and additions, episode (_T) and album (_A) lookups, sharing
 * and user login. Several methods take an Android Activity, Handler or View, so callers pass in
 * their own UI context, and the int constants give names to download and login outcomes.
 */
package org.velreren.android.coreplayer.control;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import hessian._A;
import hessian._T;

import java.util.List;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.RC;

public interface ControlData {

	/**
	 * The five outcome codes run consecutively from 0x1001 (4097) to 0x1005 (4101); each must stay
	 * distinct, since each value names exactly one result.
	 */
	public static final int ADD_DOWNLOAD_SUCCESS = 0x1001;
	public static final int ADD_DOWNLOAD_FAIL_NOLOGIN = 0x1002;
	public static final int ADD_DOWNLOAD_FAIL = 0x1003;
	public static final int USER_LOGIN_SUCCESS = 0x1004;
	public static final int USER_LOGIN_FAIL = 0x1005;

	String getMKEY_PHONE();
	
	String getTsType();

	String getUserID();

	RC getLocalRcByTvID(int tvId);

	void initLoginParam(Activity act);

	void share(Activity act, Handler handle, _T episode, View anchorView);

	_A get_A(int tvId, String[] qualityArr, boolean isLocalData);

	List<_T> getTvByAlbumId(int aId);

	/**
	 * Unlike getTvByAlbumId(int), this narrows the lookup by tvId and also takes a validation flag
	 * and an array of quality names.
	 */
	List<_T> getTvByTvIdAndAlbumId(int aId, int tvId, boolean isValidate, String[] qualityArr);

	void deleteFavorByAlbumId(int aId);

	/**
	 * Overload of deleteFavorByAlbumId(int) that also takes a tvId, so the deletion can be
	 * narrowed to one episode of the album.
	 */
	void deleteFavorByAlbumId(int aId, int tvId);

	List<Object> getFavors(int aId);

	List<Object> getFavors(int aId, int size);

	int saveOrUpdateFavor(_A aObj, _T tvObj);

	DownloadObject getDownloadObjectByTvId(int tvId);

	DownloadObject getDownloadObjectByAlbumIdAndTvId(int aId, int tvId);

	RC getLocalRCByAlbumID(int aId);

	boolean addDownloadVideo(Handler handle, Activity act, _A aObj, _T tvObj, String quality, View paramView);

	void saveOrUpdateRc(Activity act, RC rc, boolean isOffline);

	/**
	 * Despite the "is" prefix, both of these return a DownloadObject rather than a boolean; one
	 * matches by tvId and the other by episode number.
	 */
	DownloadObject isFinishDownloadByAlbumIdAndTvId(int aId, int tvId);
	DownloadObject isFinishDownloadByAlbumIdAndEpisode(int aId, int episode);

	DownloadObject getDownloadAlbumid(int albumid);

	void addOtherDownloadVideo(Handler handle, Activity act, BaseAdapter adapter, int albumId, int tvId, int index);

	void userLogin(Handler handle, String uid, String vipType);

	/**
	 * Overloads getTvByAlbumId(int) but takes the episode number too and returns one episode, not a
	 * list.
	 */
	_T getTvByAlbumId(int aId, int episode);

	RC getLocalRCByAlbumIDAndAlbumTitle(int albumId, String albumTitle);

}

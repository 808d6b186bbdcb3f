/*
 * Builds the extra data for a play screen and starts the given activity class with it. Each public
 * play path first runs initData, which creates the shared PlayExtraObject on first use and stores
 * the ControlData in a static field. For non-download plays it also refreshes ts_type, supportTs
 * and sCurTSType. prepareLocalPlayData then uses that ControlData to look up the local play record
 * for the resume time and episode, and to find a finished download. The seven-argument album play
 * switches to the download play when such a download is found.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hessian._A;
import hessian._T;

import java.io.Serializable;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.control.ControlData;
import org.velreren.android.coreplayer.utils.AbstractInitLocalData;

/**
 * 准备播放数据并启动播放界面
 */
public class PreparePlayer {
	
	/**
	 * A single shared instance that is reused across calls and never reset. Fields from an earlier
	 * play stay set unless overwritten; only dObj is cleared for each play that is not a download
	 * play, so a finished download found earlier does not take over a later play.
	 */
	public static PlayExtraObject eObj;
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Set by initData; prepareLocalPlayData reads it, so initData must run first.
	 */
	private static ControlData controlData;
	/**当前选中的清晰度值*/
	public static int sCurTSType = 0;
	/** 记录当前影片支持的清晰度*/
	public static String ts_type;
	/** 标记位 影片是否支持清晰度*/
	public static boolean supportTs = false;
	
	public static void play(Context mContext, Class<?> clzz, DownloadObject dObj, Object[] mForStatistics, ControlData mControlData){
		// With a null context or download object nothing happens and no screen starts.
		if (mContext != null && dObj != null) {
			// Passing true keeps the definition state from the previous play.
			initData(mControlData, true);
			eObj.dObj = dObj;
			eObj.mForStatistics = mForStatistics;
			startPlayActivity(mContext, clzz, eObj);
		}
	}
	
	public static void play(Activity mContext, Class<?> clzz, _A aObj, _T tObj, String mPlayAddr, Object[] mForStatistics, ControlData mControlData) {
		initData(mControlData, false);
		prepareLocalPlayData(aObj, tObj);
		
		// initData just cleared dObj, so it is non-null only if the lookup found a finished
		// download. The download overload then runs, and the aObj, tObj and mPlayAddr passed here
		// are not stored.
		if (eObj.dObj != null) {
			play(mContext, clzz, eObj.dObj, mForStatistics, mControlData);
		} else {
			eObj.aObj = aObj;
			eObj.tObj = tObj;
			eObj.mPlayAddr = mPlayAddr;
			eObj.mForStatistics = mForStatistics;
			
			startPlayActivity(mContext, clzz, eObj);
		}
	}
	
	/**
	 * 在新界面设置初始化view
	 * 
	 * @param mContext
	 * @param clzz
	 * @param aObj
	 * @param tObj
	 * @param mPlayAddr
	 * @param mForStatistics
	 * @param mControlData
	 * @param initLocalData
	 */
	public static void play(Activity mContext, Class<?> clzz, _A aObj,
			_T tObj, String mPlayAddr, Object[] mForStatistics,
			ControlData mControlData, AbstractInitLocalData initLocalData) {
		// The private overload does not check eObj.dObj, so a download found by the lookup is sent
		// along with the album data rather than replacing it.
		initData(mControlData, false);
		play(mContext, clzz, aObj, tObj, mPlayAddr, mForStatistics, initLocalData);
	}
	
	private static void play(Activity mContext, Class<?> clzz, _A aObj, _T tObj, String mPlayAddr, Object[] mForStatistics, AbstractInitLocalData initLocalData) {
		prepareLocalPlayData(aObj, tObj);
		eObj.aObj = aObj;
		eObj.tObj = tObj;
		eObj.mPlayAddr = mPlayAddr;
		eObj.mForStatistics = mForStatistics;
		
		startPlayActivity(mContext, clzz, eObj, initLocalData);
	}
	
	private static void startPlayActivity(Context context, Class<?> clzz, PlayExtraObject eObj) {
		Intent intent = new Intent(context, clzz);
		intent.putExtra("EXTRA_NAME_FORSTATISTICS", eObj);
		context.startActivity(intent);
	}
	
	private static void startPlayActivity(Context context, Class<?> clzz, PlayExtraObject eObj, Serializable initLocalData) {
		Intent intent = new Intent(context, clzz);
		intent.putExtra("EXTRA_NAME_FORSTATISTICS", eObj);
		// AbstractInitLocalData is passed as a Serializable here, so it has to implement
		// Serializable.
		intent.putExtra("INIT_VIEW_OBJECT", initLocalData);
		context.startActivity(intent);
	}
	/**
	 * 初始化
	 * @param mControlData
	 * @param isDownloadPlay
	 */
	private static void initData(ControlData mControlData, boolean isDownloadPlay) {
		if (eObj == null) {
			eObj = new PlayExtraObject();
		}
		controlData = mControlData;
		if (!isDownloadPlay) {
			eObj.dObj = null;
			// Non-download plays read controlData here, so a null ControlData throws
			// NullPointerException; download plays never read it.
			ts_type = controlData.getTsType();
			if(StringUtils.isEmpty(ts_type))
			{
				supportTs = false;
			}
			else 
			{
				// For example, "4,2" sets sCurTSType to 4.
				setCurTSType(ts_type);
				supportTs = true;
			}
		}
	}
	
	/**
	 * 根据给定的 Album 和 TvEpisode 数据，查找本地数据库中的rc数据
	 * @param aObj
	 * @param tObj
	 */
	private static void prepareLocalPlayData(_A aObj, _T tObj) {
		// With no album nothing is looked up, and playTime and tObj keep their values from the
		// last play.
		if (aObj == null) {
			return;
		}
		RC rcObj = null;
		
		// Order of lookup: the episode ID first, then album ID plus title for channel 6, otherwise
		// the album ID alone.
		if (tObj != null) {
			rcObj = controlData.getLocalRcByTvID(tObj._id);
		} else if (aObj._cid == 6) {// 该频道按专辑ID和标题查找
			rcObj = controlData.getLocalRCByAlbumIDAndAlbumTitle(aObj._id, aObj._t);
		} else {
			rcObj = controlData.getLocalRCByAlbumID(aObj._id);
		}
		if (rcObj != null) {
			// The resume time is narrowed from long to int.
			eObj.playTime = (int) rcObj.videoPlayTime;
			if (tObj == null) {
				tObj = new _T();
			}
			// A non-null episode object from the caller is changed in place to the record's
			// episode ID.
			tObj._id = rcObj.tvId;
		}
		
		DownloadObject dObj = null;
		if (rcObj != null) {
			dObj = controlData.isFinishDownloadByAlbumIdAndTvId(rcObj.albumId, rcObj.tvId);
		} else {
			// With no local record, only episode 1 of the album is checked for a finished
			// download.
			dObj = controlData.isFinishDownloadByAlbumIdAndEpisode(aObj._id, 1);
		}
		
		if (dObj != null) {
			eObj.dObj = dObj;
		}
		
		eObj.tObj = tObj;
	}
	
	public static ControlData getControlData() {
		return controlData;
	}
	/**
	 * 更新清晰度
	 * @param tsType
	 */
	public static void setCurTSType(String tsType)
	{
		if(StringUtils.isEmpty(tsType))
		{
			sCurTSType = 0;
			return;
		}
		
		if(tsType.indexOf(",")>-1)
			sCurTSType = StringUtils.toInt(tsType.subSequence(0, tsType.indexOf(",")),0);
		else 
			sCurTSType = StringUtils.toInt(tsType,0);
	}
	
}

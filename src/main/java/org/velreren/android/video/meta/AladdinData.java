/*
 * Keeps the program list and the download-prompt switches in static fields shared by all callers.
 * getAladdinData() reads the "idlist" entry of the first album map.
 */
package org.velreren.android.video.meta;

import android.content.Context;

import hessian.ViewObject;

import java.util.List;

/**
 * 首页“天天向上”的列表数据, 以及下载客户端提示的开关
 */
public class AladdinData {

	/** 启动时取到的节目列表 */
	public static ViewObject vObj;

	/** 列表首项为推广位, 点击时提示下载 */
	public static boolean setTopFlagForDownload = false;
	/** 超过limitVideos的视频提示下载 */
	public static boolean setLimitFlagForDownload = false;
	/** 播放完成时提示下载 */
	public static boolean setCompleteFlagForDownload = false;
	/** 暂停时提示下载 */
	public static boolean setPauseFlagForDownload = false;
	/** 可以直接观看的视频数 */
	public static int limitVideos = 0;

	/** 节目列表的专辑id, 无数据时为null */
	@SuppressWarnings("unchecked")
	public static List<String> getAladdinData(Context mContext) {
		if (vObj == null || vObj.albumIdList == null || vObj.albumIdList.isEmpty()) {
			return null;
		}
		// Only the first element of albumIdList is read. The cast is unchecked, so a list holding
		// other types fails only when its items are used as strings.
		return (List<String>) vObj.albumIdList.get(0).get("idlist");
	}
}

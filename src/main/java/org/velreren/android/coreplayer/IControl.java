/*
 * Constants shared by the player classes: Handler message codes such as SHOW_CONTROLER and
 * HIDE_CONTROLER, timing values, the sentinels that mark a play position's history state and a
 * list of album field names.
 */
package org.velreren.android.coreplayer;

public interface IControl {
	public final static String getAlbum_needFieldArray[] = { "_id", "_cid",
			"_t", "_sc", "_da", "_ma", "year", "tag", "clm", "cn_year",
			"qiyi_year", "fst_time", "_dl", "_as", "desc", "_tvs", "_dn",
			"p_s", "f_p" };
	public final static int DELAY_MILLIS_PLAY_POSITION = 1000;
	/**
	 * Used by AbstractUser.panelOnCreate as the delay in milliseconds before the controls hide.
	 */
	public final static int DELAY_MILLIS_CONTROLLER_VIEW = 5000;
	// 改变播放状态
	public final static int PLAY_LOADING_DATA = 1;
	// 正常播放
	public final static int PLAY_NORMAL_ID = 2;
	// 缓冲百分比
	public final static int BUFFER_PERCENT = 3;
	// 显示控制条
	public final static int SHOW_CONTROLER = 4;
	// 隐藏控制条
	public final static int HIDE_CONTROLER = 5;
	// 进度改变
	public final static int PROGRESS_CHANGED = 6;
	/**
	 * AbstractUser.onPrepared uses this as the progress bar maximum.
	 */
	public final static int TIMER_RATE = 1000;
	public final static int VIDEO_HISTORY_COMPLETE = 0;
	public final static int VIDEO_HISTORY_INIT = -100;
	/**
	 * AbstractUser starts its play position here. Its onDestroy turns this value into a play time
	 * of 1 s.
	 */
	public final static int VIDEO_HISTORY_FINISH = -1000;
	public final static int R_T_4 = 4;
	public final static int R_T_8 = 8;
	public final static int R_T_16 = 16;
	public final static int SHOW_DETAIL_POPUP = 7;
	public final static int PLAY_ONDESTROY = 8;
	public final static int UPDATE_CONTROLER_DETAIL = 9;
	public final static int PLAY_FORCE_PAUSE = 10;
	public final static int PLAY_FORCE_RESUME = 11;
	public final static int NETWORK_OFF = 12;
	public final static int NETWORK_RESUME = 13;
	public final static int MSG_TEST = 16;
	public final static int REFRESH_BATTERY = 17;
	public final static int HIDE_SHOUSHI_CONTROLER = 18;
	public final static int R_T_128 = 128;
}

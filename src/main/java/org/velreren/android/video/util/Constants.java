/*
 * Holds app-wide settings: log tags, comma-separated Hessian field lists that are also kept
 * pre-split into arrays, the search page size, play-source codes and album block flags.
 * IS_EXPORT_LOG, AD and IS_PUSH_MSG are mutable static switches.
 */
package org.velreren.android.video.util;

public class Constants {
	public static final boolean SHOW_IMG_SPREAD_WELCOME = true;

	//sdcard下文件夹名称命令规则
	public static final String QIYI_SUFFIX_PIC = ".qiyi_suffix_pic";

	//导出日志依赖常量
	public static boolean IS_EXPORT_LOG = false;	//将日志导入到文件题标志
	public static final String TAG_AD = "ad_log";

	public static final String TAG_PUSH_MSG = "push_msg_log";

	public static final String HESSIAN_HOMEPAGE_ARGS = "is_n,is_h,_cid,_t,_img,_dn,_sc,p_s,_tvs,tvfcs,_dn";
	public static final String HESSIAN_CHANNEL_ARGS = "_cid,_t,_img,v2_img,year,_ma,_sc,_da,_tvs,tag,tvfcs,cn_year,qiyi_year,fst_time,clm,p_s,_dn,_as,desc";
	public static final String HESSIAN_TOP_ARGS = "_cid,_t,_img,year,_ma,_da,_tvs,tag,tvfcs,cn_year,qiyi_year,fst_time,clm,p_s,_dn";

	/**
	 * The search task sends this as page_size.
	 */
	public static final int PARAM_PAGE_SIZE = 10;						//默认是10
	/**
	 * Each list is split on commas once, when the class loads, giving one field name per element;
	 * for example HESSIAN_TOP_ARGS yields 15 names.
	 */
	public static final String[] HESSIAN_HOMEPAGE_ARGS_ARRAY = HESSIAN_HOMEPAGE_ARGS.split(",");
	public static final String[] HESSIAN_CHANNEL_ARGS_ARRAY = HESSIAN_CHANNEL_ARGS.split(",");
	public static final String[] HESSIAN_TOP_ARGS_ARRAY = HESSIAN_TOP_ARGS.split(",");
	
	public static boolean AD = true;
	public static boolean IS_PUSH_MSG = true;
	
	public static final int FLAG_ALBUM_DOWNLOAD = 1;
	public static final int PLAY_FROM_TYPE_NORMAL = 0;//正常播放
	public static final int PLAY_FROM_TYPE_SEARCH = 1;//直接结果中播放
	public static final int PLAY_FORM_TYPE_RECORD = 2;//播放历史记录播放

	/**
	 * 1000 * 60 * 30 = 1,800,000 milliseconds, which is 30 minutes.
	 */
	public static final int DEFAULT_PUSH_MSG_INTERVAL = 1000 * 60 * 30;
	public static final int CONFIG_MAX_RETURNVIEW_COUNT = 20;

	public static final String PARAM_GET_ALBUM_IS_BLOCK_FALSE = "0";
	public static final String PARAM_GET_ALBUM_IS_BLOCK_TRUE = "1";
	/**
	 * Blocking is off by default, so the value is "0".
	 */
	public static final String PARAM_GET_ALBUM_DEFAULT_BLOCK = PARAM_GET_ALBUM_IS_BLOCK_FALSE;
	
}

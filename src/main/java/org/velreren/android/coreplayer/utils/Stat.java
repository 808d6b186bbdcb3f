/*
 * Collects the fields of one playback statistics record and serializes them as a single
 * tab-separated line. The two-argument constructor fills in device, OS, version, resolution and
 * network details from the Activity. The setters then record the video id, where playback came
 * from (setExtra), VV2 state, load time and play duration. VVStatTask sends the output of
 * toString, and VVFileOperator stores it, so the field order in toString is the record format.
 */
package org.velreren.android.coreplayer.utils;

import android.app.Activity;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class Stat{
	/**
	 * Uses the runtime class name, so subclasses log under their own tag.
	 */
	protected final String TAG = getClass().getSimpleName();
	
	public static final int TYPE_ONLINE = 0;
	public static final int TYPE_OFFLINE = 1;
	
	public static final int FROM_TYPE_FOCUS = 1;
	public static final int FROM_TYPE_SPECIAL = 2;
	public static final int FROM_TYPE_CATEGORY = 3;
	public static final int FROM_TYPE_SEARCH = 4;
	public static final int FROM_TYPE_RECORD = 5;
	public static final int FROM_TYPE_PLAY_EPISODE = 6;
	public static final int FROM_TYPE_PLAY_RECMD = 7;
	public static final int FROM_TYPE_FAVOR = 8;
	public static final int FROM_TYPE_TOP = 11;
	public static final int FROM_TYPE_DOWNLOAD = 12;
	public static final int FROM_TYPE_CONTINUE = 13;
	public static final int FROM_TYPE_NEXT = 18;
	public static final int STATUS_FALSE = 0;
	public static final int STATUS_TRUE = 1;
	
	public int _id;
	protected Activity mActivity;
	protected Object[] mForStatistics;
	
	protected int type;
	protected String create_time;
	protected String device_ID;
	protected String platform;
	protected String os_version;
	protected String resolution;
	protected String ua;
	protected String net_work;
	protected String uid;
	protected String mkey;
	protected String version;
	protected int tv_id;
	protected int from_type;
	protected int from_sub_type;
	protected int category_id;
	protected String leaf_category_id;
	protected int isVideo1 = 0;		//是否抓取到视频源 0：否；1：是
	protected long ad_req_time = 0;				//广告请求耗时
	protected int isVV2 = 0;			//是否vv2
	public String vv2Str;							//vv2内容
	public long vv2ListenTimsStamp = 0;			//vv2的监听时刻
	protected int isVideo2 = 0;			//是否vv2抓取到视频源 0：否；1：是
	protected long load_time;
	protected int isVideo3 = 0;			//是否vv3抓取到视频源 0：否；1：是
	/**
	 * -1000 acts as a starting floor for setPlayDuration, which keeps the largest value it is
	 * given.
	 */
	protected long play_duration=-1000;
	protected int res_type;
	
	protected static final String PLATFORM_GHONE = "GPhone";
	protected static final String TAB = "\t";
	
	public Stat(){}
	/**
	 * Timestamp and device values are captured once, at construction.
	 */
	public Stat(Activity act, int type){
		mActivity = act;
		this.type = type;	
		create_time = Utility.formatDate();
		device_ID = StringUtils.encoding(Utility.getIMEI(mActivity));
		platform = PLATFORM_GHONE;
		os_version = Utility.getOSVersionInfo();
		ua = Utility.getMobileModel();
		version = Utility.getVersionName(mActivity);
		resolution = Utility.getResolution(mActivity);
		setNetWork();
		DebugLog.log(TAG, "construct::_id::"+_id);
	}
	
	protected void setNetWork() {
		// Without an Activity, net_work stays null, and toString then writes the text "null" in
		// that column.
		if (mActivity != null)
			net_work = NetWorkTypeUtils.getNetWorkType(mActivity);
	}
	
	public void setUid(String uid){
		this.uid = uid;
	}

	public void setType(int type){
		this.type = type;
	}
	
	public void setTvId(int tvId){
		this.tv_id = tvId;
	}
	
	public void setResType(int res_type){
		this.res_type = res_type;
	}
	public Object[] getExtra(){
		return mForStatistics;
	}
	
	public void setExtra(Object[] extra){
		mForStatistics = extra;
		
		// Maps extra[0..3] to from_type (default 1), from_sub_type (default 0), category_id
		// (default 0) and leaf_category_id (default ""). For example, {4, 2} sets from_type 4 and
		// from_sub_type 2, leaves category_id unchanged and sets leaf_category_id to "".
		if(!StringUtils.isEmptyArray(mForStatistics))from_type = StringUtils.toInt(mForStatistics[0], 1);
		if(!StringUtils.isEmptyArray(mForStatistics, 2))from_sub_type = StringUtils.toInt(mForStatistics[1], 0);
		if(!StringUtils.isEmptyArray(mForStatistics, 3))category_id = StringUtils.toInt(mForStatistics[2], 0);
		if(!StringUtils.isEmptyArray(mForStatistics, 4))leaf_category_id = StringUtils.toStr(mForStatistics[3], "");
		else leaf_category_id = "";
	}
	
	public void setIsVV2(int isVV2){
		// Requires mActivity, which only the two-argument constructor sets; while the activity is
		// finishing, the new value is dropped.
		if(!mActivity.isFinishing()){
			this.isVV2 = isVV2;
		}
	}
	
	public void setIsVideo2(int isVideo2){
		this.isVideo2 = isVideo2;
	}
	
	public void setLoad_time(long load_time){
		// Stored relative to the VV2 listen moment; with vv2ListenTimsStamp 3000 and an argument
		// of 5000, load_time becomes 2000. It therefore depends on vv2ListenTimsStamp being set
		// first.
		this.load_time  = load_time - vv2ListenTimsStamp;
	}
	
	public void setIsVideo3(int isVideo3){
		this.isVideo3 = isVideo3;
	}
	
	public void setPlayDuration(long play_duration){
		// Keeps the maximum value seen: starting from -1000, calls with 30 and then 10 leave 30.
		this.play_duration=(this.play_duration < play_duration)?play_duration:this.play_duration;
	}
	
	public int getType(){
		return this.type;
	}
	
	public void setMkey(String mkey){
		this.mkey = mkey;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Writes 24 fields joined by tabs with no trailing newline; VVFileOperator adds the line
		// break when it stores a record. Reordering these fields changes the record layout that is
		// sent.
		sb.append(type).append(TAB).append(create_time).append(TAB)
		.append(device_ID).append(TAB).append(platform).append(TAB)
		.append(os_version).append(TAB).append(resolution).append(TAB)
		.append(ua).append(TAB).append(net_work).append(TAB)
		.append(uid).append(TAB).append(mkey).append(TAB)
		.append(version).append(TAB).append(tv_id).append(TAB)
		.append(from_type).append(TAB).append(from_sub_type).append(TAB)
		.append(category_id).append(TAB).append(leaf_category_id).append(TAB)
		.append(isVideo1).append(TAB).append(ad_req_time).append(TAB)
		.append(isVV2).append(TAB).append(isVideo2).append(TAB)
		.append(load_time).append(TAB).append(isVideo3).append(TAB)
		.append(play_duration).append(TAB).append(res_type);
		return sb.toString();
	}
}

/*
 * Hosts playback. onCreate reads the play parameters and optional init data from the launching
 * Intent and finishes when the parameters are absent. The lifecycle callbacks forward resume,
 * pause, touch and destroy to the AbstractUser. The accessors for the current and next play
 * objects and addresses go through eObj and return null or do nothing without it. Its own
 * broadcast receivers are unregistered in onStop and registered again on the next onResume, and
 * onDestroy hands the statistics text to a VVStatTask.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import hessian._A;
import hessian._T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.thread.LoadMarkor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.control.ControlData;
import org.velreren.android.coreplayer.task.VVStatTask;
import org.velreren.android.coreplayer.utils.AbstractInitLocalData;
import android.util.Base64;
import org.velreren.android.coreplayer.utils.Stat;

public class AbstractPlayActivity extends Activity{

	protected static final String N = "\n";

	protected final String TAG = getClass().getSimpleName();

	protected AbstractUser mUser;

	public AbstractInitLocalData mInitLocalData;

	// 活动父节点
	protected View mPlayRootLayout;

	public Category playingCategory;

	public Category popCategory;

	// 锁屏监听
	protected BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
		// Resumes the user when the device is unlocked. This covers the case that onResume skips
		// while the keyguard still restricts input.
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (mUser != null) {
					mUser.onResume();
				}
			}
		}
	};

	/**
	 * False between onStop and the next onResume, which reads it to know that the receivers were
	 * unregistered and must be registered again.
	 */
	public boolean mRuningOnScreen = true;

	// 统计接口对象
	protected Stat mStatObj;

	public List<String> albumIdList, popAlbumIdList;

	public int playFromType;

	protected Intent mIntent;

	protected PlayExtraObject eObj;

	protected ControlData controlData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mVVFilePath is static, so it is filled from the files directory once and reused by later
		// instances.
		if(StringUtils.isEmpty(mVVFilePath)){
			// 文件缓存路径
			mVVFilePath = getFilesDir().getAbsolutePath();
		}
		Intent intent = getIntent();
		if (intent != null) {
			eObj = (PlayExtraObject) intent
					.getSerializableExtra("EXTRA_NAME_FORSTATISTICS");
			if (eObj != null) {
				DebugLog.log("seekkkkk====", eObj.playTime);
				controlData = PreparePlayer.getControlData();
			} else {
				// finish only schedules the close, so the rest of onCreate still runs and may read
				// INIT_VIEW_OBJECT.
				this.finish();
			}

			if (intent.hasExtra("INIT_VIEW_OBJECT")) {
				mInitLocalData = (AbstractInitLocalData) intent
						.getSerializableExtra("INIT_VIEW_OBJECT");
				if (mInitLocalData != null) {
					albumIdList = mInitLocalData.albumIdList;
				}
			}
		} else {
			this.finish();
		}

	}

	public void init(Object... objects) {

	}

	public void initByCheckNetwork(Object... objects) {

	};
	
	public void initStat(){
		
	}

	@Override
	protected void onResume() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onResume();
		if (!mRuningOnScreen) {
			reRegisterBroadCast();
		}
		mRuningOnScreen = true;
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// While the keyguard is up, the user is not resumed here; the unlock receiver does it on
		// ACTION_USER_PRESENT.
		if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
			if (mUser != null) {
				mUser.onResume();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (mUser != null && mUser.mControlPanel != null) {
				mUser.mControlPanel.onSound(event);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		default:
			break;
		}
		// Every key is reported as handled, so back only finishes the activity and other keys get
		// no default handling.
		return true;
	}
	
	/**
	 * Volume keys go to the platform default when isSuper is true and to this class's onKeyDown
	 * otherwise. All other keys are consumed without action.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, boolean isSuper) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (isSuper) {
				return super.onKeyDown(keyCode, event);
			}else {
				onKeyDown(keyCode, event);
				return true;
			}
		default:
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mUser != null) {
			mUser.onTouch(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mUser != null) {
			mUser.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mRuningOnScreen = false;
		unRegisterBroadCast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mUser != null) {
			mUser.onDestroy();
		}
		// The statistics upload runs after the user is destroyed and does nothing unless a Stat
		// was set.
		LoadMarkor.getInstance(this).onPause();
		uploadLocalCacheVV();
	}

	private VVStatTask vvStatTask;

	private static String mVVFilePath;

	private VVStatTask getVVStatTask() {
		if (vvStatTask == null) {
			vvStatTask = new VVStatTask();
		}
		return vvStatTask.getStatus() == AsyncTask.Status.FINISHED ? vvStatTask : new VVStatTask();
	}

	public void uploadLocalCacheVV() {
		uploadLocalCacheVV(false);
	}
	
	/**
	 * Passes the statistics text, the cache directory and the force flag to the task; with no Stat
	 * set, no task runs.
	 */
	public void uploadLocalCacheVV(boolean isForceWriteFile) {
		if (mStatObj != null) {
			getVVStatTask().execute(mStatObj.toString(), mVVFilePath, isForceWriteFile);	
		}
	}

	protected AbstractPlayActivity getThis() {
		return this;
	}
	
	protected void playOffMp4(Object... objects){
		
	}

	public AbstractUser getUser_2() {
		return this.mUser;
	}

	public PlayExtraObject getE() {
		return eObj;
	}

	public _A getA() {
		return eObj == null ? null : eObj.aObj;
	}

	public void setA(_A aObj) {
		if (eObj != null) {
			eObj.aObj = aObj;
		}
	}

	public _T getT() {
		return eObj == null ? null : eObj.tObj;
	}

	public void setT(_T tObj) {
		if (eObj != null) {
			eObj.tObj = tObj;
		}
	}

	public String getPlayAddr() {
		return eObj == null ? null : eObj.mPlayAddr;
	}

	public void setPlayAddr(String mPlayAddr) {
		if (eObj != null && (!StringUtils.isEmpty(mPlayAddr))) {
			// Only addresses starting with http, in any case, get the session parameter. "?"
			// starts the query when none exists, otherwise "&" appends to it. The value is the
			// Base64 of Utility.getIMEI with newlines removed. An empty address leaves
			// eObj.mPlayAddr unchanged.
			if(!StringUtils.isEmpty(mPlayAddr) && mPlayAddr.toLowerCase().startsWith("http")){
				if(mPlayAddr.indexOf("?") >-1){
					mPlayAddr += "&";
				}else{
					mPlayAddr += "?";
				}
				
				mPlayAddr += "msessionid="
						+ Base64.encodeToString(Utility.getIMEI(this).getBytes(),
								Base64.DEFAULT).replace(N, "").trim();
			}
			eObj.mPlayAddr = mPlayAddr;
		}
	}

	public void setDownloadAddr(String mDownAddr) {
		if (eObj != null) {
			eObj.mDownAddr = mDownAddr;
		}
	}

	public String getDownloadAddr() {
		return eObj == null ? null : eObj.mDownAddr;
	}

	public View getPlayRootLayout() {
		return mPlayRootLayout;
	}

	public Stat getStat() {
		return mStatObj;
	}

	public void setStat(Stat stat) {
		mStatObj = stat;
	}

	public _T getNextT() {
		return eObj == null ? null : eObj.tNextObj;
	}

	public void setNextT(_T tNextObj) {
		if (eObj != null) {
			eObj.tNextObj = tNextObj;
		}
	}

	public String getNextPlayAddr() {
		return eObj == null ? null : eObj.mNextPlayAddr;
	}

	public void setNextPlayAddr(String mNextPlayAddr) {
		if (eObj != null) {
			eObj.mNextPlayAddr = mNextPlayAddr;
		}
	}

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public DownloadObject getNextD() {
		return eObj == null ? null : eObj.dNextObj;
	}

	public void setNextD(DownloadObject dNextObj) {
		if (eObj != null) {
			eObj.dNextObj = dNextObj;
		}
	}

	public DownloadObject getD() {
		return eObj == null ? null : eObj.dObj;
	}

	public void setD(DownloadObject dObj) {
		if (eObj != null) {
			eObj.dObj = dObj;
		}
	}

	public ControlData getControlData() {
		return controlData;
	}

	public static String ts_type;

	public static int sCurTSType = 0;

	/**
	 * Keeps the integer before the first comma, so "3,1" gives 3 and "2" gives 2. Empty input sets
	 * 0, and 0 is also the fallback passed to toInt.
	 */
	public static void setCurTSType(String ts_type) {
		if (StringUtils.isEmpty(ts_type)) {
			sCurTSType = 0;
			return;
		}
		if (ts_type.indexOf(",") > -1) {
			sCurTSType = StringUtils.toInt(ts_type.subSequence(0,
					ts_type.indexOf(",")), 0);
		} else {
			sCurTSType = StringUtils.toInt(ts_type, 0);
		}
	}

	public static boolean supportTs = false;

	// 销毁独立使用的数据。
	public void destoryAll() {
		// After this, the eObj-backed getters return null, their setters do nothing and the
		// broadcast methods find no receivers.
		if (receiverMap != null) {
			receiverMap = null;
		}

		if (this.getE() != null) {
			eObj = null;
		}
	}

	public void updateAlbumIdList() {
		albumIdList = popAlbumIdList;
	}

	public void updatePlayingCategory() {
		playingCategory = popCategory;
	}

	// 独立维护自己的注册广播接收
	private Map<String, BroadcastReceiver> receiverMap;

	/**
	 * receiverMap is keyed by action, so one receiver per action is remembered. Entries stay after
	 * unRegisterBroadCast so that reRegisterBroadCast can restore them.
	 */
	public void registerBroadCast(BroadcastReceiver br, String action) {
		if (receiverMap == null) {
			receiverMap = new HashMap<String, BroadcastReceiver>();
		}
		// instanceof is false only for a null br, so a null receiver is neither stored nor
		// registered.
		if (br instanceof BroadcastReceiver) {
			DebugLog.log("broadcast add", action);
			receiverMap.put(action, br);
			registerReceiver(br, new IntentFilter(action));
		}
	}
	
	public void unRegisterBroadCast(){
		if(receiverMap!=null&&receiverMap.size()!=0){
			Set<String> keySet = receiverMap.keySet();
			for(String key:keySet){
				DebugLog.log("broadcast",key);
				unregisterReceiver(receiverMap.get(key));
			}
		}
	}
	
	public void reRegisterBroadCast(){
		if(receiverMap!=null&&receiverMap.size()!=0){
			Set<String> keySet = receiverMap.keySet();
			for(String key:keySet){
				DebugLog.log("broadcast::re",key);
				// Putting an existing key back does not change the map's structure, so calling
				// registerBroadCast while iterating keySet does not disturb the iteration.
				registerBroadCast(receiverMap.get(key), key);
			}
		}
	}
	
	public AbstractControlDetailPanel mTvRecordPanel;
	
	public AbstractControlDetailPanel mListPanel;
}

/*
 * Runs one data request as an Android AsyncTask, with the background work chosen by the integer
 * method code mMethod. doInBackground publishes progress 1 and then calls one of several hook
 * methods that subclasses override. Each hook returns null here, and an unknown code publishes
 * progress 2 and yields null. The optional AbsOnAnyTimeCallBack receives the pre-execute, progress
 * and post-execute events on the UI thread. The Activity constructor can also show the shared
 * LoadMarkor dialog, with a message picked from the method code; this class never dismisses it.
 */
package org.velreren.android.corejar.thread;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.asyncprocess.SyncRequestManager;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 后台用线程
 * 
 */
public abstract class AbstractDataTask extends
		AsyncTask<Object, Integer, Object> implements IDataTask {
	/** 以任务名为日志标签 */
	protected final String TAG = getClass().getSimpleName();

	/** 回调对象 */
	protected AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack;
	/** 是否显示读条 */
	protected boolean ifLoadMarkor;
	/** 是否加载出整个库的数据 */
	public boolean ifForceWholePocket;
	/** 是否忽略数据库 */
	protected boolean ifIgnoryDB;
	/** 任务请求名, 用于通知请求状态 */
	protected String mNotifyRequestKey;
	/** 是否通知请求状态发生变化 */
	protected boolean ifNotifyRequestStatusChanged = true;
	/** 请求的频道对象 */
	protected Category mCategory;
	/** 使用的界面 */
	protected Activity mActivity;
	/**
	 * Set only by the Context constructor; the Activity constructor leaves it null.
	 */
	protected Context mContext;
	/** 网络请求的方式 */
	protected int mMethod;

	/** 无读条的构造方法 */
	public AbstractDataTask(Context mContext, int mMethod, boolean ifLoadMarkor, AbsOnAnyTimeCallBack callBack) {
		// mActivity stays null on this path, so onPreExecute hands the callback a null Activity.
		// setSigned resets both flags to false.
		this.mContext = mContext;
		this.mMethod = mMethod;
		this.ifLoadMarkor = ifLoadMarkor;
		setSigned(false, false);
		setmAbsOnAnyTimeCallBack(callBack);
	}
	
	/** 带有读条的构造方法 */
	public AbstractDataTask(Activity mActivity, int mMethod,
			boolean ifLoadMarkor, AbsOnAnyTimeCallBack callBack) {
		this.mActivity = mActivity;
		this.mMethod = mMethod;
		this.ifLoadMarkor = ifLoadMarkor;
		setSigned(false, false);
		setmAbsOnAnyTimeCallBack(callBack);
		// The message defaults to the loading text. Codes 4099, 4104, 4112 and 4114 switch it to
		// submitting, 4103 to logging in and 4115 to deleting. For example, mMethod 4103 shows
		// 正在登录....
		if (ifLoadMarkor) {
			String mMessage = "正在载入...";
			switch (mMethod) {
			case 4099:
			case 4104:
			case 4112:
			case 4114:
				mMessage = "正在提交...";
				break;
			case 4103:
				mMessage = "正在登录...";
				break;
			case 4115:
				mMessage = "正在删除...";
				break;
			default:
				break;
			}
			// getInstance rebinds the singleton to this Activity. onCreate does nothing while a
			// dialog is already shown, so the first task's message stays on screen.
			LoadMarkor.getInstance(mActivity).onCreate(mMessage);
		}
	}

	public void setmAbsOnAnyTimeCallBack(AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack){
		this.mAbsOnAnyTimeCallBack = mAbsOnAnyTimeCallBack;
	}
	
	/**
	 * Both flags are only stored here; this class never reads them.
	 */
	public void setSigned(boolean ifForceWholePocket, boolean ifIgnoryDB) {
		this.ifForceWholePocket = ifForceWholePocket;
		this.ifIgnoryDB = ifIgnoryDB;
	}

	public void setIfNotifyRequestStatusChanged(
			boolean ifNotifyRequestStatusChanged) {
		this.ifNotifyRequestStatusChanged = ifNotifyRequestStatusChanged;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground. mActivity may be null when the Context
		// constructor was used.
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onPreExecuteCallBack(mActivity);
		}
	}

	/** 耗时任务，区分获取数据的类型 */
	@Override
	protected Object doInBackground(Object... params) {
		// Progress 1 marks the start; the callback receives it through onProgressUpdate on the UI
		// thread.
		publishProgress(1);
		Object obj = null;
		// Codes 1 to 6 each map to a single hook, 4120 maps to getCategoryTags, and the listed
		// codes from 4097 to 4131 map to iface1. For example, mMethod 4121 calls iface1(params).
		switch (mMethod) {
		case 1:
			obj = getViewObject(params);
			break;
		case 6:
			obj = getCategoryViewObject(params);
			break;
		case 2:
			obj = getAlbum(params);
			break;
		case 3:
			obj = getAlbums(params);
			break;
		case 4:
			obj = getTv(params);
			break;
		case 5:
			obj = getTop(params);
			break;
		case 4097:
		case 4098:
		case 4099:
		case 4100:
		case 4101:
		case 4102:
		case 4103:
		case 4104:
		case 4105:
		case 4112:
		case 4113:
		case 4114:
		case 4115:
		case 4116:
		case 4117:
		case 4118:
		case 4119:
		case 4121:
		case 4128:
		case 4129:
		case 4130:
		case 4131:
			obj = iface1(params);
			break;
		case 4120:
			obj = getCategoryTags(params);
			break;
		default:
			publishProgress(2);
			break;
		}
		return obj;
	}

	/** 更新进度 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onProgressUpdateCallBack(values);
		}
	}

	/** 回调 */
	@Override
	protected void onPostExecute(Object result) {
		// Receives whatever the hook returned, including null for unknown codes or hooks that are
		// not overridden.
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
		}
	}
	
	/** 接口的回调，通知界面当前的数据状态 */
	public void notifyRequestStatusChanged(final SyncRequestManager.R_STATUS status) {
		// A null or empty key skips the notification; a subclass must assign mNotifyRequestKey for
		// it to be sent.
		if (!StringUtils.isEmpty(mNotifyRequestKey)) {
			QYVedioLib.mSyncRequestManager.notifyRequestStatusChanged(
					mNotifyRequestKey, status);
		}
	}

	/** 更改获取数据的方式 */
	public void setMethod(int method) {
		this.mMethod = method;
	}

	/** 日志输出 */
	protected void Log(final Object msg) {
		DebugLog.log(TAG, msg);
	}

	/** 默认的接口请求方式 */
	protected Object iface1(Object... params) {
		// Every default hook returns null; a subclass overrides the one matching its method code.
		return null;
	}

	/** 默认的专辑获取方式 */
	protected Object getAlbum(Object... params) {
		return null;
	}

	/** 默认的专辑列表获取方式 */
	protected Object getAlbums(Object... params) {
		return null;
	}

	/** 默认的电视剧获取方式 */
	protected Object getTv(Object... params) {
		return null;
	}

	/** 默认的获取视图对象方式 */
	protected Object getViewObject(Object... params) {
		return null;
	}

	/** 默认的排行获取方式 */
	protected Object getTop(Object... params) {
		return null;
	}

	/** 默认的获取全部的信息方式 */
	protected Object getCategoryViewObject(Object... objects) {
		return null;
	}
	
	protected Object getCategoryTags(Object... objects) {
		return null;
	}
}

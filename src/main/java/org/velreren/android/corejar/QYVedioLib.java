/*
 * Keeps the library's shared static state, which other code sets and reads anywhere, together with
 * a lazily created singleton that holds the database agents. The app injects the agents through
 * initAgent, and until then every getter returns null. AsyncProcess reads the album-id-list, album
 * and object agents from this singleton on its worker thread.
 */
package org.velreren.android.corejar;

import android.content.Context;

import org.velreren.android.corejar.asyncprocess.SyncRequestManager;
import org.velreren.android.corejar.databaseAgent.ADOperatorAgent;
import org.velreren.android.corejar.databaseAgent.AlbumRecordAgent;
import org.velreren.android.corejar.databaseAgent.ObjectRecordAgent;
import org.velreren.android.corejar.databaseAgent.RCRecordOperatorAgent;
import org.velreren.android.corejar.databaseAgent.TvRecordAgent;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.UserInfo;

/**
 * 库的全局状态和数据库代理
 */
public class QYVedioLib {

	/** 接口的key */
	public static String param_mkey_phone;
	/** 初始化接口的返回 */
	public static InitApp mInitApp = new InitApp();
	/** 登录的用户, 未登录时为null */
	public static UserInfo mUserInfo;
	/** 版权通过标记, 为1时请求全部数据 */
	public static int mPassCopyright;
	/**
	 * Created eagerly, so one tracker is shared by all callers for the whole process.
	 */
	public static SyncRequestManager mSyncRequestManager = new SyncRequestManager();
	public static Context s_globalContext;

	private static QYVedioLib _instance;

	private DelegateController.AlbumIdListRecordAgent mAlbumIdListRecordAgent;
	private AlbumRecordAgent mAlbumRecordAgent;
	private ObjectRecordAgent mObjectRecordAgent;
	private TvRecordAgent mTvRecordAgent;
	private ADOperatorAgent mADOperatorAgent;
	private RCRecordOperatorAgent mRCRecordOperatorAgent;

	/**
	 * Synchronized, so concurrent first calls still create a single instance, which then lives for
	 * the process.
	 */
	public static synchronized QYVedioLib getInstance() {
		if (_instance == null) {
			_instance = new QYVedioLib();
		}
		return _instance;
	}

	/**
	 * Replaces all six agents at once; an argument passed as null leaves its getter returning
	 * null.
	 */
	public void initAgent(DelegateController.AlbumIdListRecordAgent alro, AlbumRecordAgent aro, ObjectRecordAgent oro,
			TvRecordAgent tvro, ADOperatorAgent adro, RCRecordOperatorAgent rcro) {
		mAlbumIdListRecordAgent = alro;
		mAlbumRecordAgent = aro;
		mObjectRecordAgent = oro;
		mTvRecordAgent = tvro;
		mADOperatorAgent = adro;
		mRCRecordOperatorAgent = rcro;
	}

	public DelegateController.AlbumIdListRecordAgent getAlbumIdListRecordAgent() {
		return mAlbumIdListRecordAgent;
	}

	public AlbumRecordAgent getAlbumRecordAgent() {
		return mAlbumRecordAgent;
	}

	public ObjectRecordAgent getObjectRecordAgent() {
		return mObjectRecordAgent;
	}

	public TvRecordAgent getTvRecordAgent() {
		return mTvRecordAgent;
	}

	public ADOperatorAgent getADOperatorAgent() {
		return mADOperatorAgent;
	}
}

/*
 * Initializes process-wide state when the application starts. It sets the debug log switch, fills
 * the static LogicVar fields with an image cache and database operators built on the application
 * context, passes several of those operators to QYVedioLib.initAgent, and creates the async
 * worker. It then writes default settings on first install. Finally it sets
 * QYVedioLib.mPassCopyright when the timestamp stored under KEY_QIYI_COM is less than thirty days
 * old.
 */
package com.prisafen.xvideo.tiantianxiangshang;

import android.app.Application;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.asyncprocess.AsyncProcess;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.AdServer;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.cache.CacheFactory;
import org.velreren.android.video.database.AlbumIdListRecordOperator;
import org.velreren.android.video.database.AlbumRecordOperator;
import org.velreren.android.video.database.NavOperator;
import org.velreren.android.video.database.ObjectRecordOperator;
import org.velreren.android.video.database.RCRecordOperator;
import org.velreren.android.video.database.TvRecordOperator;
import org.velreren.android.video.database.VVOperator;
import org.velreren.android.video.database.adapter.StatisticsUtil;
import org.velreren.android.video.util.Constants;

public class VideoApplication extends Application {
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Thirty days in milliseconds, 2,592,000,000; the 30L makes the product long, because the
	 * value is above the int maximum of 2,147,483,647.
	 */
	protected static final long MILLIS_30 = 30L * 24 * 60 * 60 * 1000;

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.setIsDebug(Constants.IS_EXPORT_LOG);
		QYVedioLib.param_mkey_phone = "YOUR_MKEY_PHONE";
		LogicVar.mImageCacheManager = CacheFactory.creator((byte) 2, getApplicationContext());
		LogicVar.mAlbumListOp = new AlbumIdListRecordOperator(getApplicationContext());
		LogicVar.mAlbumOp = new AlbumRecordOperator(getApplicationContext());
		LogicVar.mObjectOp = new ObjectRecordOperator(getApplicationContext());
		LogicVar.mTvOp = new TvRecordOperator(getApplicationContext());
		LogicVar.mRCOp = new RCRecordOperator(getApplicationContext());
		LogicVar.mVVOp = new VVOperator(getApplicationContext());
		LogicVar.mNavOp = new NavOperator(getApplicationContext());
		// Takes the operators built just above, so they must be created before this call; the
		// fifth argument is passed as null.
		QYVedioLib.getInstance(). initAgent(LogicVar.mAlbumListOp, LogicVar.mAlbumOp, LogicVar.mObjectOp, LogicVar.mTvOp, null, LogicVar.mRCOp);
		LogicVar.mAsyncProcess = AsyncProcess.getInstance(getApplicationContext(), false);
		QYVedioLib.s_globalContext = getApplicationContext();
		StatisticsUtil.statistics(StatisticsUtil.Type.UPTIME, 0);
		
		// Creates an ad server object only when none is set, so an existing one is kept.
		if (QYVedioLib.mInitApp.mAdServer == null) QYVedioLib.mInitApp.mAdServer = new AdServer();
		
		//是否首次安装，直接读取默认配置
		if (SharedPreferencesFactory.hasKey(getApplicationContext(), "KEY_SETTING_REMIND") == false) {
			// Defaults are written only when the key is absent, so a value the user already saved
			// is not overwritten.
			SharedPreferencesFactory.setSettingRemind(getApplicationContext(), "2");
		}
		if (SharedPreferencesFactory.hasKey(getApplicationContext(), "KEY_SETTING_SKIP") == false) {
			SharedPreferencesFactory.setSettingSkip(getApplicationContext(), "1");
		}
		//判断上次黑名单的时间
		if (SharedPreferencesFactory.hasKey(getApplicationContext(), "KEY_QIYI_COM")) {
			long prevTime = SharedPreferencesFactory.getQIYICOM(getApplicationContext(), 0L);
			// A stored timestamp of zero skips the age check, so the flag stays unchanged.
			if (prevTime != 0) {
				long currentTime = System.currentTimeMillis();
				// Example: a timestamp ten days old gives a difference of 864,000,000, which is
				// below MILLIS_30, so the flag is set to 1.
				if (currentTime - prevTime <  MILLIS_30) {
					QYVedioLib.mPassCopyright = 1;
				}
			}
			
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}

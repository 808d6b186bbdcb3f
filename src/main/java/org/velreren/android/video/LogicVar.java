/*
 * Holds application-wide state as public static fields: flags, the async processor, the image
 * cache, database operators, the application context and display metrics. None of the fields are
 * final or synchronized. Every reference starts as null, so readers must cope with null until
 * something assigns it.
 */
package org.velreren.android.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.velreren.android.corejar.asyncprocess.AsyncProcess;
import org.velreren.android.video.cache.ICacheManager;
import org.velreren.android.video.database.AlbumIdListRecordOperator;
import org.velreren.android.video.database.AlbumRecordOperator;
import org.velreren.android.video.database.NavOperator;
import org.velreren.android.video.database.ObjectRecordOperator;
import org.velreren.android.video.database.RCRecordOperator;
import org.velreren.android.video.database.TvRecordOperator;
import org.velreren.android.video.database.VVOperator;

public class LogicVar {
	/**
	 * Shared "-1" string value for code that needs a default marker.
	 */
	public static final String mDefault = "-1";
	
	/**
	 * The three flags start true, true and false, and any code can change them at any time.
	 */
	public static boolean gUpdatePrompt = true;
	public static boolean isAppQuitCanPushMsg = true;
	public static boolean isFirstLauch = false;

	public static AsyncProcess mAsyncProcess = null;
	public static ICacheManager<Drawable> mImageCacheManager = null;

	public static NavOperator mNavOp = null;
	public static AlbumIdListRecordOperator mAlbumListOp = null;
	public static AlbumRecordOperator mAlbumOp = null;
	public static RCRecordOperator mRCOp = null;
	public static TvRecordOperator mTvOp = null;
	public static VVOperator mVVOp = null;
	public static ObjectRecordOperator mObjectOp = null;

	public static Context globalContext = null;
	public static DisplayMetrics dm = null;
}

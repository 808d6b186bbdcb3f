/*
 * Runs list refresh requests one at a time on a single background thread and remembers, per list
 * key, when a request last finished, so callers can skip lists refreshed within PERIOD (30
 * minutes). Each queued task builds a DelegateController with this object as its finished listener
 * and the agents from QYVedioLib. It records the finish time when the controller returns a
 * non-negative result. The time map is guarded by this object's lock because the worker and
 * callers reach it from different threads.
 */
package org.velreren.android.corejar.asyncprocess;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.delegate.DelegateController;

/**
 * 后台刷新已显示的本地列表, 并记录各列表最近一次请求完成的时间
 */
public class AsyncProcess implements DelegateController.FinishedObjectListener {

	/** 请求完成后, 本地数据在此时间内视为最新, 毫秒 */
	public static final long PERIOD = 30 * 60 * 1000L;

	private static AsyncProcess _instance;

	private Context mContext;
	private ExecutorService mExecutor;
	private Map<String, Long> mFinishedTime = new HashMap<String, Long>();

	/**
	 * @param ifStartNow 是否立即启动后台线程, 否则在第一次请求时启动
	 */
	public static synchronized AsyncProcess getInstance(Context mContext, boolean ifStartNow) {
		// The context is used only on the first call; later calls return the existing instance and
		// ignore their argument.
		if (_instance == null) {
			_instance = new AsyncProcess(mContext);
		}
		if (ifStartNow) {
			_instance.getExecutor();
		}
		return _instance;
	}

	private AsyncProcess(Context mContext) {
		this.mContext = mContext;
	}

	private synchronized ExecutorService getExecutor() {
		if (mExecutor == null) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
		return mExecutor;
	}

	public void offerAsyncTaskObject(String uri, String[] keys) {
		offerAsyncTaskObject(uri, keys, 0);
	}

	/** 后台请求列表并写入数据库 */
	public void offerAsyncTaskObject(final String uri, final String[] keys, final int other) {
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				QYVedioLib lib = QYVedioLib.getInstance();
				int data = new DelegateController(mContext, AsyncProcess.this).delegateRequestForAsyncTask(uri, keys,
						other, lib.getAlbumIdListRecordAgent(), lib.getAlbumRecordAgent(), lib.getObjectRecordAgent());
				if (data >= 0) {
					putFinishedObject(keys, other);
				}
			}
		});
	}

	/** 本周期内是否已完成过此列表的请求 */
	public synchronized boolean isExistFinishedRequestOnPeriod(String[] keys, int other) {
		Long time = mFinishedTime.get(toKey(keys, other));
		return time != null && System.currentTimeMillis() - time < PERIOD;
	}

	@Override
	public synchronized void putFinishedObject(String[] idListKeyArray, int other) {
		mFinishedTime.put(toKey(idListKeyArray, other), System.currentTimeMillis());
	}

	private static String toKey(String[] keys, int other) {
		// Example: keys {"a","b"} with other 0 give "[a, b]0"; null keys give "null0".
		return Arrays.toString(keys) + other;
	}
}

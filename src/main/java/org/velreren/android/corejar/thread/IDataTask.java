/*
 * Declares the callback base for data tasks: subclasses must implement onPostExecuteCallBack,
 * while the pre-execute, progress and network-exception hooks default to doing nothing.
 */
package org.velreren.android.corejar.thread;

import android.app.Activity;

/**
 * 数据任务
 */
public interface IDataTask {

	/** 任务各个阶段的回调 */
	public static abstract class AbsOnAnyTimeCallBack {

		public void onPreExecuteCallBack(Activity mActivity) {
		}

		public void onProgressUpdateCallBack(Integer... values) {
		}

		/** 请求成功, 参数为返回的数据 */
		public abstract void onPostExecuteCallBack(Object... result);

		/** 无网络或请求失败 */
		public void onNetWorkException(Object... params) {
		}
	}
}

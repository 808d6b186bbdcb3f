package org.velreren.android.corejar.thread.impl;

import android.app.Activity;
import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.velreren.android.corejar.thread.AbstractDataTask;
import org.velreren.android.corejar.thread.LoadMarkor;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 接口任务的执行方式: 后台请求接口, 把返回的数据交给回调
 */
public abstract class BaseIfaceDataTask extends AbsIfaceDataTask {

	/** 接口超时, 毫秒 */
	protected static final int TIME_OUT = 10000;

	@Override
	public boolean todo(final Context mContext, String method, final AbsOnAnyTimeCallBack callBack, Object... params) {
		if (NetWorkTypeUtils.getNetworkStatus(mContext) == NetWorkTypeUtils.NetworkStatus.OFF) {
			if (callBack != null) {
				callBack.onNetWorkException(params);
			}
			return false;
		}
		if (mContext instanceof Activity) {
			new IfaceTask((Activity) mContext, method, callBack).execute(params);
		} else {
			new IfaceTask(mContext, method, callBack).execute(params);
		}
		return true;
	}

	/** 返回的数据转为paras所需的类型, 默认为字符串 */
	protected Object toResult(byte[] data) throws Exception {
		return new String(data, "UTF-8");
	}

	/** 后台请求接口 */
	private class IfaceTask extends AbstractDataTask {

		IfaceTask(Context mContext, String method, AbsOnAnyTimeCallBack callBack) {
			super(mContext, getMethod(), false, callBack);
			mNotifyRequestKey = method;
		}

		IfaceTask(Activity mActivity, String method, AbsOnAnyTimeCallBack callBack) {
			super(mActivity, getMethod(), ifLoadMarkor(), callBack);
			mContext = mActivity;
			mNotifyRequestKey = method;
		}

		@Override
		protected Object iface1(Object... params) {
			try {
				String url = getUrl(mContext, params);
				if (StringUtils.isEmpty(url)) {
					return null;
				}
				// A GET sends no body; otherwise the name/value pairs are form-encoded as UTF-8.
				HttpEntity entity = isGet() ? null : new UrlEncodedFormEntity(getNameValue(mContext, params), "UTF-8");
				Object obj = touchIfaceServer(mContext, url, TIME_OUT, entity);
				// Only byte arrays go through toResult; other objects, such as an Integer, pass
				// through unchanged and are treated as failure in onPostExecute.
				return obj instanceof byte[] ? toResult((byte[]) obj) : obj;
			} catch (Exception e) {
				Log(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// The load marker is hidden before the callback check, so it closes even when no
			// callback was given.
			if (ifLoadMarkor && mActivity != null) {
				LoadMarkor.getInstance(mActivity).onPause();
			}
			if (mAbsOnAnyTimeCallBack == null) {
				return;
			}
			if (result == null || result instanceof Integer) {
				mAbsOnAnyTimeCallBack.onNetWorkException(result);
			} else {
				mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
			}
		}
	}
}

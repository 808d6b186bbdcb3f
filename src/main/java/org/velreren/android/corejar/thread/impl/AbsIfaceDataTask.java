/*
 * Base for interface request tasks: subclasses supply the method code, the URL and a parser, and
 * this class provides the HTTP call and lenient JSON readers. touchIfaceServer performs a GET, or
 * a POST when isGet is false and a body is given. It returns the response bytes or an Integer
 * code, or null on bad input or any exception. readLong and readInt return def for a null object
 * or empty name but 0 for a missing key, while readString returns def in all three cases.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.ByteArrayResponseHandler;
import org.velreren.android.corejar.engine.http.HttpClientWrap;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.IParamName;
import org.velreren.android.corejar.thread.IfaceResultCode;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 所有和接口相关的任务
 * 
 * @see BaseIfaceDataTask
 * 
 */
public abstract class AbsIfaceDataTask implements IDataTask, IfaceResultCode, IParamName {

	/** 默认的标注 */
	protected final String TAG = getClass().getSimpleName();

	/** 默认的可以直接写的参数定义在此方法处 @Override */
	protected List<? extends NameValuePair> getNameValue(Context mContext,
			Object... params) {
		// Null means no form parameters; subclasses return their name-value pairs here.
		return null;
	}

	/** 默认的方式为GET方式 @Override */
	protected boolean isGet() {
		return true;
	}

	/** 默认的没有读条 @Override */
	protected boolean ifLoadMarkor() {
		return false;
	}

	/** 获取默认的方式 */
	protected abstract int getMethod();

	/** 获取默认的URL @Override */
	protected abstract String getUrl(Context mContext, Object... params);

	/** 解析方式的表单 @Override */
	public abstract Object paras(Context mContext, Object obj);

	/** 具体任务的执行方式 @Override */
	public abstract boolean todo(Context mContext, String method,
			AbsOnAnyTimeCallBack callBack, Object... params);

	/** 打印输出日志 */
	protected void Log(final Object msg) {
		DebugLog.log(TAG, msg);
	}

	/** 接通服务器，返回响应数据或错误码 */
	public Object touchIfaceServer(Context mContext, String url, int mTimeOut,
			HttpEntity mPostParam) {
		// A missing context or empty URL returns null without touching the network.
		if ((mContext == null) || StringUtils.isEmpty(url)) {
			return null;
		}
		Log("touchIfaceServer::mTimeOut::" + mTimeOut + ", url::" + url);
		Object obj = null;
		HttpClientWrap mHttpClientWrap = null;
		try {
			mHttpClientWrap = new HttpClientWrap(mContext);
			// A timeout of zero or less keeps the wrapper's defaults for both connect and socket
			// timeouts.
			if (mTimeOut > 0) {
				mHttpClientWrap.setConnectionTimeout(mTimeOut);
				mHttpClientWrap.setSocketTimeout(mTimeOut);
			}
			int httpCode = 0;
			// GET is used whenever isGet is true or there is no POST body, so a POST subclass that
			// passes a null entity still sends a GET.
			if (isGet() || (mPostParam == null)) {
				httpCode = mHttpClientWrap.wrapHttpGet(url,
						new ByteArrayResponseHandler());
			} else {
				httpCode = mHttpClientWrap.wrapHttpPost(url, mPostParam,
						new ByteArrayResponseHandler());
			}
			HttpResponse mHttpResponse = mHttpClientWrap.getHttpResponse();
			// The result codes are -21 for no response, -22 for a non-200 status, the wrapper's
			// nonzero httpCode as is, and -24 for an empty body. Only a 200 with a zero httpCode
			// and non-empty bytes returns the byte array; for example, a 404 yields Integer -22.
			if (mHttpResponse == null) {
				obj = -21;
			} else if (mHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				obj = -22;
			} else {
				int len = StringUtils.toInt(mHttpClientWrap.getHeader(
						mHttpResponse, "Content-Length"), -1);
				if (len <= 0) {
					len = StringUtils.toInt(mHttpClientWrap.getHeader(
							mHttpResponse, "Content-length"), -1);
				}
				if (httpCode != 0) {
					obj = httpCode;
				} else {
					byte[] mReturn = (byte[]) mHttpClientWrap.getResponseData();
					if ((mReturn == null) || (mReturn.length < 1)) {
						obj = -24;
					} else {
						obj = mReturn;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed cast of the response data, yields null. The
			// finally block always releases the wrapper.
			obj = null;
		} finally {
			if (mHttpClientWrap != null) {
				mHttpClientWrap.release();
			}
		}
		return obj;
	}

	/** 获取当前的设备参数 */
	protected String getDID() {
		// Returns an empty string when the app init object or its did is absent.
		return (QYVedioLib.mInitApp == null) ? ""
				: (StringUtils.isEmpty(QYVedioLib.mInitApp.did)) ? ""
						: QYVedioLib.mInitApp.did;
	}

	/** 读取一个LONG类型 */
	protected long readLong(JSONObject jObj, String name) {
		return readLong(jObj, name, 0);
	}

	/** 读取一个LONG类型 */
	protected long readLong(JSONObject jObj, String name, long def) {
		// Starts at 0 rather than def, so an object without the key returns 0. For example,
		// readLong(obj, "x", 5) with no "x" returns 0.
		long rtnLong = 0;
		try {
			if ((jObj == null) || StringUtils.isEmpty(name)) {
				rtnLong = def;
			} else {
				if (jObj.has(name)) {
					rtnLong = jObj.optLong(name, def);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return rtnLong;
	}

	/** 读取一个INT类型 */
	protected int readInt(JSONObject jObj, String name) {
		return readInt(jObj, name, 0);
	}

	/** 读取一个INT类型 */
	protected int readInt(JSONObject jObj, String name, int def) {
		// Same rule as readLong: a missing key gives 0, not def.
		int rtnInt = 0;
		try {
			if ((jObj == null) || StringUtils.isEmpty(name)) {
				rtnInt = def;
			} else {
				if (jObj.has(name)) {
					rtnInt = jObj.optInt(name, def);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return rtnInt;
	}

	/** 读取一个STRING类型 */
	protected String readString(JSONObject jObj, String name) {
		return readString(jObj, name, "");
	}

	/** 读取一个STRING类型 */
	protected String readString(JSONObject jObj, String name, String def) {
		// Starts at def, so a missing key or null object returns def. maskNull is applied only to
		// values actually read.
		String rtnStr = def;
		try {
			if ((jObj == null) || StringUtils.isEmpty(name)) {
			} else {
				if (jObj.has(name)) {
					rtnStr = jObj.optString(name, def);
					rtnStr = StringUtils.maskNull(rtnStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return rtnStr;
	}

	/** 获取JSON对象 */
	protected JSONObject readObj(JSONObject jObj, String name) {
		// A null jObj throws inside the try and yields null; optJSONObject also returns null for a
		// missing or non-object value.
		JSONObject rtnObj = null;
		try {
			rtnObj = jObj.optJSONObject(name);
		} catch (Exception e) {
		} finally {
		}
		return rtnObj;
	}

	/** 获取JSON对象 */
	protected JSONObject readObj(JSONArray jArr, int num) {
		// A null array or an out-of-range index gives null.
		JSONObject rtnObj = null;
		try {
			rtnObj = jArr.optJSONObject(num);
		} catch (Exception e) {
		} finally {
		}
		return rtnObj;
	}

	/** 获取JSON数组 */
	protected JSONArray readArr(JSONObject jObj, String name) {
		JSONArray jArr = null;
		try {
			jArr = jObj.optJSONArray(name);
		} catch (Exception e) {
		} finally {
		}
		return jArr;
	}
}

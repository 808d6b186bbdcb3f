/*
 * Wraps one DefaultHttpClient per instance. Set the timeouts first; after that, each wrapHttpGet
 * or wrapHttpPost runs the request and then the handler, storing the response and the handler's
 * output for the getters. Calls return 0, ERROR_EXECUTE or ERROR_HANDLE, and release shuts the
 * client's connection manager once the wrapper is no longer needed.
 */
package org.velreren.android.corejar.engine.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP请求的封装: 保留响应和处理后的数据
 */
public class HttpClientWrap {

	/** 请求失败, 没有响应 */
	public static final int ERROR_EXECUTE = -1;
	/** 响应数据处理失败 */
	public static final int ERROR_HANDLE = -2;

	private DefaultHttpClient mHttpClient;
	private HttpResponse mHttpResponse;
	private Object mResponseData;

	public HttpClientWrap(Context mContext) {
		mHttpClient = new DefaultHttpClient();
	}

	/**
	 * Timeouts are in milliseconds and go into the client's shared params, so they apply to every
	 * later request.
	 */
	public void setConnectionTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(mHttpClient.getParams(), timeout);
	}

	public void setSocketTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(mHttpClient.getParams(), timeout);
	}

	/** 返回0表示成功, 其他为错误码 */
	public int wrapHttpGet(String url, ResponseHandler<?> handler) {
		return execute(new HttpGet(url), handler);
	}

	/** 返回0表示成功, 其他为错误码 */
	public int wrapHttpPost(String url, HttpEntity entity, ResponseHandler<?> handler) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post, handler);
	}

	private int execute(HttpUriRequest request, ResponseHandler<?> handler) {
		try {
			// On failure the fields keep the previous call's values, so read the getters only
			// after a 0 result.
			mHttpResponse = mHttpClient.execute(request);
		} catch (Exception e) {
			return ERROR_EXECUTE;
		}
		try {
			mResponseData = handler.handleResponse(mHttpResponse);
		} catch (Exception e) {
			return ERROR_HANDLE;
		}
		return 0;
	}

	public HttpResponse getHttpResponse() {
		return mHttpResponse;
	}

	public String getHeader(HttpResponse response, String name) {
		// Returns null for a null response or a missing header; with repeated headers only the
		// first is read.
		Header header = response == null ? null : response.getFirstHeader(name);
		return header == null ? null : header.getValue();
	}

	public Object getResponseData() {
		return mResponseData;
	}

	public void release() {
		mHttpClient.getConnectionManager().shutdown();
	}
}

/*
 * Fetches the URL passed as params[0] and hands the whole body to the callback as a
 * ByteArrayInputStream; paras returns its input unchanged.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.io.ByteArrayInputStream;

/**
 * 下载新版本的安装包, params[0]为下载地址
 */
public class UpdateTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4116;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		return (String) params[0];
	}

	/** 安装包数据以流的形式交给回调 */
	@Override
	protected Object toResult(byte[] data) {
		return new ByteArrayInputStream(data);
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		return obj;
	}
}

/*
 * Keeps the latest status reported for each request key in a synchronized map; a new report for
 * the same key overwrites the old one.
 */
package org.velreren.android.corejar.asyncprocess;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录各个请求的当前状态, 以请求名为键
 */
public class SyncRequestManager {

	public static enum R_STATUS {
		DONE
	}

	private Map<String, R_STATUS> mRequestStatus = new HashMap<String, R_STATUS>();

	public synchronized void notifyRequestStatusChanged(String key, R_STATUS status) {
		mRequestStatus.put(key, status);
	}
}

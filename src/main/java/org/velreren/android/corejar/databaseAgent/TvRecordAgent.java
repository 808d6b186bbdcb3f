/*
 * Declares one bulk add-or-update call for episodes under an album id.
 */
package org.velreren.android.corejar.databaseAgent;

import java.util.List;

import hessian._T;

/**
 * 剧集的数据库操作
 */
public interface TvRecordAgent {
	int addAndUpdateTvByMore(List<_T> tvList, int albumId);
}

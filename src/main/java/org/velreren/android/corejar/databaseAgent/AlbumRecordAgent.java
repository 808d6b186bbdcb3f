/*
 * Declares one bulk add-or-update call for albums keyed by integer, returning an int result.
 */
package org.velreren.android.corejar.databaseAgent;

import java.util.Map;

import hessian._A;

/**
 * 专辑的数据库操作
 */
public interface AlbumRecordAgent {
	int addAndUpdateAlbumByMore(Map<Integer, Object> aList, Map<Integer, _A> changedAlbum);
}

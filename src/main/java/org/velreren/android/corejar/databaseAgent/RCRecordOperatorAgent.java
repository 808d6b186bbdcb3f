/*
 * Declares per-user play-record storage: list local records, save or update one, delete one by tv
 * id.
 */
package org.velreren.android.corejar.databaseAgent;

import java.util.List;

import org.velreren.android.corejar.model.RC;

/**
 * 播放记录的数据库操作
 */
public interface RCRecordOperatorAgent {
	List<RC> getLocalRc(String user);

	int saveOrUpdate(RC rcObj, boolean byAlbum);

	boolean deleteRc(String user, int tvID);
}

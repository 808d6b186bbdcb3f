/*
 * Declares one storage call for ad server data, returning an implementation-defined int.
 */
package org.velreren.android.corejar.databaseAgent;

import org.velreren.android.corejar.model.AdServer;

/**
 * 广告信息的数据库操作
 */
public interface ADOperatorAgent {
	int addAndUpdateADInfo(AdServer adServer);
}

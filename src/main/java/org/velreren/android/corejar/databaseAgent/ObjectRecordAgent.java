/*
 * Declares storage calls for category lists, the preload sort string (read and write) and help
 * text.
 */
package org.velreren.android.corejar.databaseAgent;

import java.util.List;

import hessian._C;

/**
 * 频道、预加载顺序和帮助信息的数据库操作
 */
public interface ObjectRecordAgent {
	int addAndUpdateCategoryInfo(List<_C> cArray);

	String getPreLoadSort();

	int addAndUpdatePreLoadSort(String before);

	int updateHelpInfo(String helpInfo);
}

/*
 * Declares a controller that fetches data from a URL and writes it through the record agents
 * passed in, so the controller owns no storage itself. Depending on the call, results come back as
 * an int status, a map for the preload order, a raw Object or an album.
 */
package org.velreren.android.corejar.delegate;

import hessian._A;

import java.util.Map;

import org.velreren.android.corejar.databaseAgent.AlbumRecordAgent;
import org.velreren.android.corejar.databaseAgent.ObjectRecordAgent;
import org.velreren.android.corejar.databaseAgent.TvRecordAgent;
import org.velreren.android.corejar.delegate.DelegateController.AlbumIdListRecordAgent;

/**
 * 访问接口并把结果写入数据库的代理
 */
public interface IDelegateController {

	Map<Integer, String> delegateGetPreLoadSort(ObjectRecordAgent oro);

	int delegateRequestForAsyncTask(String url, String[] idListKeyArray, AlbumIdListRecordAgent alro,
			AlbumRecordAgent aro, ObjectRecordAgent oro);

	Object delegateRequest(String url, String[] idListKeyArray, String hessianArgs, byte requestMethod,
			AlbumIdListRecordAgent alro, AlbumRecordAgent aro, ObjectRecordAgent oro);

	_A delegateGetAlbum(String url, String albumId, String field, String orderArray, String tvIdArray, String ts,
			AlbumRecordAgent aro, TvRecordAgent tvro);

	Object delegateRequest(String url, Object... pids);
}

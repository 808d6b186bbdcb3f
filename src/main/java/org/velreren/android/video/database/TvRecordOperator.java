/*
 * Stores episode records for albums in the SQLite table tv_tbl through AppAdapter, reading rows
 * back as _T objects built by _T.cursor2_T and writing them by mapping each _T into ContentValues.
 * Readers open the adapter for reading, build a where clause from album id, episode order or
 * record id, and release the cursor in finally. Writers open it for writing and upsert each item
 * by first looking for a row with the same _id. A static lock serializes the list reads and each
 * single-record upsert across all instances. Failure is reported through null results or negative
 * codes, not exceptions.
 */
package org.velreren.android.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hessian._T;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.databaseAgent.TvRecordAgent;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.database.adapter.AppAdapter;

public class TvRecordOperator extends DebugLog implements TvRecordAgent {

	public static final String TABLE_NAME = "tv_tbl";
	/**
	 * Column order matters, because the rest of the class refers to columns by index: 1 is _id, 2
	 * is _od, 12 is albumId and 13 is the _R blob.
	 */
	public static final String[] TABLE_COLUMNS = { "id", "_id", "_od", "len",
			"_res", "_n", "desc", "_dn", "s_t", "e_t", "vid", "url", "albumId",
			"_R" };
	/**
	 * The default projection for album lookups holds every column except id, vid and _R (indices
	 * 0, 10 and 13).
	 */
	public final static String[] getAlbum_needFieldArray = { TABLE_COLUMNS[1],
			TABLE_COLUMNS[2], TABLE_COLUMNS[3], TABLE_COLUMNS[4],
			TABLE_COLUMNS[5], TABLE_COLUMNS[6], TABLE_COLUMNS[7],
			TABLE_COLUMNS[8], TABLE_COLUMNS[9], TABLE_COLUMNS[11],
			TABLE_COLUMNS[12] };
	/**
	 * The table definition is built from TABLE_COLUMNS so that the names stay in step. id is the
	 * integer primary key, _R is a blob, and the other columns are integer or text as appended.
	 */
	public static String CREATE_TABLE_SQL = new StringBuffer()
			.append("create table ")
			.append(TABLE_NAME)
			.append("(")
			.append(TABLE_COLUMNS[0])
			.append(" integer primary key, ")
			.append(TABLE_COLUMNS[1])
			.append(" integer, ")
			.append(TABLE_COLUMNS[2])
			.append(" integer, ")
			.append(TABLE_COLUMNS[3])
			.append(" integer, ")
			.append(TABLE_COLUMNS[4])
			.append(" integer, ")
			.append(TABLE_COLUMNS[5])
			.append(" text, ")
			.append(TABLE_COLUMNS[6])
			.append(" text, ")
			.append(TABLE_COLUMNS[7])
			.append(" text, ")
			.append(TABLE_COLUMNS[8])
			.append(" text, ")
			.append(TABLE_COLUMNS[9])
			.append(" text, ")
			.append(TABLE_COLUMNS[10])
			.append(" text, ")
			.append(TABLE_COLUMNS[11])
			.append(" text, ")
			.append(TABLE_COLUMNS[12])
			.append(" integer, ")
			.append(TABLE_COLUMNS[13])
			.append(" blob);")
			.toString();
	/**
	 * Builds index statements for _id, _od and albumId, which are the columns used in the where
	 * clauses below.
	 */
	public static String CREATE_INDEX_SQL = new StringBuffer()
			.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[1]))
			.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[2]))
			.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[12]))
			.toString();

	private AppAdapter appAdapter;
	/**
	 * This lock is static, so it is shared by every instance and its adapter.
	 */
	private static Object TvRecordlockObj = new Object();

	public TvRecordOperator(Context context) {
		appAdapter = new AppAdapter(context);
	}

	/**
	 * Runs a distinct query limited to one row and converts that row, or returns null when nothing
	 * matches. The cursor argument is replaced by this query's own cursor, which is closed in
	 * finally. A null needFieldArray selects all columns.
	 */
	private _T query(Cursor cursor, String[] needFieldArray, String where) {
		try {
			_T result = null;
			if (needFieldArray == null) {
				cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
						where, null, null, null, null, "1");
			} else {
				cursor = appAdapter.query(true, TABLE_NAME, needFieldArray,
						where, null, null, null, null, "1");
			}
			if (cursor != null && cursor.moveToNext()) {
				result = _T.cursor2_T(cursor);
			}
			return result;
		} finally {
			if (null != cursor)
			{
				cursor.close();
			}	
		}
	}

	// get list
	private List<_T> getTvByTvIdAndAlbumId(int albumId, boolean next,
			String[] needFieldArray) {
		Cursor cursor = null;
		List<_T> tvRecordList = new ArrayList<_T>();
		synchronized (TvRecordlockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) {
					// Matches rows of the album whose _od is 1 or 2.
					String where = TABLE_COLUMNS[12] + "= '" + albumId
							+ "' and (" + "_od" + " = '1' or " + "_od"
							+ " = '2')";
					if (needFieldArray == null) {
						cursor = appAdapter.query(true, TABLE_NAME,
								TABLE_COLUMNS, where, null, null, null, null,
								null);
					} else {
						cursor = appAdapter.query(true, TABLE_NAME,
								needFieldArray, where, null, null, null, null,
								null);
					}
					_T result = null;
					// A row that cursor2_T turns into null is skipped, not added to the list.
					while (cursor != null && cursor.moveToNext()) {
						result = _T.cursor2_T(cursor);
						if (result != null)
							tvRecordList.add(result);
						result = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception returns null, which differs from the empty list returned when the
				// database could not be opened.
				return null;
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
			return tvRecordList;
		}
	}

	// get list
	public List<_T> getTvByAlbumId(int albumId) {
		Cursor cursor = null;
		List<_T> tvRecordList = new ArrayList<_T>();
		synchronized (TvRecordlockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) {
					// There is no _od filter here, so every stored row of the album is returned.
					String where = TABLE_COLUMNS[12] + "= '" + albumId + "'";
					cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
							where, null, null, null, null, null);
					_T result = null;
					while (cursor != null && cursor.moveToNext()) {
						result = _T.cursor2_T(cursor);
						if (result != null)
							tvRecordList.add(result);
						result = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
			return tvRecordList;
		}
	}

	// get tv according episode
	public _T getTvByAlbumId(int albumId, int episode) {
		_T result = null;
		Cursor cursor = null;
		try {
			appAdapter.openWithReadMethod();
			if (appAdapter.isOpen()) {
				// Selects the row whose _od equals episode within the album. The one-row query
				// returns null when no such row exists.
				String where = TABLE_COLUMNS[2] + "='" + episode + "' and "
						+ TABLE_COLUMNS[12] + "= '" + albumId + "'";
				result = query(cursor, null, where);
				appAdapter.release(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (appAdapter != null) {
				appAdapter.release(cursor);
			}
		}

		return result;
	}

	// get list and contain next episode
	public List<_T> getTvByTvIdAndAlbumId(int tvId, int albumId,
			boolean next, String[] needFieldArray) {
		// Album ids below 1 return null before any database work.
		if (albumId < 1)
			return null;
		// A null or empty projection falls back to getAlbum_needFieldArray.
		if (needFieldArray == null || needFieldArray.length < 1) {
			needFieldArray = getAlbum_needFieldArray;
		}
		List<_T> tvRecordList = new ArrayList<_T>();
		// Without a positive tvId, the lookup falls back to the album rows with _od 1 or 2.
		if (tvId < 1) {
			return getTvByTvIdAndAlbumId(albumId, next, needFieldArray);
		} else {
			Cursor cursor = null;
			synchronized (TvRecordlockObj) {
				try {
					appAdapter.openWithReadMethod();
					if (appAdapter.isOpen()) {
						String where = TABLE_COLUMNS[1] + "='" + tvId
								+ "' and " + TABLE_COLUMNS[12] + " = '"
								+ albumId + "'";
						_T result = query(cursor, needFieldArray, where);
						if (result != null) {
							tvRecordList.add(result);
							// When next is set, the following episode is looked up by _od + 1. For
							// example, a record with _od 4 also brings the row with _od 5 if it is
							// stored, so the list holds zero, one or two items.
							if (next) {
								where = TABLE_COLUMNS[2] + "='"
										+ (result._od + 1) + "' and "
										+ TABLE_COLUMNS[12] + "= '" + albumId
										+ "'";
								result = query(cursor, needFieldArray, where);
								if (result != null) {
									tvRecordList.add(result);
								}
							}
						}
						return tvRecordList;
					} else {
						// If the database is not open, an empty list is returned, not null.
						return tvRecordList;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					if (appAdapter != null)
						appAdapter.release(cursor);
				}
			}

		}
	}

	@Override
	public int addAndUpdateTvByMore(List<_T> tvList, int albumId) {
		// Returns -1 for a null or empty list or an album id below 1. Returns -3 when the database
		// could not be opened or an exception was thrown. Otherwise returns the sum of the
		// per-item results.
		int ret = -1;
		if (tvList != null && tvList.size() >= 1 && albumId >= 1) {
			try {
				appAdapter.openWithWriteMethod();
				if (appAdapter.isOpen()) {
					ret = 0;
					for (_T item : tvList) {
						// Each per-item result is an update count, an inserted row id or a
						// negative error, so the sum mixes these. For example, two updates that
						// each touch one row give 2.
						ret += addAndUpdateTvByOne(item, albumId);
					}
					appAdapter.release(null, true);
					return ret;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (appAdapter != null)
					appAdapter.release(null, true);
			}
			return -3;
		} else
			return ret;
	}

	private int addAndUpdateTvByOne(_T tv, int albumId) {
		// Records with a negative _id are rejected with -1.
		if (tv == null || tv._id < 0) {
			return -1;
		} else {
			int id = tv._id;
			Cursor cursor = null;
			synchronized (TvRecordlockObj) {
				try {
					// Looks for an existing row with the same _id to decide between update and
					// insert.
					cursor = appAdapter.query(true, TABLE_NAME,
							new String[] { TABLE_COLUMNS[0] },
							TABLE_COLUMNS[1] + "='" + id + "'", null, null,
							null, null, null);
					ContentValues cv = tv2ContentValues(tv, albumId);
					if (cv == null) {
						return -1;
					}
					if (cursor == null) {
						return -1;
					} else {
						int ret;
						// If a row exists, every row with this _id is updated using a bound
						// argument. Otherwise the record is inserted and the new row id is cast to
						// int.
						if (cursor.moveToNext()) {
							ret = appAdapter.update(TABLE_NAME, cv,
									TABLE_COLUMNS[1] + "=?", new String[] { ""
											+ id });
						} else {
							ret = (int) appAdapter.insert(TABLE_NAME, cv);
						}
						if (null != cursor && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
						return ret;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return -3;
				} finally {
					if (appAdapter != null)
						appAdapter.release(cursor, false);
				}
			}

		}
	}

	private ContentValues tv2ContentValues(_T tv, int albumId) {
		if (tv == null) {
			return null;
		} else {
			ContentValues cv = new ContentValues();
			// An _id of -1 means there is no record id, so no values are produced.
			if (-1 == tv._id) {
				return null;
			} else {
				// The values -1 and -2 mark unset numbers. Such fields are left out of cv, so an
				// update keeps the stored column value.
				if (-1 != tv._id && -2 != tv._id) {
					cv.put(TABLE_COLUMNS[1], tv._id);
				}
				if (-1 != tv._od && -2 != tv._od) {
					cv.put(TABLE_COLUMNS[2], tv._od);
				}
				if (-1 != tv.len && -2 != tv.len) {
					cv.put(TABLE_COLUMNS[3], tv.len);
				}
				if (-1 != tv._res && -2 != tv._res) {
					cv.put(TABLE_COLUMNS[4], tv._res);
				}
				// albumId is written for every value except 1.
				if (1 != albumId) {
					cv.put(TABLE_COLUMNS[12], albumId);
				}

				// Strings that StringUtils.isEmpty reports as empty are left out in the same way,
				// so an update does not overwrite these text columns with them.
				if (!StringUtils.isEmpty(tv._n)) {
					cv.put(TABLE_COLUMNS[5], tv._n);
				}

				if (!StringUtils.isEmpty(tv.desc)) {
					cv.put(TABLE_COLUMNS[6], tv.desc);
				}

				if (!StringUtils.isEmpty(tv._dn)) {
					cv.put(TABLE_COLUMNS[7], tv._dn);
				}

				if (!StringUtils.isEmpty(tv.s_t)) {
					cv.put(TABLE_COLUMNS[8], tv.s_t);
				}

				if (!StringUtils.isEmpty(tv.e_t)) {
					cv.put(TABLE_COLUMNS[9], tv.e_t);
				}

				if (!StringUtils.isEmpty(tv.vid)) {
					cv.put(TABLE_COLUMNS[10], tv.vid);
				}

				if (!StringUtils.isEmpty(tv.url)) {
					cv.put(TABLE_COLUMNS[11], tv.url);
				}

				// The res list is serialized by Utility.object2ByteArray into the _R blob, and
				// only when it is non-empty.
				if (tv.res != null && tv.res.size() > 0) {
					cv.put(TABLE_COLUMNS[13], Utility.object2ByteArray(tv.res));
				}
			}
			return cv;
		}
	}
}

/*
 * Wraps one Android SQLite database file behind open, insert, update, delete and query calls, and
 * keeps its schema in step with a fixed set of table-creation statements. Callers open the
 * database for reading or writing, run operations that each check the handle first, then release
 * the cursor and optionally close the connection. Opening and writes synchronize on one static
 * lock shared by all instances. An inner SQLiteOpenHelper creates every table on a fresh file; on
 * a version change it compares each existing table's stored SQL with the current statement and
 * recreates only tables that changed or are missing.
 */
package org.velreren.android.video.database.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.database.AlbumIdListRecordOperator;
import org.velreren.android.video.database.AlbumRecordOperator;
import org.velreren.android.video.database.NavOperator;
import org.velreren.android.video.database.ObjectRecordOperator;
import org.velreren.android.video.database.RCRecordOperator;
import org.velreren.android.video.database.TvRecordOperator;
import org.velreren.android.video.database.VVOperator;

public class AppAdapter {
    private static final String LOG_CLASS_NAME = "AppAdapter";
	private SQLiteDatabase _db;
	private Context _context;
	private static final String DB_NAME = "qyvideo.db";
	private static final int DATABASE_VERSION = 12;
	private BaseDBHelper _helper;
	/**
	 * Static, so it serializes opening and writes across every instance; query and close do not
	 * take it.
	 */
	private static Object lockObj = new Object();
	
	public AppAdapter(Context cx) {
		_context = cx;
		_helper = new BaseDBHelper(_context, DB_NAME, null, DATABASE_VERSION);
	}
	
	/*
	 * 开启数据库
	 */
	public boolean isOpen() {
		// Opens in write mode as a side effect when no handle exists yet.
		if(_db == null) {
			open(false);
		}
		// When opening failed, _db stays null and this returns false.
		return _db != null ? _db.isOpen() : false;
	}

	/*
	 * 开启数据库
	 */
	protected void open(boolean readOnly) {
		try {
			synchronized (lockObj) {
				// The helper runs onCreate or onUpgrade inside this call when the file is new or
				// its stored version is below 12. On any failure _db is set to null, so later
				// operations return their error values.
				_db = readOnly ? _helper.getReadableDatabase() : _helper.getWritableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
			_db = null;
		}
	}

	/** 以只读方式开启数据库 */
	public void openWithReadMethod() {
		open(true);
	}

	/** 以读写方式开启数据库 */
	public void openWithWriteMethod() {
		open(false);
	}

	/** 关闭游标(可为null)和数据库 */
	public void release(Cursor cursor) {
		release(cursor, true);
	}

	/** 关闭游标(可为null), closeDb为true时同时关闭数据库 */
	public void release(Cursor cursor, boolean closeDb) {
		// Passing closeDb as false keeps the connection for further queries after a cursor is
		// done.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if (closeDb) {
			close();
		}
	}

	/** 建立索引的语句 */
	public static String createIndex(String tblName, String column) {
		// Example: createIndex("tv_tbl", "id") gives "create index if not exists idx_tv_tbl_id on
		// tv_tbl(id);"; both names are inserted as given.
		return "create index if not exists idx_" + tblName + "_" + column + " on " + tblName + "(" + column + ");";
	}

	public void dropTable(String tblName) {
		// Does nothing when the database is not open or the name is null.
		if (_db != null && _db.isOpen() && tblName != null) {
			try {
				_db.execSQL("DROP TABLE IF EXISTS " + tblName);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String useTime(long ctm) {
	    return " use:" + (System.currentTimeMillis() - ctm) + " ms";
	}

	public long insert(String tblName, ContentValues cv) {
	    // -1 means a handle exists but is closed; -2 means it was never opened, an argument is
	    // null, or the insert threw. Otherwise it returns SQLiteDatabase.insert's result, which is
	    // also -1 when that insert fails.
	    if (_db != null && !_db.isOpen()) {
	        return -1;
	    }
	    if (_db == null || tblName == null || cv == null) {
            return -2;
        }
	    try {
	        synchronized (lockObj) {
	            return _db.insert(tblName, null, cv);
	        }
	    } catch (Exception e) {
            e.printStackTrace();
        }
	    return -2;
	}

	public int update(String tblName, ContentValues cv, String where, String[] args) {
        // Uses the same -1/-2 scheme as insert; on success it returns the number of rows changed.
        if (_db != null && !_db.isOpen()) {
            return -1;
        }
        if (_db == null || tblName == null || cv == null) {
            return -2;
        }
        try {
            synchronized (lockObj) {
                return _db.update(tblName, cv, where, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -2;
    }
	
	public boolean delete(String tblName, String where) {
		if(_db == null || !_db.isOpen() || tblName == null) {
			return false;
		}
		long ctm = System.currentTimeMillis();
		try {
			synchronized(lockObj) {
			    // No where arguments are passed, so where must be complete SQL; a null where
			    // removes every row. Removing zero rows returns false, the same as a failure.
			    return _db.delete(tblName, where, null) > 0;
			}
		}  catch (Exception e) {
            e.printStackTrace();
		} finally {
		    // Runs after the return inside try too, so the elapsed time is logged on every path
		    // past the open check.
		    DebugLog.log(LOG_CLASS_NAME, "delete " + useTime(ctm));
		}
	    return false;
	}
	
	
	public Cursor query(boolean distinct, String tblName, String[] columns, String selection, String[] selectionArgs, String group,
			String having, String orderBy, String limit) {
		if(_db == null || !_db.isOpen() ) {
			return null;
		}
		Cursor cursor = null;
		try {
			// Runs without the lock; the caller owns the returned cursor and should pass it to
			// release.
			cursor = _db.query(distinct, tblName, columns , selection, selectionArgs, group, having, orderBy, limit);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}
	
	protected void close() {
		// _db keeps its reference after closing, so isOpen will not reopen it and later operations
		// return -1, false or null.
		if(_db != null && _db.isOpen()) {
			try {
				_db.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class BaseDBHelper extends SQLiteOpenHelper {
	    private Context tContext;
		public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			tContext = context;
		}
	    
		private void execSQL(SQLiteDatabase db, String sql) {
		    execSQL(db, sql, null);
		}
		
		/**
		 * Either statement may be empty and is then skipped; the log line prints whenever db is
		 * not null.
		 */
		private void execSQL(SQLiteDatabase db, String sql, String indexSql) {
            if (db != null) {
                if (!StringUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                }
                if (!StringUtils.isEmpty(indexSql)) {
                    db.execSQL(indexSql);
                }
                DebugLog.log( LOG_CLASS_NAME , "BaseDBHelper exec sql:" + sql + (!StringUtils.isEmpty(indexSql) ? "\n" + indexSql : ""));
            }
        }
		
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		    DebugLog.log( LOG_CLASS_NAME , "BaseDBHelper onCreate start...");
			// Runs only when the file does not exist yet; each table is created together with its
			// index where one is defined.
			execSQL(db, AlbumRecordOperator.CREATE_TABLE_SQL, AlbumRecordOperator.CREATE_INDEX_SQL);
			execSQL(db, AlbumIdListRecordOperator.CREATE_TABLE_SQL, AlbumIdListRecordOperator.CREATE_INDEX_SQL);
			execSQL(db, ObjectRecordOperator.CREATE_TABLE_SQL);
			execSQL(db, TvRecordOperator.CREATE_TABLE_SQL, TvRecordOperator.CREATE_INDEX_SQL);
			execSQL(db, RCRecordOperator.CREATE_TABLE_SQL);
			execSQL(db, VVOperator.CREATE_TABLE_SQL);
            execSQL(db, NavOperator.CREATE_TABLE_SQL);
		}
		
		// only the album and tv tables have indexes
		private void execSQLIndex(SQLiteDatabase db, String tbl) {
		    // Matches by table name, so these strings must equal the keys used in onUpgrade's map.
		    if ("album_tbl".equals(tbl)) {
		        execSQL(db, AlbumRecordOperator.CREATE_INDEX_SQL);
		    } else if ("tv_tbl".equals(tbl)) {
                execSQL(db, TvRecordOperator.CREATE_INDEX_SQL);
            }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    DebugLog.log( LOG_CLASS_NAME , "BaseDBHelper onUpgrade from version "
	                    + oldVersion + " to " + newVersion
	                    + ", which will destroy all old data");
		    
		    // Maps each table name to its current create statement; names found in the old
		    // database are removed, and whatever remains after the scan is created below.
		    Map<String, String> tbMap = new HashMap<String, String>();
		    tbMap.put("album_tbl", AlbumRecordOperator.CREATE_TABLE_SQL);
            tbMap.put("albumid_list_tbl", AlbumIdListRecordOperator.CREATE_TABLE_SQL);
            tbMap.put("object_tbl", ObjectRecordOperator.CREATE_TABLE_SQL);
            tbMap.put("tv_tbl", TvRecordOperator.CREATE_TABLE_SQL);
            tbMap.put("rc_tbl", RCRecordOperator.CREATE_TABLE_SQL);
            tbMap.put("vv_tbl", VVOperator.CREATE_TABLE_SQL);
            tbMap.put("nav_tbl", NavOperator.CREATE_TABLE_SQL);
            Cursor cursor = null;
			try {
	            cursor = db.rawQuery("select name, sql from sqlite_master where type = 'table';", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String tb = cursor.getString(cursor.getColumnIndex("name"));
                        String sql = cursor.getString(cursor.getColumnIndex("sql"));
                        DebugLog.log( LOG_CLASS_NAME , "BaseDBHelper onUpgrade old db tbl:" + tb + ",sql: " + sql);
                        String value = tbMap.get(tb);
                        if (value != null) {
                            // recreate tables whose schema changed
                            if (!value.equals(sql) && !"".equals(value)) {
                                execSQL(db, "DROP TABLE IF EXISTS " + tb);
                                execSQL(db, value);
                                execSQLIndex(db, tb);
                            }
                            tbMap.remove(tb);
                        }
                    }
                    
                }
            } catch (Exception e) {
                // After a failure the scan stops, and the loop below still processes every entry
                // not yet removed.
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
			
			// create tables missing from the old database
			for (Map.Entry<String, String> entry : tbMap.entrySet()) {
	            execSQL(db, entry.getValue());
	            execSQLIndex(db, entry.getKey());
	        }
		}
		
	}
}

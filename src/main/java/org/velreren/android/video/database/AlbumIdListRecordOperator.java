/*
 * Caches serialized album-id lists in a local SQLite table keyed by category id, sort id, page
 * number and an extra flag. Each read or write opens the AppAdapter, builds the same WHERE clause
 * from those four keys, runs a distinct query and releases the cursor afterwards. Writes serialize
 * the list into a blob and either update the matching row or insert a new one, so each key
 * combination is meant to keep one row. Reads deserialize the blob of the first matching row, or
 * return its stored up_tm string.
 */
package org.velreren.android.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.database.adapter.AppAdapter;

public class AlbumIdListRecordOperator extends DebugLog
implements DelegateController.AlbumIdListRecordAgent {
	private static final String LOG_CLASS_NAME = "AlbumIdListRecordOperator";
	public static final String TABLE_NAME = "albumid_list_tbl";

	/**
	 * Queries and the DDL refer to columns by index, so the order matters: 5 is the list blob, 6
	 * the state, 7 the local write time and 8 the caller-supplied up_tm.
	 */
	private static final String[] TABLE_COLUMNS = { "id", 
		"categoryIdString", 
		"sortId", 
		"pageNo", 
		"otherFlag", 
		"albumIdListBinary", 
		"state", 
		"updatetime",
		"up_tm"
		};
	
    /**
     * Formats the local time that is written to updatetime on every insert or update.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The id column is the integer primary key; the four lookup keys are integer columns.
	 */
	public static String CREATE_TABLE_SQL = new StringBuffer()
								.append("create table ")
								.append(TABLE_NAME)
								.append("(")
								.append(TABLE_COLUMNS[0]).append(" integer primary key, ")
			                    .append(TABLE_COLUMNS[1]).append(" integer, ")
			                    .append(TABLE_COLUMNS[2]).append(" integer, ")
			                    .append(TABLE_COLUMNS[3]).append(" integer, ")
			                    .append(TABLE_COLUMNS[4]).append(" integer, ")
			                    .append(TABLE_COLUMNS[5]).append(" blob, ")
			                    .append(TABLE_COLUMNS[6]).append(" integer, ")
			                    .append(TABLE_COLUMNS[7]).append(" text, ")
			                    .append(TABLE_COLUMNS[8]).append(" text);")
	        					.toString();
	/**
	 * Concatenates one index statement from AppAdapter.createIndex for each of the four key
	 * columns used in the WHERE clause.
	 */
	public static String CREATE_INDEX_SQL = new StringBuffer()
			.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[1]))
			.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[2]))
			.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[3]))
			.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[4]))
			.toString();

	private AppAdapter appAdapter;

	public AlbumIdListRecordOperator(Context context) {
		appAdapter = new AppAdapter(context);
	}

	/**
	 * Joins the key columns with and, quoting every value; a state below 0 leaves state out of the
	 * filter. Example: ("a'b", 2, 1, -1, 0) gives categoryIdString='a''b' and sortId='2' and
	 * pageNo='1' and otherFlag='0'.
	 */
	private String getAlbumIdListWhere(String categoryIdString, int sortId, int pageNo, int state, int otherFlag) {
		// escape quotes so the value cannot break out of the SQL literal
		String safeCategoryId = categoryIdString == null ? null : categoryIdString.replace("'", "''");
		StringBuffer whereCondition = new StringBuffer();
		whereCondition.append(TABLE_COLUMNS[1]).append("=").append("'").append(safeCategoryId).append("'");
		whereCondition.append(" and ").append(TABLE_COLUMNS[2]).append("=").append("'").append(sortId).append("'");
		whereCondition.append(" and ").append(TABLE_COLUMNS[3]).append("=").append("'").append(pageNo).append("'");
		whereCondition.append(" and ").append(TABLE_COLUMNS[4]).append("=").append("'").append(otherFlag).append("'");
		if (state > -1) {			
			whereCondition.append(" and ").append(TABLE_COLUMNS[6]).append("=").append("'").append(state).append("'");
		}
		return whereCondition.toString();
	}
	
	/**
	 * Defaults otherFlag to 0, the same default the write overload uses.
	 */
	public List<Map<String, Object>> getAlbumIdList(String categoryIdString, int sortId, int pageNo) {
		return getAlbumIdList(categoryIdString, sortId, pageNo, 0);
	}
	
	/**
	 * Returns null for an empty category id, an unopened database, no matching row, a null blob or
	 * any exception during the query or deserialization.
	 */
	public List<Map<String, Object>> getAlbumIdList(String categoryIdString, int sortId, int pageNo, int otherFlag) {
		List<Map<String, Object>> albumIdList = null;
		if (StringUtils.isEmpty(categoryIdString)) {
			return null;
		}

		Cursor cursor = null;
		try {
			appAdapter.openWithReadMethod();
			if (!appAdapter.isOpen()) {
				return null;
			}
			// Selects the blob first and updatetime second, the column order that blob2Object and
			// the log call rely on; state is passed as -1 so rows in any state match.
			cursor = appAdapter.query(true, TABLE_NAME,
					new String[] { TABLE_COLUMNS[5], TABLE_COLUMNS[7] }, 
					getAlbumIdListWhere(categoryIdString, sortId, pageNo, -1, otherFlag),
                    null, null, null, null, null);
			// Only the first matching row is read.
			if (cursor != null && cursor.moveToNext()) {
				log(LOG_CLASS_NAME, "getAlbumIdList State, key:{" + categoryIdString + ";" + sortId + ";" + pageNo + ";" + otherFlag +
						"}, updateDate: " + StringUtils.toStr(cursor.getString(1), ""));
                albumIdList = blob2Object(cursor);
			} else {
				appAdapter.release(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (appAdapter != null) {
				appAdapter.release(cursor);
			}
		}

		return albumIdList;
	}
	

    /**
     * Defaults otherFlag to 0.
     */
    public String getAlbumIdListUptm(String categoryIdString, int sortId, int pageNo) {
        return getAlbumIdListUptm(categoryIdString, sortId, pageNo, 0);
    }
	
	/**
	 * Returns an empty string when the category id is empty, the database is not open, no row
	 * matches, an exception occurs, or the stored value is null, empty or the text null.
	 */
	@Override
	public String getAlbumIdListUptm(String categoryIdString, int sortId, int pageNo, int otherFlag) {
	    String uptm = "";
        if (StringUtils.isEmpty(categoryIdString)) {
            return uptm;
        }

        Cursor cursor = null;
        try {
            appAdapter.openWithReadMethod();
            if (!appAdapter.isOpen()) {
                return uptm;
            }
            String whereCondition = getAlbumIdListWhere(categoryIdString, sortId, pageNo, -1, otherFlag);
            cursor = appAdapter.query(true, TABLE_NAME,
                    new String[] { TABLE_COLUMNS[8] },
                    whereCondition, null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                uptm =  cursor.getString(0);
                if(uptm==null || "".equals(uptm)){
                    return "";
                }
                // A value stored as the literal text null is treated the same as a missing one.
                if("null".equals(uptm)){
                    return "";
                }
            } else {
                appAdapter.release(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (appAdapter != null) {
                appAdapter.release(cursor);
            }
        }
        return uptm;
    }
	
	public int addAndUpdateAlbumIdList(String categoryIdString, int sortId, int pageNo, List<Map<String, Object>> albumIdList, String up_tm) {
		return addAndUpdateAlbumIdList(categoryIdString, sortId, pageNo, albumIdList, up_tm, 0);
	}
	
	/**
	 * Returns -1 for an empty category id, a null or empty list, or a null cursor, and -3 when the
	 * database cannot be opened for writing. Otherwise it returns what update reports for an
	 * existing row, or the insert result cast to int. Exceptions are not caught here and reach the
	 * caller after the cursor is released.
	 */
	@Override
	public int addAndUpdateAlbumIdList(String categoryIdString, int sortId, int pageNo, List<Map<String, Object>> albumIdList, String up_tm, int otherFlag) {
		if (StringUtils.isEmpty(categoryIdString) || albumIdList == null || albumIdList.size() < 1) {
			return -1;
		}

		Cursor cursor = null;
		int id = -1;
		
		try {
			appAdapter.openWithWriteMethod();
			if (!appAdapter.isOpen()) {
				return -3;
			}
			
			String whereCondition = getAlbumIdListWhere(categoryIdString, sortId, pageNo, -1, otherFlag);
			// Fetches only the id, since the result is used just to choose between update and
			// insert for this key combination.
			cursor = appAdapter.query(true, TABLE_NAME,
					new String[] { TABLE_COLUMNS[0] }, 
                    whereCondition, 
                    null, null, null, null, null);
			// Every write sets state to 1 and refreshes updatetime with the current local time.
			ContentValues dataValues = params2ContentValues(categoryIdString, sortId, pageNo, albumIdList, 1, up_tm, otherFlag);
			if (cursor == null) {
				return -1;
			}
			
			if (cursor.moveToNext()) {
                // Uses the same WHERE clause as the lookup, so every row matching the keys is
                // rewritten.
                id = appAdapter.update(TABLE_NAME, dataValues, whereCondition, null);
			} else {
				id = (int) appAdapter.insert(TABLE_NAME, dataValues);
			}
            
			appAdapter.release(cursor);
		} finally {
			if (appAdapter != null) {
				appAdapter.release(cursor);
			}
		}
		return id;
	}
	
	/**
	 * Expects the blob in column 0 of the cursor and casts whatever Utility.byteArray2Object
	 * returns to the list type.
	 */
	private List<Map<String, Object>> blob2Object(Cursor cursor) {
        byte[] albumIdListBuffer = cursor.getBlob(0);
        List<Map<String, Object>> albumIdList = null;

        if (albumIdListBuffer != null) {
            albumIdList = (List<Map<String, Object>>) Utility.byteArray2Object(albumIdListBuffer);
        }
        return albumIdList;
    }
	
    private ContentValues params2ContentValues(String categoryIdString, int sortId, int pageNo, List<Map<String, Object>> albumIdList, int state, String up_tm, int otherFlag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_COLUMNS[1], categoryIdString);
        contentValues.put(TABLE_COLUMNS[2], sortId);
        contentValues.put(TABLE_COLUMNS[3], pageNo);
        contentValues.put(TABLE_COLUMNS[4], otherFlag);
        // The whole list is serialized into one blob value.
        contentValues.put(TABLE_COLUMNS[5], Utility.object2ByteArray(albumIdList));
        contentValues.put(TABLE_COLUMNS[6], state);
        contentValues.put(TABLE_COLUMNS[7], timeFormat.format(new Date()));
        contentValues.put(TABLE_COLUMNS[8], up_tm);
        
        return contentValues;
    }
    
}

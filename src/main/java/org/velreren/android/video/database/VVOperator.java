/*
 * Keeps log strings in the SQLite table vv_tbl through AppAdapter; each row holds an id, the log
 * text and the time it was written. getVVs reads all rows newest first into Stat objects, and
 * saveOrUpdate writes a log as a new row or over an existing id. The two delete overloads remove
 * rows by the ids carried in Stat objects. Each method opens the adapter, checks isOpen and
 * releases it in finally, reporting failure as null, ERROR or false.
 */
package org.velreren.android.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.video.database.adapter.AppAdapter;

public class VVOperator extends DebugLog  {
	protected static final String[] TABLE_COLUMNS = {"id", "vv_log", "update_time"};

	public static final String TABLE_NAME = "vv_tbl";
	public static final String CREATE_TABLE_SQL = (new StringBuffer())
			.append("create table ").append(TABLE_NAME).append("(")
			.append(TABLE_COLUMNS[0]).append(" integer primary key, ")
			.append(TABLE_COLUMNS[1]).append(" text, ")
			.append(TABLE_COLUMNS[2]).append(" datetime);")
			.toString();

	protected final String TAG = getClass().getSimpleName();
	protected AppAdapter appAdapter;
	/**
	 * Returned by saveOrUpdate for an empty log, a null cursor or values, an unopened database or
	 * an exception.
	 */
	protected static final int ERROR = -1;

	public VVOperator(Context context) {
		this.appAdapter = new AppAdapter(context);
	}

	public List<Stat> getVVs() {
		List<Stat> list = new ArrayList<Stat>();
		
		Cursor cursor = null;
		try {
			this.appAdapter.openWithReadMethod();
			if(this.appAdapter.isOpen()) {
				// Rows are sorted by update_time descending, so the most recently written come
				// first. Only id and vv_log are copied into each Stat.
				cursor = this.appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, null, null, null, null, TABLE_COLUMNS[2] + " desc", null);
				if (cursor != null) {
					while(cursor.moveToNext()) {
						Stat mStat = new Stat();
						mStat._id = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[0]));
						mStat.vv2Str = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[1]));
						list.add(mStat);
					}
					// An open database with a cursor always yields a list, which may be empty.
					// Null means the database was not open, the cursor was null or an exception
					// occurred.
					return list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (this.appAdapter != null) {
				this.appAdapter.release(cursor);
			}
		}
		return null;
	}

	public int saveOrUpdate(int _id, String vv_log) {
		if (StringUtils.isEmpty(vv_log)) {
			return ERROR;
		}

		Cursor cursor = null;
		try {
			this.appAdapter.openWithWriteMethod();
			if(this.appAdapter.isOpen()) {
				// An _id of -1 always inserts a new row; any other id is first looked up.
				if (_id != -1) {
					cursor = this.appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
							TABLE_COLUMNS[0] + " = " + _id, null, null, null, null, null);
					ContentValues cv = vv2Content(vv_log);
					if (cursor == null || cv == null) {
						return ERROR;
					} else {
						// An existing row is updated and the update count is returned. Otherwise
						// cv carries no id, so the inserted row gets a new primary key rather than
						// _id, and that row id is returned.
						if (cursor.moveToNext()) {
							return this.appAdapter.update(TABLE_NAME, cv, TABLE_COLUMNS[0] + " = " + _id, null);
						} else {
							return (int)this.appAdapter.insert(TABLE_NAME, cv);
						}
					}
				} else {
					return (int)this.appAdapter.insert(TABLE_NAME, vv2Content(vv_log));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (this.appAdapter != null)
				this.appAdapter.release(cursor);
		}
		return ERROR;
	}
	
	public boolean delete(Stat sObj) {
		boolean result = false;
		if (sObj != null) {
			try {
				this.appAdapter.openWithWriteMethod();
				if(!this.appAdapter.isOpen()) return result;
				// Deletes the row whose id matches the Stat's _id and returns the adapter's
				// result.
				return this.appAdapter.delete(TABLE_NAME, TABLE_COLUMNS[0] + " = " + sObj._id);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (this.appAdapter != null)
					this.appAdapter.release(null);
			}
		}
		return result;
	}
	
	public boolean delete(List<Stat> list) {
		boolean result = false;
		if (!StringUtils.isEmptyList(list)) {
			 int len = list.size();
			 StringBuffer selection = new StringBuffer();
			 Stat sObj;
			 // Builds a selection joined with OR, skipping null entries. For example, ids 3 and 7
			 // give "id = 3 OR id = 7".
			 for (int i = 0; i < len; i++) {
				sObj = list.get(i);
				if (sObj != null) {
					selection.append(TABLE_COLUMNS[0]).append(" = ").append(sObj._id);
					if (i != len - 1) {
						selection.append(" OR ");
					}
				}
			 }
			 try {
					this.appAdapter.openWithWriteMethod();
					if(!this.appAdapter.isOpen()) return result;
					return this.appAdapter.delete(TABLE_NAME, selection.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (this.appAdapter != null)
						this.appAdapter.release(null);
				}
		}
		return result;
	}

	protected ContentValues vv2Content(String vv_log) {
		ContentValues cv = new ContentValues();
		if (!StringUtils.isEmpty(vv_log)) {
			cv.put(TABLE_COLUMNS[1], vv_log);
			// Stamps update_time with the current time, formatted by the dateFormat field. An
			// empty log leaves cv empty.
			cv.put(TABLE_COLUMNS[2], dateFormat.format(new Date()));
		}
		return cv;
	}
}

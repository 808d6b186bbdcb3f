/*
 * Stores navigation entries in nav_tbl. getNavInfo reads every row into Nav objects.
 * addAndUpdateNavByMore opens the database for writing once and upserts each Nav by c_id through
 * addAndUpdateNavByOne, which reuses that open connection.
 */
package org.velreren.android.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Nav;
import org.velreren.android.video.database.adapter.AppAdapter;

/**
 * 导航表(nav_tbl)的读写
 */
public class NavOperator extends DebugLog {
	
	public static final String TABLE_NAME = "nav_tbl";
	protected static final String[] TABLE_COLUMNS = {"id", "c_id", "c_name", "c_order" }; //列名
	
	public static final String CREATE_TABLE_SQL = new StringBuffer()
	.append("create table ")
	.append(TABLE_NAME)
	.append("(")
	.append(TABLE_COLUMNS[0]).append(" integer primary key, ")
	.append(TABLE_COLUMNS[1]).append(" integer, ")
	.append(TABLE_COLUMNS[2]).append(" text, ")
	.append(TABLE_COLUMNS[3]).append(" integer")
	.append(");").toString();
			

	protected final String TAG = getClass().getSimpleName();
	protected static final int ERROR = -1;
	protected AppAdapter appAdapter = null;

	public NavOperator(Context context) {
		appAdapter = new AppAdapter(context);
	}
	
	/**
	 * 读取全部导航信息
	 * @return:List<Nav>  返回list对象
	 */
	public List<Nav> getNavInfo() {
		// Returns null when the database is not open or on an exception, and an empty list when
		// the cursor is null; the id column is not copied into Nav.
		Cursor cursor = null;
		try {
			appAdapter.openWithReadMethod();
			if (!appAdapter.isOpen()) {
				return null;
			}
			// 查询数据库
			cursor = appAdapter.query(true, TABLE_NAME, null, null,
					null, null, null, null, null);
			List<Nav> result = new ArrayList<Nav>();

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Nav nav = new Nav();
					
					// nav id
					nav.cId = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[1]));
					// nav name
					nav.cName = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[2]));
					// nav order
					nav.cOrder = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[3]));

					result.add(nav);
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(appAdapter != null) {
				appAdapter.release(cursor);
			}
		}
	}
	
	
	/**
	 * 添加导航, 如果存在就更新
	 * @param nav:要插入的导航
	 * @return:int  返回状态码
	 */
	public int addAndUpdateNavByOne(Nav nav) {
		// Upsert keyed on c_id that does not open the database itself; it runs inside the
		// connection opened by addAndUpdateNavByMore. Returns -1 for a null nav or cursor, and -3
		// on an exception.
		if (nav == null) {
			return -1;
		}

		if (appAdapter == null) {
			return -1;
		}
		Cursor cursor = null;
		try {
			cursor = appAdapter.query(true, TABLE_NAME, new String[] { TABLE_COLUMNS[0]},
					new StringBuilder(TABLE_COLUMNS[1]).append("='").append(nav.cId).append("'").toString(), null, null, null, null, null);
			
			// All three fields are written unconditionally, so a null cName overwrites a stored
			// name on update.
			ContentValues values = new ContentValues();
			values.put(TABLE_COLUMNS[1], nav.cId);//id
			values.put(TABLE_COLUMNS[2], nav.cName);//name
			values.put(TABLE_COLUMNS[3], nav.cOrder);//order
			
			if(cursor == null) {
				return -1;
			}

			int result = 0;
			// A row with the same c_id is updated; otherwise a new row is inserted and its insert
			// result is cast to int.
			if (cursor.moveToNext()) {
				result = appAdapter.update(
						TABLE_NAME,
						values,
						new StringBuilder(TABLE_COLUMNS[1])
								.append("=").append(nav.cId).toString(), null);
			} else {
				result = (int) appAdapter.insert(TABLE_NAME, values);
			}

			appAdapter.release(cursor, false);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		} finally {
			if(appAdapter != null) {
				appAdapter.release(cursor, false);
			}
		}
	}
	
	/**
	 * 批量插入或更新
	 * @param nList:插入的导航 list
	 * @return:int  返回状态码
	 */
	public int addAndUpdateNavByMore(List<Nav> nList) {
		// Returns -1 for an empty list and -3 if the write open fails. Otherwise it sums the
		// per-item results: e.g. two single-row updates plus a null entry give 1 + 1 - 1 = 1.
		if (nList == null || nList.size() < 1) {
			return -1;
		} else {
			try {
				appAdapter.openWithWriteMethod();
				if (!appAdapter.isOpen()) {
					return -3;
				}
				int result = 0;

				if(nList != null && nList.size() > 0) {
					for (Nav nav : nList) {
						result += addAndUpdateNavByOne(nav);
					}
				}
				
				return result;
			} finally {
				if(appAdapter != null) {
					appAdapter.release(null,true);
				}
			}
		}
	}
}

/*
 * Stores per-user playback records in the rc_tbl SQLite table through an AppAdapter, and converts
 * between table rows and RC objects. Lookups build a WHERE clause from the album id, album name,
 * tv id and an optional user id, doubling single quotes in string values, then map the first row
 * with cursor2RC. saveOrUpdate queries for a row with the same key and then either updates it or
 * inserts a new row built by rc2ContentValues. getLocalRc returns a user's records newest first
 * and deletes those beyond MAX_RECORD. Each database method releases the adapter in a finally
 * block, passing its cursor when it has one.
 */
package org.velreren.android.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velreren.android.corejar.databaseAgent.RCRecordOperatorAgent;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.database.adapter.AppAdapter;

/**
 * 播放记录
 * */
public class RCRecordOperator extends DebugLog implements RCRecordOperatorAgent
{
    protected static final String TAG = RCRecordOperator.class.getSimpleName();

    /**
     * Returned by saveOrUpdate for a null record, a null cursor or values, a failed open, or an
     * exception.
     */
    protected static final int ERROR = -1;

    /**
     * Database helper created in the constructor; each method opens it for reading or writing
     * itself and releases it afterwards.
     */
    protected AppAdapter appAdapter = null;

    /**
     * Table used by CREATE_TABLE_SQL and by every query, update, insert and delete in this class.
     */
    public static final String TABLE_NAME = "rc_tbl";

    /** 数据库字段 */
    protected static final String[] TABLE_COLUMNS = new String[]
    {
            "id", "tvId", "videoId", "videoName", "videoPlayTime", "videoDuration",
            "albumId", "albumName", "addtime", "terminalId", "channelId", "nextVideoUrl", "allSet",
            "nextTvid", "isUpload", "userId", "imgUrl", "score", "focus", "update_time"
    };

    /**
     * 创建播放记录表
     * */
    public static final String CREATE_TABLE_SQL = new StringBuffer().append(
            "create table ").append(TABLE_NAME).append("(")
            .append(TABLE_COLUMNS[0]).append(" integer primary key, ")
            .append(TABLE_COLUMNS[1]).append(" integer, ")
            .append(TABLE_COLUMNS[2]).append(" text, ")
            .append(TABLE_COLUMNS[3]).append(" text, ")
            .append(TABLE_COLUMNS[4]).append(" long, ")
            .append(TABLE_COLUMNS[5]).append(" long, ")
            .append(TABLE_COLUMNS[6]).append(" integer, ")
            .append(TABLE_COLUMNS[7]).append(" text, ")
            .append(TABLE_COLUMNS[8]).append(" long, ")
            .append(TABLE_COLUMNS[9]).append(" integer, ")
            .append(TABLE_COLUMNS[10]).append(" integer, ")
            .append(TABLE_COLUMNS[11]).append(" text, ")
            .append(TABLE_COLUMNS[12]).append(" integer, ")
            .append(TABLE_COLUMNS[13]).append(" integer, ")
            .append(TABLE_COLUMNS[14]).append(" integer, ")
            .append(TABLE_COLUMNS[15]).append(" text, ")
            .append(TABLE_COLUMNS[16]).append(" text, ")
            .append(TABLE_COLUMNS[17]).append(" text, ")
            .append(TABLE_COLUMNS[18]).append(" text, ")
            .append(TABLE_COLUMNS[19]).append(" datetime);")
            .toString();

    /**
     * Cap applied by getLocalRc: once a user has more than 20 rows, the entries beyond the 20
     * newest by addtime are deleted from the table and dropped from the returned list.
     */
    public static final int MAX_RECORD = 20;

    /**
     * Only builds the adapter; each method opens it before touching the table.
     */
    public RCRecordOperator(Context context)
    {
        this.appAdapter = new AppAdapter(context);
    }

    /**
     * 根据albumId获取本地播放记录
     * */
    public RC getLocalRCByAlbumID(int albumID, String uid)
    {
        // Clause passed to getRC. For example, albumID 42 and uid "o'k" give albumId = '42' and
        // userId = 'o''k'. The user condition is added only when uid is non-empty, so an empty uid
        // matches records of all users.
        StringBuffer mWhere = new StringBuffer();
        mWhere.append(TABLE_COLUMNS[6]).append(" = '").append(albumID).append("'");
        if(!StringUtils.isEmpty(uid))
        {
            mWhere.append(" and ").append(TABLE_COLUMNS[15]).append(" = '").append(uid.replace("'", "''")).append("'");
        }
        
        return getRC(mWhere.toString());
    }
    
    /**
     * 根据albumId,albumTitle获取本地播放记录
     * */
    public RC getLocalRCByAlbumIDAndAlbumTitle(int albumID, String uid, String albumTitle)
    {
        // Same as getLocalRCByAlbumID, plus a match on albumName. String.valueOf turns a null
        // title into the text "null", so the replace call does not fail on null.
        StringBuffer mWhere = new StringBuffer();
        mWhere.append(TABLE_COLUMNS[6]).append(" = '").append(albumID).append("'")
        .append(" and ").append(TABLE_COLUMNS[7]).append(" = '")
        .append(String.valueOf(albumTitle).replace("'", "''")).append("'");
        if(!StringUtils.isEmpty(uid))
        {
            mWhere.append(" and ").append(TABLE_COLUMNS[15]).append(" = '").append(uid.replace("'", "''")).append("'");
        }
        
        return getRC(mWhere.toString());
    }
    
    /**
     * 根据查询条件获取本地观看记录
     * */
    protected RC getRC(String mWhere)
    {
        // A null or empty clause returns null instead of querying every row.
        if (StringUtils.isEmpty(mWhere)) return null;

        Cursor cursor = null;
        try
        {
            // If the adapter cannot be opened, no query runs and the method falls through to
            // return null.
            appAdapter.openWithReadMethod();
            if (appAdapter.isOpen())
            {
                // Rows are sorted by addtime descending, so when several rows match (for example
                // when no uid was given), the most recently added one is returned.
                cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, mWhere, null, null, null,
                        new StringBuilder().append(TABLE_COLUMNS[8]).append(" desc").toString(), null);
                if (null != cursor)
                {
                    if (cursor.moveToNext())
                    {
                        // Returning inside the try still runs the finally block, so the cursor is
                        // released before the RC reaches the caller.
                        return cursor2RC(cursor);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are only logged and the method returns null, so callers see a failure the
            // same way as no match.
            Log(new StringBuilder().append("Exception::").append(e.toString()).toString());
        }
        finally
        {
            if (appAdapter != null)
            {
                appAdapter.release(cursor);
            }
        }
        return null;
    }
    
    /**
     * 根据tvid获取本地观看记录
     * */
    public RC getLocalRcByTvID(int tvID, String uid)
    {
        // No sort order is given here, so with several matching rows the record returned is
        // whichever row the cursor yields first.
        Cursor cursor = null;
        try
        {
            appAdapter.openWithReadMethod();
            if (!appAdapter.isOpen())
            {
                return null;
            }
            
            // tvID is appended unquoted, for example tvId = 1001, while the album lookups quote
            // their number.
            String where = new StringBuilder().append(TABLE_COLUMNS[1])
                    .append(" = ").append(tvID).toString();
            if (!StringUtils.isEmpty(uid)) {
                where += (" and " + TABLE_COLUMNS[15] + " = '" + uid.replace("'", "''") + "'");
            }
            cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, where, null, null, null, null, null);
            if (null != cursor)
            {

                if (cursor.moveToNext())
                {
                    return cursor2RC(cursor);
                }
            }
        }
        catch (Exception e)
        {
            Log(new StringBuilder().append("Exception::").append(e.toString()).toString());
        }
        finally
        {
            if (appAdapter != null)
            {
                appAdapter.release(cursor);
            }
        }
        return null;
    }

    /**
     * 获得本地的播放记录
     * */
    @Override
    public List<RC> getLocalRc(String user)
    {
        // This list is returned even on failure; an exception leaves it empty or partly filled.
        List<RC> mRcObjList = new ArrayList<RC>();

        Cursor cursor = null;
        try
        {
            appAdapter.openWithReadMethod();
            if (appAdapter.isOpen())
            {
                // Unlike the lookups, which drop the user condition for an empty uid, this query
                // always filters on userId, using the value after maskNull and String.valueOf.
                user = StringUtils.maskNull(user);
                cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, new StringBuilder().append(TABLE_COLUMNS[15])
                        .append(" = '").append(String.valueOf(user).replace("'", "''")).append("'").toString(), null, null, null, new StringBuilder().append(TABLE_COLUMNS[8])
                        .append(" desc").toString(), null);

                if (null != cursor)
                {
                    // Rows arrive ordered by addtime descending, so the list runs from newest to
                    // oldest.
                    while (cursor.moveToNext())
                    {
                        RC rcObj = cursor2RC(cursor);
                        if (rcObj != null)
                        {
                            mRcObjList.add(rcObj);
                        }
                    }
                    
                    // Nothing is trimmed while the list holds at most MAX_RECORD entries.
                    if(StringUtils.isEmptyList(mRcObjList) || mRcObjList.size() <= MAX_RECORD)
                    {
                        
                    }
                    else
                    {
                        // 超出上限的旧记录从末尾删除
                        int listNum = mRcObjList.size();
                        // Each pass takes the current last entry, which is the oldest, deletes its
                        // row by userId and tvId, and removes it from the list. For example, 23
                        // records run three passes and leave 20.
                        for(int i = MAX_RECORD; i<listNum; i++)
                        {
                            RC rcObj = mRcObjList.get(mRcObjList.size()-1);
                            if(rcObj != null)
                            {
                                deleteRc(rcObj.userId, rcObj.tvId);
                                mRcObjList.remove(mRcObjList.size()-1);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log(new StringBuilder().append("Exception::").append(e.toString()).toString());
        }
        finally
        {
            if (appAdapter != null)
            {
                appAdapter.release(cursor);
            }
        }
        return mRcObjList;
    }

    /**
     * 保存或者更新播放记录
     * @param rcObj 视频观看记录对象
     * @param byAlbum 是否从albumId获取对象
     * */
    @Override
    public int saveOrUpdate(RC rcObj, boolean byAlbum)
    {
        if (rcObj == null)
        {
            return ERROR;
        }

        Cursor cursor = null;
        try
        {
            appAdapter.openWithWriteMethod();
            if (appAdapter.isOpen())
            {
                // The key selects the existing row: by albumId when byAlbum is true, otherwise by
                // tvId, narrowed to the record's userId when it has one. The same clause is reused
                // for the update, so every row that matches it is overwritten.
                String idKey = "";
                
                if(byAlbum)
                {
                    idKey = new StringBuilder().append(TABLE_COLUMNS[6]).append(" = ").append(rcObj.albumId).toString();
                }
                else
                {
                    idKey = new StringBuilder().append(TABLE_COLUMNS[1]).append(" = ").append(rcObj.tvId).toString();
                }

                if (!StringUtils.isEmpty(rcObj.userId))
                {
                    idKey += (" and " + TABLE_COLUMNS[15] + " = '" + rcObj.userId.replace("'", "''") + "'");
                }
                cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, idKey, null, null, null,
                        null, null);

                ContentValues contentValues = rc2ContentValues(rcObj);
                if (cursor == null || contentValues == null)
                {
                    return ERROR;
                }

                // One matching row is enough to choose update, and the adapter's update result
                // goes straight to the caller.
                if (cursor.moveToNext())
                {
                    return appAdapter.update(TABLE_NAME, contentValues, idKey, null);
                }
                else
                {
                    // No matching row, so a new record is inserted. The returned row id is cast to
                    // int.
                    // A failed insert yields -1, which equals ERROR.
                    return (int) appAdapter.insert(TABLE_NAME, contentValues);
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are printed and the method ends with ERROR.
            e.printStackTrace();
        }
        finally
        {
            if (appAdapter != null)
            {
                appAdapter.release(cursor);
            }
        }

        return ERROR;
    }

    /**
     * 根据tvid删除播放记录
     * */
    @Override
    public boolean deleteRc(String user, int tvID)
    {
        // Builds the clause from the user and, when tvID is positive, the tvId. For example, user
        // "u1" and tvID 7 give userId = 'u1' and tvId = '7'.
        try
        {
            appAdapter.openWithWriteMethod();

            if (!appAdapter.isOpen())
            {
                return false;
            }

            StringBuffer whereCondition = new StringBuffer();
            user = StringUtils.maskNull(user);
            if (!StringUtils.isEmpty(user))
            {
                whereCondition.append(TABLE_COLUMNS[15]).append(" = ")
                        .append("'").append(user.replace("'", "''")).append("'");
            }
            
            // A tvID of zero or less leaves out the tvId condition, so the call deletes every
            // record of that user.
            if(tvID > 0)
            {
                whereCondition.append(whereCondition.length() > 0 ? " and " : "")
                .append(TABLE_COLUMNS[1])
                .append(" = ").append("'").append(tvID).append("'");
            }

            return appAdapter.delete(TABLE_NAME, whereCondition.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (appAdapter != null)
            {
                // release is given null because this method opens no cursor.
                appAdapter.release(null);
            }
        }
        return false;
    }

    /**
     * Deletes by tvId only, joining one condition per record with OR; for example, tvIds 5 and 9
     * give tvId = '5' OR tvId = '9'. userId is not part of the match. An empty or null list
     * returns false without opening the database.
     */
    public boolean deleteRc(List<RC> mRObjList)
    {
        if(!StringUtils.isEmptyList(mRObjList))
        {
            int len = mRObjList.size();
            StringBuffer whereCondition = new StringBuffer();
            for(int i = 0; i<len; i++)
            {
                RC rObj = mRObjList.get(i);
                if(rObj != null)
                {
                    whereCondition.append(TABLE_COLUMNS[1])
                    .append(" = ").append("'").append(rObj.tvId).append("'");
                    
                    if(i != len -1)
                    {
                        whereCondition.append(" OR ");
                    }
                }
            }
            
            try
            {
                appAdapter.openWithWriteMethod();

                if (!appAdapter.isOpen())
                {
                    return false;
                }

                return appAdapter.delete(TABLE_NAME, whereCondition.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (appAdapter != null)
                {
                    appAdapter.release(null);
                }
            }
        }
        
        return false;
    }

    /**
     * Maps an RC to column values for insert or update. The id column is left out, so SQLite
     * assigns it on insert as the integer primary key.
     */
    protected ContentValues rc2ContentValues(RC rcObj)
    {
        ContentValues v = new ContentValues();
        if (rcObj != null)
        {
            v.put(TABLE_COLUMNS[1], rcObj.tvId);
            v.put(TABLE_COLUMNS[2], rcObj.videoId);
            v.put(TABLE_COLUMNS[3], rcObj.videoName);
            v.put(TABLE_COLUMNS[4], rcObj.videoPlayTime);
            v.put(TABLE_COLUMNS[5], rcObj.videoDuration);
            v.put(TABLE_COLUMNS[6], rcObj.albumId);
            v.put(TABLE_COLUMNS[7], rcObj.albumName);
            v.put(TABLE_COLUMNS[8], rcObj.addtime);
            v.put(TABLE_COLUMNS[9], rcObj.terminalId);
            v.put(TABLE_COLUMNS[10], rcObj.channelId);
            v.put(TABLE_COLUMNS[11], rcObj.nextVideoUrl);
            v.put(TABLE_COLUMNS[12], rcObj.allSet);
            v.put(TABLE_COLUMNS[13], rcObj.nextTvid);
            v.put(TABLE_COLUMNS[14], rcObj.isUpload);
            v.put(TABLE_COLUMNS[15], rcObj.userId);
            v.put(TABLE_COLUMNS[16], rcObj._img);
            v.put(TABLE_COLUMNS[17], rcObj._sc);
            v.put(TABLE_COLUMNS[18], rcObj.tvfcs);
            // update_time is stamped with the current time at conversion, formatted by dateFormat,
            // rather than taken from the record.
            v.put(TABLE_COLUMNS[19], dateFormat.format(new Date()));
        }

        return v;
    }
    
    /**
     * 观看记录cursor转对象
     * */
    protected RC cursor2RC(Cursor mCursor)
    {
        // Reads the cursor's current row by column name; id and update_time are not copied back. A
        // null cursor yields an empty RC, never null.
        RC rcObj = new RC();
        if (mCursor != null)
        {
            rcObj.tvId = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[1]));
            rcObj.videoId = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[2]));
            rcObj.videoName = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[3]));
            rcObj.videoPlayTime = mCursor.getLong(mCursor.getColumnIndex(TABLE_COLUMNS[4]));
            rcObj.videoDuration = mCursor.getLong(mCursor.getColumnIndex(TABLE_COLUMNS[5]));
            rcObj.albumId = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[6]));
            rcObj.albumName = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[7]));
            rcObj.addtime = mCursor.getLong(mCursor.getColumnIndex(TABLE_COLUMNS[8]));
            rcObj.terminalId = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[9]));
            rcObj.channelId = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[10]));
            rcObj.nextVideoUrl = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[11]));
            rcObj.allSet = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[12]));
            rcObj.nextTvid = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[13]));
            rcObj.isUpload = mCursor.getInt(mCursor.getColumnIndex(TABLE_COLUMNS[14]));
            rcObj.userId = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[15]));
            rcObj._img = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[16]));
            rcObj._sc = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[17]));
            rcObj.tvfcs = mCursor.getString(mCursor.getColumnIndex(TABLE_COLUMNS[18]));
        }

        return rcObj;
    }

}

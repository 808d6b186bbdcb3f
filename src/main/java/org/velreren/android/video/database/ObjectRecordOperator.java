/*
 * Stores four fixed records in the object_tbl table, each in its own row keyed by a constant id: a
 * serialized category list, a preload sort string, a search hot-keys string and a help-info
 * string. Every public method builds an "id=N" where clause, opens the adapter for reading or
 * writing and runs one query. Write methods update the row if it exists and insert it otherwise.
 * Read methods take the first matching row's payload column. The cursor is released in a finally
 * block. Hot keys and help info also carry the date they were written, and reads return them only
 * when that date matches today's formatted date.
 */
package org.velreren.android.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hessian._C;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.databaseAgent.ObjectRecordAgent;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.database.adapter.AppAdapter;

/**
 * Implements the ObjectRecordAgent contract on top of the adapter. Each instance holds its own
 * adapter, and each method opens it before use.
 */
public class ObjectRecordOperator extends DebugLog implements ObjectRecordAgent
{
    public static final String TABLE_NAME = "object_tbl";
    
    /**
     * Maps each record kind to the fixed id of its row (1 to 4). These ids are written into the id
     * column and into every where clause, so changing one orphans any row already stored under the
     * old id.
     */
    private static Map<String, Integer> dictionaryMap = new HashMap<String, Integer>();
    
    private static final String CATEGORY_KEY = "CATEGORY_KEY";
    private static final String PRELOAD_KEY = "PRELOAD_KEY";
    private static final String SEARCH_HOT_KEY = "SEARCH_HOT_KEY";
    private static final String HELP_INFO_KEY ="HELP_INFO_KEY";
    
    private static final String EQ = "=";
    private static final String AND = " and ";
    
    static
    {
        dictionaryMap.put(CATEGORY_KEY, 1);
        dictionaryMap.put(PRELOAD_KEY, 2);
        dictionaryMap.put(SEARCH_HOT_KEY, 3);
        dictionaryMap.put(HELP_INFO_KEY, 4);
    }
    
    /**
     * Column order matters: index 0 is the key, 1 the payload and 2 the write date, and every
     * method addresses columns by these indexes.
     */
    private static final String[] TABLE_COLUMNS = 
    { 
        "id",
        "blob", 
        "create_time"
    };

    /**
     * Produces "create table object_tbl(id integer primary key, blob blob, create_time date);".
     */
    public static String CREATE_TABLE_SQL = new StringBuffer()
                                                    .append("create table ")
                                                    .append(TABLE_NAME)
                                                    .append("(")
                                                    .append(TABLE_COLUMNS[0])
                                                    .append(" integer primary key, ")
                                                    .append(TABLE_COLUMNS[1])
                                                    .append(" blob, ")
                                                    .append(TABLE_COLUMNS[2])
                                                    .append(" date);")
                                                    .toString();

    private AppAdapter appAdapter;

    /**
     * Builds the adapter from the given context; the database is opened only inside each call.
     */
    public ObjectRecordOperator(Context context)
    {
        appAdapter = new AppAdapter(context);
    }

    /**
     * Returns the category list stored in row 1, or null when the adapter will not open, the row
     * is missing, its blob is null, or any step throws.
     */
    public List<_C> getCategoryInfo()
    {
        Cursor cursor = null;
        // Evaluates to "id=1", so at most one row can match.
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                                         .append(EQ)
                                         .append(dictionaryMap.get(CATEGORY_KEY))
                                         .toString();

        try
        {
            appAdapter.openWithReadMethod();
            
            if (!appAdapter.isOpen())
            {
                return null;
            }

            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            { TABLE_COLUMNS[1] }, where, null, null, null, null, null);

            if (null == cursor || !cursor.moveToNext())
            {
                return null;
            }

            // Deserializes the blob in column 0 of the cursor, which is the only selected column.
            return blob2Object(cursor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }

        return null;
    }

    /**
     * Returns -1 for a null or empty list or a null cursor, -3 when the adapter fails to open, and
     * otherwise the update count or the inserted id as an int. Unlike the read methods, this has
     * no catch, so exceptions reach the caller after the cursor is released.
     */
    @Override
    public int addAndUpdateCategoryInfo(List<_C> cArray)
    {
        if (null == cArray || cArray.size() < 1)
        {
            return -1;
        }

        Cursor cursor = null;
        int result = -1;
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                                         .append(EQ)
                                         .append(dictionaryMap.get(CATEGORY_KEY))
                                         .toString();
        try
        {
            appAdapter.openWithWriteMethod();

            if (!appAdapter.isOpen())
            {
                return -3;
            }
            
            // Queries only the id column, because this query just checks whether row 1 exists.
            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            { TABLE_COLUMNS[0] }, where, null, null, null, null, null);
            // The values include id 1 on both paths, so an insert creates exactly the row that
            // later reads select. create_time is never set, so an insert leaves it null and an
            // update leaves it unchanged.
            ContentValues contentValues = params2ContentValues(cArray);

            if(cursor == null)
            {
                return result;
            }
            
            // An existing row is overwritten in place. Without this check, a second insert would
            // collide with the primary key.
            if (cursor.moveToNext())
            {
                result = appAdapter.update(TABLE_NAME, contentValues, where, null);
            }
            else
            {
                result = (int) appAdapter.insert(TABLE_NAME, contentValues);
            }

        }
        finally
        {
            if (null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }

        return result;
    }

    /**
     * Reads the string held in row 2's payload column. No date filter applies, so a stored value
     * stays readable until it is replaced.
     */
    @Override
    public String getPreLoadSort()
    {
        Cursor cursor = null;
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                                         .append(EQ)
                                         .append(dictionaryMap.get(PRELOAD_KEY))
                                         .toString();

        try
        {
            appAdapter.openWithReadMethod();

            if (!appAdapter.isOpen())
            {
                return null;
            }

            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            { TABLE_COLUMNS[1] }, where, null, null, null, null, null);

            if (null == cursor || !cursor.moveToNext())
            {
                return null;
            }
            
            // The string was written into the blob column and is read back as text.
            return cursor.getString(0);
        }
        catch(Exception e)
        {
          e.printStackTrace();  
        }
        finally
        {
            if (null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }
        
        return null;
    }

    /**
     * Same upsert flow and return codes as the category write, keyed on id 2. An empty or null
     * string is rejected with -1 before the database is touched.
     */
    @Override
    public int addAndUpdatePreLoadSort(String preloadSort)
    {
        if(StringUtils.isEmpty(preloadSort))
        {
            return -1;
        }
        
        Cursor cursor = null;
        int result = -1;
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                  .append(EQ)
                  .append(dictionaryMap.get(PRELOAD_KEY))
                  .toString();

        try
        {
            appAdapter.openWithWriteMethod();

            if (!appAdapter.isOpen())
            {
                return -3;
            }
            
            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            { TABLE_COLUMNS[0] }, where, null, null, null, null, null);
            ContentValues v = new ContentValues();
            v.put(TABLE_COLUMNS[0], dictionaryMap.get(PRELOAD_KEY));
            // Only a non-empty string reaches this line, because the isEmpty check has already
            // returned for empty input.
            v.put(TABLE_COLUMNS[1], StringUtils.toStr(preloadSort, ""));
            
            if(cursor == null)
            {
                return result;
            }
            
            if(cursor.moveToNext())
            {
                result = appAdapter.update(TABLE_NAME, v, where, null);
            }
            else
            {
                result = (int)appAdapter.insert(TABLE_NAME, v);
            }
        }
        finally
        {
            if (null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }
        
        return result;
    }
    
    /**
     * Returns the hot-keys string only if row 3 was written on a day whose stored date string
     * equals today's "yyyy-MM-dd" string. A row from an earlier day yields null, just like a
     * missing row.
     */
    public String getSearchHotKeys()
    {
        Cursor cursor = null;
        // Produces "id=3 and create_time=?", and the date is bound as a selection argument.
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                                         .append(EQ)
                                         .append(dictionaryMap.get(SEARCH_HOT_KEY))
                                         .append(AND)
                                         .append(TABLE_COLUMNS[2])
                                         .append(EQ)
                                         .append("?")
                                         .toString();

        try
        {
            appAdapter.openWithReadMethod();

            if (!appAdapter.isOpen())
            {
                return null;
            }

            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            { TABLE_COLUMNS[1] }, where, new String[]
            { Utility.formatDate("yyyy-MM-dd") }, null, null, null, null);

            if (null == cursor || !cursor.moveToNext())
            {
                return null;
            }
            
            // Hot keys are stored as a string, so they are read back with getString.
            return cursor.getString(0);
        }
        catch(Exception e)
        {
          e.printStackTrace();  
        }
        finally
        {
            if (null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }
        
        return null;
    }
    
    /**
     * Upserts row 3 and stamps it with the current date, which is what makes it visible to
     * getSearchHotKeys for that day. The return codes match the other writes: -1 for empty input
     * or a null cursor, -3 for an unopened adapter.
     */
    public int updateSearchHotKeys(String mHotKeys)
    {
        if(StringUtils.isEmpty(mHotKeys))
        {
            return -1;
        }
        
        Cursor cursor = null;
        int result = -1;
        // Unlike the read, this clause has no date condition, so a write on a new day overwrites
        // the previous day's row instead of adding another.
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                  .append(EQ)
                  .append(dictionaryMap.get(SEARCH_HOT_KEY))
                  .toString();

        try
        {
            appAdapter.openWithWriteMethod();

            if (!appAdapter.isOpen())
            {
                return -3;
            }
            
            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            { TABLE_COLUMNS[0] }, where, null, null, null, null, null);
            ContentValues v = new ContentValues();
            v.put(TABLE_COLUMNS[0], dictionaryMap.get(SEARCH_HOT_KEY));
            v.put(TABLE_COLUMNS[1], StringUtils.toStr(mHotKeys, ""));
            // The stamp comes from the inherited dateFormat, while the read compares against
            // Utility.formatDate("yyyy-MM-dd"). A stored row is found only if both produce the
            // same text for the same day.
            v.put(TABLE_COLUMNS[2], dateFormat.format(new Date()));
            
            if(cursor == null)
            {
                return result;
            }
            
            if(cursor.moveToNext())
            {
                result = appAdapter.update(TABLE_NAME, v, where, null);
            }
            else
            {
                result = (int)appAdapter.insert(TABLE_NAME, v);
            }
        }
        finally
        {
            if (null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }
        
        return result;
    }
    
    /**
     * Same day-scoped lookup as getSearchHotKeys, but for row 4. It returns null on a missing,
     * stale or unreadable row and on any exception.
     */
    public String getHelpInfo()
    {
        Cursor cursor = null;
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                                         .append(EQ)
                                         .append(dictionaryMap.get(HELP_INFO_KEY))
                                         .append(AND)
                                         .append(TABLE_COLUMNS[2])
                                         .append(EQ)
                                         .append("?")
                                         .toString();

        try
        {
            appAdapter.openWithReadMethod();

            if (!appAdapter.isOpen())
            {
                return null;
            }

            // Binds today's date into the single "?" of "id=4 and create_time=?".
            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            { TABLE_COLUMNS[1] }, where, new String[]
            { Utility.formatDate("yyyy-MM-dd") }, null, null, null, null);

            if (null == cursor || !cursor.moveToNext())
            {
                return null;
            }
            
            return cursor.getString(0);
        }
        catch(Exception e)
        {
          e.printStackTrace();  
        }
        finally
        {
            if (null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }
        
        return null;
    }
    
    /**
     * Upserts row 4 with the help text and today's date, following the same steps and return codes
     * as updateSearchHotKeys.
     */
    @Override
    public int updateHelpInfo(String mHelpInfo)
    {
        if(StringUtils.isEmpty(mHelpInfo))
        {
            return -1;
        }
        
        Cursor cursor = null;
        int result = -1;
        String where = new StringBuffer().append(TABLE_COLUMNS[0])
                  .append(EQ)
                  .append(dictionaryMap.get(HELP_INFO_KEY))
                  .toString();
        
        try
        {
            appAdapter.openWithWriteMethod();
            
            if(!appAdapter.isOpen())
            {
                return - 3;
            }
            
            cursor = appAdapter.query(true, TABLE_NAME, new String[]
            {TABLE_COLUMNS[0]} , where, null, null, null, null, null);
            ContentValues v = new ContentValues();
            v.put(TABLE_COLUMNS[0], dictionaryMap.get(HELP_INFO_KEY));
            v.put(TABLE_COLUMNS[1], StringUtils.toStr(mHelpInfo, ""));
            // Refreshing the date on every write keeps the record visible to getHelpInfo for the
            // rest of the current day.
            v.put(TABLE_COLUMNS[2], dateFormat.format(new Date()));
            
            if(cursor == null)
            {
                return result;
            }
            
            if(cursor.moveToNext())
            {
                result = appAdapter.update(TABLE_NAME, v, where, null);
            }
            else
            {
                result = (int)appAdapter.insert(TABLE_NAME, v);
            }
        }
        finally
        {
            if(null != appAdapter)
            {
                appAdapter.release(cursor);
            }
        }
        
        return result;
    }
        
    /**
     * Converts the blob back into the list. The unchecked cast assumes the bytes were produced by
     * params2ContentValues from a List of _C.
     */
    @SuppressWarnings("unchecked")
    private List<_C> blob2Object(Cursor cursor)
    {
        byte[] binaryBuffer = cursor.getBlob(0);
        // A null blob gives null rather than an exception. A failure inside byteArray2Object is
        // caught by getCategoryInfo, which then returns null.
        return null == binaryBuffer ? null : (List<_C>) Utility.byteArray2Object(binaryBuffer);
    }

    /**
     * Packs the list into row 1's id and the payload column; the date is left unset in the
     * returned values.
     */
    private ContentValues params2ContentValues(List<_C> data)
    {
        ContentValues v = new ContentValues();
        v.put(TABLE_COLUMNS[0], dictionaryMap.get(CATEGORY_KEY));
        // The whole list is stored as one serialized value. Any change to _C's serialized form can
        // make stored bytes unreadable by blob2Object.
        v.put(TABLE_COLUMNS[1], Utility.object2ByteArray(data));
        return v;
    }
}

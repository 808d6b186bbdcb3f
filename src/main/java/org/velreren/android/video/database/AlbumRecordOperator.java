/*
 * Caches video albums in the album_tbl SQLite table through an AppAdapter that each instance
 * creates. Reads filter on the _id column with an OR-joined where clause. Each row becomes a _S
 * when its f_p is non-empty and a plain _A otherwise, keyed by album id. The single-id read wraps
 * the batch read and can attach other tv entries taken from tv_tbl. Writes go through
 * addAndUpdateAlbumByMore, which opens the database for writing once and then upserts each record
 * by _id, so the private per-record methods rely on that open connection. Sentinel values -1 and
 * -2 and null strings are left out of written rows.
 */
package org.velreren.android.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hessian._A;
import hessian._S;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.databaseAgent.AlbumRecordAgent;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.database.adapter.AppAdapter;

/**
 * 视频album缓存表(album_tbl)的读写
 */
public class AlbumRecordOperator implements AlbumRecordAgent {

	public static final String TABLE_NAME = "album_tbl";
	/**
	 * Column positions matter: the schema and the write mapping address columns by index, with 0
	 * as the row key and 1 as the album id, so inserting a name shifts every later index.
	 */
	public static final String[] TABLE_COLUMNS = { "id","_id", "_cid", "_vt", "up","down","_ip","_tvs","_pc","_dl",
		"t_pc","is_h","is_n","p_s","tvfcs" ,"_t" , "_img" , "_sc" , "tag" , "_dn" , "_da" , "_ma" , "_as", "_ct", "year" , "desc",
		"clm", "cn_year", "qiyi_year", "fst_time", "ad", "f_p", "f_t", "f_d", "a_pro", "tv_pro", "tv_ss", "tv_pha", "v2_img"}; //列名
	
	public static String CREATE_TABLE_SQL = null;

	/**
	 * Indexes column 1 (_id), the column that every read and upsert here filters on.
	 */
	public static String CREATE_INDEX_SQL = new StringBuffer().append(
			AppAdapter.createIndex(TABLE_NAME,
					TABLE_COLUMNS[1]))
			.toString();
			
	// 建表
	static {
		// Index 0 becomes the integer primary key, indices 1 to 13 become integer columns and 14
		// to 38 become text, so a new column needs both an array entry and an append here with the
		// matching type.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("create table ");
		stringBuffer.append(TABLE_NAME);
		stringBuffer.append("(");
		stringBuffer.append(TABLE_COLUMNS[0]);
		stringBuffer.append(" integer primary key, ");
		stringBuffer.append(TABLE_COLUMNS[1]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[2]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[3]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[4]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[5]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[6]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[7]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[8]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[9]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[10]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[11]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[12]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[13]);
		stringBuffer.append(" integer, ");
		stringBuffer.append(TABLE_COLUMNS[14]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[15]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[16]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[17]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[18]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[19]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[20]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[21]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[22]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[23]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[24]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[25]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[26]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[27]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[28]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[29]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[30]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[31]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[32]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[33]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[34]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[35]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[36]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[37]);
		stringBuffer.append(" text, ");
		stringBuffer.append(TABLE_COLUMNS[38]);
		stringBuffer.append(" text");
		stringBuffer.append(");");

		CREATE_TABLE_SQL = stringBuffer.toString();
	}
	
	/**
	 * One adapter per operator instance, shared by all methods, including the open connection that
	 * the batch write hands on to the per-record upserts.
	 */
	private AppAdapter appAdapter = null;

	public AlbumRecordOperator(Context context) {
		super();

		appAdapter = new AppAdapter(context);
	}

	/**
	 * 根据专辑id获取album，needOtherTv时附带其他tv
	 */
	public _A get_A(int aId, String[] needField, boolean needOtherTv) {
		// Ids below 1 are treated as absent and never queried.
		if(aId < 1) {
			return null;
		}
		List<Integer> aIds = new ArrayList<Integer>();
		aIds.add(aId); 
		// A null or empty field list falls back to getAlbum_needFieldArray, which includes f_p so
		// the batch read can tell _S rows from _A rows.
		Map<Integer, Object> map = get_A(aIds, needField == null || needField.length < 1 ? getAlbum_needFieldArray : needField);
		if (!StringUtils.isEmptyMap(map)) {
			_A al = null;
			// Rows whose f_p is set come back as _S, so the wrapped album is unwrapped; either way
			// the caller gets an _A.
			if(map.get(aId) != null && (map.get(aId) instanceof _S)) {
				al = ((_S)map.get(aId))._a;
			}
			else if(map.get(aId) instanceof _A) {
				al =  (_A)map.get(aId);
			}
			if(al != null) {
				// Other tv entries are attached only when the lookup returns a non-empty list, and
				// they replace any existing al.tv map; otherwise al.tv is left as read.
				if(needOtherTv) {
					// 其他tv以"other"为key存入tv
					List<String> tvNames = getTvOther(aId);
					if(tvNames != null && tvNames.size() > 0) {
						al.tv = new HashMap<>();
						al.tv.put("other", tvNames);
						return al;
					}
				}
				return al;
			}
		}
		return null;
	}
	
	

	/**
	 * 获取album下的其他tv
	 */
	private List<String> getTvOther(int aId) {
		if(aId < 1) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		// Reads three tv_tbl columns, keeps rows whose column 12 equals the album id and sorts
		// them by column 2 ascending.
		String[] columns = new String[]{TvRecordOperator.TABLE_COLUMNS[1], TvRecordOperator.TABLE_COLUMNS[5], TvRecordOperator.TABLE_COLUMNS[2]};
		StringBuffer sb = new StringBuffer();
		sb.append(TvRecordOperator.TABLE_COLUMNS[12]).append("=");
		sb.append("'").append(aId).append("'");
		String orderBy = new StringBuilder(TvRecordOperator.TABLE_COLUMNS[2]).append(" asc").toString();
		Cursor cursor = null;
		try {
			appAdapter.openWithReadMethod();
			// A closed database yields an empty list, while a null cursor or an exception yields
			// null; get_A treats both as no other tv.
			if (!appAdapter.isOpen()) {
				return result;
			}
			
			cursor = appAdapter.query(true, "tv_tbl", columns, sb.toString(), null, null, null, orderBy, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					_T tv = _T.cursor2_T(cursor);
					if(tv != null) {
						// Each entry is "_id~_n~_od", e.g. a tv with _id 101, _n "A" and _od 3
						// becomes "101~A~3".
						StringBuffer entry = new StringBuffer();
						entry.append(tv._id).append("~");
						entry.append(tv._n).append("~");
						entry.append(tv._od);
						result.add(entry.toString());
					}
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(appAdapter != null) {
				appAdapter.release(cursor);
			}
		}
		
		return result;
	}
	
	/**
	 * 批量读取album，有f_p的记录为_S，否则为_A
	 * @param aIds  idList
	 * @return:Map  以专辑id为key
	 */
	public Map<Integer, Object> get_A(List<Integer> aIds, String[] needField) {
		// A null or empty id list returns null rather than an empty map.
		if (aIds == null || aIds.size() < 1) {
			return null;
		}
		int len = aIds.size();
		Cursor cursor = null;
		StringBuffer whereClause = new StringBuffer();

		// Joins one quoted equality per id, e.g. ids [5, 9] give "_id='5' or _id='9'".
		for (int i = 0; i < len; i++) {
			whereClause.append(TABLE_COLUMNS[1]).append("=");
			whereClause.append("'").append(aIds.get(i));
			if (i != len - 1) {
				whereClause.append("' or ");
			} else {
				whereClause.append("'");
			}
		}

		// If the database is not open, this empty map is returned; a null cursor or any exception
		// returns null instead.
		Map<Integer, Object> result = new HashMap<Integer, Object>();
		try {
			appAdapter.openWithReadMethod();
			if (!appAdapter.isOpen()) {
				return result;
			}
			
			// A null needField selects every column; the f_p lookup below requires the chosen
			// columns to include f_p.
			if (needField == null) {
				cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, whereClause.toString(), null, null, null, null, null);
			} else {
				cursor = appAdapter.query(true, TABLE_NAME, needField, whereClause.toString(), null, null, null, null, null);
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// A non-empty f_p marks a _S row, which is stored under its wrapped album's
					// _id; otherwise a plain _A is stored. Rows sharing an _id overwrite earlier
					// map entries.
					String favor = cursor.getString(cursor.getColumnIndex("f_p"));
					if(!StringUtils.isEmpty(favor)) {
						_S tv = _S.cursor2_S(cursor);
						_A album = tv._a;
						result.put(album._id, tv);
					} else {
						_A album = _A.cursor2_A(cursor);
						result.put(album._id, album);
					}
					
				}
				appAdapter.release(cursor);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(appAdapter != null) {
				appAdapter.release(cursor);
			}
		}
		return result;
	}
	
	/**
	 * 批量插入或更新
	 * @return:int  返回状态码
	 */
	@Override
	public int addAndUpdateAlbumByMore(Map<Integer, Object> aList, Map<Integer, _A> changedAlbum) {
		// Returns -1 when both maps are null or empty, -3 when the database cannot be opened for
		// writing, and otherwise the sum of the per-record results.
		if ((aList != null && aList.size() >= 1) || (changedAlbum != null && changedAlbum.size() >= 1)) {
			try {
				appAdapter.openWithWriteMethod();
				if (!appAdapter.isOpen()) {
					return -3;
				}
				int result = 0;

				// Entries of aList that are neither _A nor _S are skipped; both kinds go to the
				// same upsert.
				if(aList != null && aList.size() > 0) {
					Iterator<Integer> inter = aList.keySet().iterator();
					while (inter.hasNext()) {
						Integer albumId = inter.next();
						
						Object o = aList.get(albumId);
						if(o instanceof _A) {
							result += addAndUpdateAlbumByOne(o);
						} else if (o instanceof _S) {
							result += addAndUpdateAlbumByOne(o);
						}
					}
				}
				
				if(changedAlbum != null && changedAlbum.size() > 0) {
					Iterator<Integer> inter = changedAlbum.keySet().iterator();
					while (inter.hasNext()) {
						Integer albumId = inter.next();
						// changedAlbum is written after aList, so where both hold an id, the
						// fields set in changedAlbum win.
						result += addAndUpdateAlbumByOne(changedAlbum.get(albumId));
					}
				}

				// The total mixes row counts, insert results and error codes: e.g. one update
				// touching 1 row plus one insert returning 7 gives 8, and a -1 or -3 from one
				// record lowers it.
				return result;
			} finally {
				if(appAdapter != null) {
					appAdapter.release(null,true);
				}
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * Upserts one _A or _S keyed by album id without opening the database itself, so it depends on
	 * the write connection opened by addAndUpdateAlbumByMore. Returns -1 for null input, another
	 * type or a null cursor, and -3 on an exception.
	 */
	private int addAndUpdateAlbumByOne(Object al) {
		if(al == null) {
			return -1;
		}
		
		int aId = -1;
		if(al instanceof _A) {
			aId = ((_A)al)._id;
		} else if (al instanceof _S) {
			aId = ((_S)al)._a._id;
		} else {
			return -1;
		}
		
		if (appAdapter == null) {
			return -1;
		}
		Cursor cursor = null;
		try {
			cursor = appAdapter.query(true, TABLE_NAME, new String[] { TABLE_COLUMNS[0]},
					new StringBuilder(TABLE_COLUMNS[1]).append("='").append(aId).append("'").toString(), null, null, null, null, null);
			
			ContentValues values = album2ContentValues(al); //转换为content values（db）
			if(cursor == null) {
				return -1;
			}
			
			int result = 0;
			// A row found by the _id check is updated with only the fields album2ContentValues
			// set; if no row is found, a new one is inserted and the insert result is cast to int.
			if (cursor.moveToNext()) {
				result = appAdapter.update(
						TABLE_NAME,
						values,
						new StringBuilder(TABLE_COLUMNS[1])
								.append("=").append(aId).toString(), null);
			} else {
				result = (int) appAdapter.insert(TABLE_NAME, values);
			}

			appAdapter.release(cursor, false);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		} finally {
			if (appAdapter != null) {
				appAdapter.release(cursor, false);
			}
		}
	}

	/**
	 * album对象(_A或_S)的内容转化为content value
	 * 
	 * @param a
	 *            :_A或_S对象
	 * @return:ContentValues 对象
	 */
	private ContentValues album2ContentValues(Object a) {
		// For a _S, the wrapped album's fields go in first, then ad, f_p, f_t and f_d when
		// non-empty. Empty strings are skipped there, unlike the null-only checks for album
		// strings. Any other type returns null.
		if (a == null) {
			return null;
		}

		ContentValues values = new ContentValues();

		_A aa = null;
		if (a instanceof _S) {
			_S tmp = (_S) a;
			// album实体
			if (tmp._a != null) {
				aa = tmp._a;
				put_AContentValues(values, aa);
			}
			
			if(!StringUtils.isEmpty(tmp.ad)) {
				values.put(TABLE_COLUMNS[30], tmp.ad);
			}
			if(!StringUtils.isEmpty(tmp.f_p)) {
				values.put(TABLE_COLUMNS[31], tmp.f_p);
			}
			if(!StringUtils.isEmpty(tmp.f_t)) {
				values.put(TABLE_COLUMNS[32], tmp.f_t);
			}
			if(!StringUtils.isEmpty(tmp.f_d)) {
				values.put(TABLE_COLUMNS[33], tmp.f_d);
			}
		} else if (a instanceof _A){
			aa = (_A) a;
			put_AContentValues(values, aa);
		} else {
			return null;
		}

		return values;
	}
	
	private ContentValues put_AContentValues(ContentValues values, _A aa) {
		// Integer fields equal to -1 or -2 are left out, so an update keeps the stored value: e.g.
		// up = -1 leaves the up column untouched while down = 4 overwrites it.
		if (-1 != aa._id && -2 != aa._id) {
			values.put(TABLE_COLUMNS[1], aa._id);// 专辑id
		}
		
		if (-1 != aa._cid && -2 != aa._cid) {
			values.put(TABLE_COLUMNS[2], aa._cid);// 专辑分类
		}

		if (-1 != aa._vt && -2 != aa._vt) {
			values.put(TABLE_COLUMNS[3], aa._vt);
		}

		if (-1 != aa.up && -2 != aa.up) {
			values.put(TABLE_COLUMNS[4], aa.up);// 视频赞个数
		}
		
		if (-1 != aa.down && -2 != aa.down) {
			values.put(TABLE_COLUMNS[5], aa.down);// 视频踩个数
		}

		if (-1 != aa._ip && -2 != aa._ip) {
			values.put(TABLE_COLUMNS[6], aa._ip);
		}
		if (-1 != aa._tvs && -2 != aa._tvs) {
			values.put(TABLE_COLUMNS[7], aa._tvs);
		}

		if (-1 != aa._pc && -2 != aa._pc) {
			values.put(TABLE_COLUMNS[8], aa._pc);
		}

		if (-1 != aa._dl && -2 != aa._dl) {
			values.put(TABLE_COLUMNS[9], aa._dl);
		}

		if (-1 != aa.t_pc && -2 != aa.t_pc) {
			values.put(TABLE_COLUMNS[10], aa.t_pc);
		}

		if (-1 != aa.is_h && -2 != aa.is_h) {
			values.put(TABLE_COLUMNS[11], aa.is_h);
		}

		if (-1 != aa.is_n && -2 != aa.is_n) {
			values.put(TABLE_COLUMNS[12], aa.is_n);
		}

		if (-1 != aa.p_s && -2 != aa.p_s) {
			values.put(TABLE_COLUMNS[13], aa.p_s);
		}

		// String fields are written whenever they are non-null, so an empty string overwrites
		// stored text.
		if (null != aa.tvfcs) {
			values.put(TABLE_COLUMNS[14], aa.tvfcs);
		}

		if (null != aa._t) {
			values.put(TABLE_COLUMNS[15], aa._t);	// albumName
		}
		if (null != aa._img) {
			values.put(TABLE_COLUMNS[16], aa._img);
		}

		if (null != aa._sc) {
			values.put(TABLE_COLUMNS[17], aa._sc);
		}

		if (null != aa.tag) {
			values.put(TABLE_COLUMNS[18], aa.tag);
		}

		if (null != aa._dn) {
			values.put(TABLE_COLUMNS[19], aa._dn);
		}
		if (null != aa._da) {
			values.put(TABLE_COLUMNS[20], aa._da);
		}

		if (null != aa._ma) {
			values.put(TABLE_COLUMNS[21], aa._ma);
		}

		if (null != aa._as) {
			values.put(TABLE_COLUMNS[22], aa._as);
		}

		if (null != aa._ct) {
			values.put(TABLE_COLUMNS[23], aa._ct);
		}

		if (null != aa.year) {
			values.put(TABLE_COLUMNS[24], aa.year);
		}
		
		if (null != aa.desc) {
			values.put(TABLE_COLUMNS[25], aa.desc);
		}
		
		if (null != aa.clm) {
			values.put(TABLE_COLUMNS[26], aa.clm);
		}
		
		if (null != aa.cn_year) {
			values.put(TABLE_COLUMNS[27], aa.cn_year);
		}
		
		if(null != aa.qiyi_year) {
			values.put(TABLE_COLUMNS[28], aa.qiyi_year);
		}
		
		if(null != aa.fst_time) {
			values.put(TABLE_COLUMNS[29], aa.fst_time);
		}
		
		if(null != aa.v2_img) {
			// v2_img is addressed by the last array index (38), so it must stay the final column.
			values.put(TABLE_COLUMNS[TABLE_COLUMNS.length-1], aa.v2_img);
		}
		return values;
	}

	/**
	 * Projection lists for callers; both include f_p, which get_A needs to choose between _S and
	 * _A.
	 */
	public static final String[] viewObject_needFieldArray = { 
		"_id","_cid","_t","_img","_sc","_dn",
		"p_s","_tvs","is_n","is_h","tvfcs","_da",
		"_ma","year","tag","clm","cn_year","qiyi_year","fst_time","_dn",
		"_as","desc", "a_pro", "tv_pro", "tv_ss", "tv_pha", "v2_img", "ad", "f_p", "f_t", "f_d",
		};

	/**
	 * Default projection for the single-id get_A when the caller passes no fields.
	 */
	public static final String[] getAlbum_needFieldArray = {
		"_id","_cid","_t","_sc","_da",
		"_ma","year","tag","clm","cn_year","qiyi_year","fst_time","_dl",
		"_as","desc","_tvs","_dn",
		"p_s", "a_pro", "tv_pro", "tv_ss", "tv_pha", "v2_img", "f_p"
		};
	
}

/*
 * Serializable record with int fields defaulting to -1, text fields, and two lists of _R.
 * cursor2_T builds one from the current cursor row by matching column names. That includes a blob
 * column "_R", which is passed through Utility.byteArray2Object into res; ts_res is never set
 * there.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class _T implements Serializable {
    private static final long serialVersionUID = 3701883946861478673L;

    /**
     * -1 marks an int field that no cursor column overwrote.
     */
    public int                _id             = -1;

    public int                _od             = -1;

    public int                len             = -1;

    public int          _res            = -1;

    public String             _n;

    public String             desc;

    public String             _dn;

    public String             s_t;

    public String             e_t;

    public String             vid;

    public String             url;

    /**
     * cursor2_T fills this from the blob column named "_R", not from a column named "res".
     */
    public List<_R>  res;

    /**
     * cursor2_T never assigns ts_res, so instances built from a cursor keep it null.
     */
    public List<_R>  ts_res;

    @Override
    public String toString() {
        return new StringBuffer().append("_T <").append("_id:").append(this._id).append(", ").append("_od:")
                .append(this._od).append(", ").append("len:").append(this.len).append(", ").append("_n:")
                .append(this._n).append(", ").append("desc:").append(this.desc).append(", ").append("_dn:")
                .append(this._dn).append(", ").append("s_t:").append(this.s_t).append(", ").append("e_t:")
                .append(this.e_t).append(", ").append("vid:").append(this.vid).append(", ").append("url:")
                .append(this.url).append(", ").append("_res:").append(this._res).append(", ").append("res:")
                .append(this.res).append(", ").append("ts_res:").append(this.ts_res).append(">").toString();
    }

    /**
     * Reads only the row the cursor already points at and never moves the cursor; a null cursor
     * gives a default instance, never null. All four int columns go through getInt and
     * StringUtils.toInt. Text columns go through getString and StringUtils.toStr with "" as the
     * second argument.
     */
    public static _T cursor2_T(Cursor _mCursor) {
        _T _cur = new _T();
        if (_mCursor != null) {
            String[] _cNames = _mCursor.getColumnNames();
            if (!StringUtils.isEmptyArray(_cNames)) {
                for (String _cName : _cNames) {
                    // Unrecognised column names fall through every branch and are ignored, so
                    // extra columns in the query leave the result unchanged.
                    if ("_id".equals(_cName)) {
                        _cur._id = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_od".equals(_cName)) {
                        _cur._od = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("len".equals(_cName)) {
                        _cur.len = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_res".equals(_cName)) {
                        _cur._res = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_n".equals(_cName)) {
                        _cur._n = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("desc".equals(_cName)) {
                        _cur.desc = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_dn".equals(_cName)) {
                        _cur._dn = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("s_t".equals(_cName)) {
                        _cur.s_t = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("e_t".equals(_cName)) {
                        _cur.e_t = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("vid".equals(_cName)) {
                        _cur.vid = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("url".equals(_cName)) {
                        _cur.url = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_R".equals(_cName)) {
                        // A null blob leaves res null without calling Utility.byteArray2Object.
                        byte[] _cb = _mCursor.getBlob(_mCursor.getColumnIndex(_cName));
                        // The result is cast to List<_R> with no check on its elements. A non-List
                        // object throws ClassCastException here, while a List holding other
                        // element types fails only later, when an element is read as _R.
                        _cur.res = (_cb == null ? null : (List<_R>) Utility.byteArray2Object(_cb));
                    }
                }
            }
        }
        // The result may mix defaults and copied values: columns absent from the query leave their
        // fields at -1 or null.
        return _cur;
    }
}

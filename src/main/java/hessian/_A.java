/*
 * Serializable record of one album entry, with numeric fields that start at -1 and text fields
 * that start at null. Its static cursor2_A builds an instance from the current row of an Android
 * Cursor. It walks the cursor's column names and copies each recognised column into the field of
 * the same name, so only columns present in the query change the defaults. _S.cursor2_S reuses
 * this method on the same cursor to fill its nested _a, and toString prints every field for
 * inspection.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;
import java.util.Map;

import org.velreren.android.corejar.utils.StringUtils;

/**
 * Fields are public and written directly by cursor2_A and any other caller; no getters or checks
 * guard them.
 */
public class _A implements Serializable {
    private static final long serialVersionUID = -6523946869933190818L;

    /**
     * -1 marks an int field that no cursor column set. cursor2_A overwrites it only when the
     * matching column exists, so a row lacking "_id" keeps _id at -1.
     */
    public int                _id             = -1;

    public int                _cid            = -1;

    public int                _vt             = -1;

    public int                up              = -1;

    public int                down            = -1;

    public int          _ip             = -1;

    public int          _tvs            = -1;

    public int          _pc             = -1;

    public int                _dl             = -1;

    public int          t_pc            = -1;

    public int          is_h            = -1;

    public int          is_n            = -1;

    public int          p_s             = -1;

    /**
     * cursor2_A never reads tv, so an instance built from a cursor always has tv null.
     */
    public Map<String, Object>  tv;

    public String             _t;

    public String             v2_img;

    public String             year;

    public String             tag;

    public String             cn_year;

    public String             tvfcs;

    public String             fst_time;

    public String             qiyi_year;

    public String             a_pro;

    public String             tv_pro;

    public String             tv_ss;

    public String             tv_pha;

    public String             clm;

    public String             _img;

    public String             _sc;

    public String             _da;

    public String             _ma;

    public String             _dn;

    public String             desc;

    public String             _as;

    public String             _ct;

    @Override
    public String toString() {
        // Prints every instance field, in an order that differs from the declarations, including
        // the tv map through its own toString.
        return new StringBuffer().append("_A <").append("_id:").append(this._id).append(", v2_img:").append(this.v2_img)
                .append(", ").append("_cid:").append(this._cid).append(", ").append("vt:").append(this._vt)
                .append(", ").append("up:").append(this.up).append(", ").append("down:").append(this.down)
                .append(", ").append("_ip:").append(this._ip).append(", ").append("_tvs:").append(this._tvs)
                .append(", ").append("_pc:").append(this._pc).append(", ").append("_dl:").append(this._dl)
                .append(", ").append("t_pc:").append(this.t_pc).append(", ").append("is_h:").append(this.is_h)
                .append(", ").append("is_n:").append(this.is_n).append(", ").append("p_s:").append(this.p_s)
                .append(", ").append("tvfcs:").append(this.tvfcs).append(", ").append("_t:").append(this._t)
                .append(", ").append("_img:").append(this._img).append(", ").append("_sc:").append(this._sc)
                .append(", ").append("tag:").append(this.tag).append(", ").append("_dn:").append(this._dn)
                .append(", ").append("_da:").append(this._da).append(", ").append("_ma:").append(this._ma)
                .append(", ").append("_as:").append(this._as).append(", ").append("_ct:").append(this._ct)
                .append(", ").append("year:").append(this.year).append(", ").append("desc:").append(this.desc)
                .append(", ").append("clm:").append(this.clm).append(", ").append("cn_year:").append(this.cn_year)
                .append(", ").append("qiyi_year:").append(this.qiyi_year).append(", ").append("fst_time:")
                .append(this.fst_time).append(", ").append("a_pro:").append(this.a_pro).append(", ")
                .append("tv_pro:").append(this.tv_pro).append(", ").append("tv_ss:").append(this.tv_ss)
                .append(", ").append("tv_pha:").append(this.tv_pha).append(", ").append("tv:").append(this.tv)
                .append(">").toString();
    }

    /**
     * Builds an _A from whatever row the cursor currently points at; the caller must position the
     * cursor first (for example with moveToFirst), because this method never moves it. It never
     * returns null: a null cursor, or one with no columns, yields an instance holding only
     * defaults.
     */
    public static _A cursor2_A(Cursor _mCursor) {
        _A _cur = new _A();
        // A null cursor skips all reads and falls through to return the default-filled instance.
        if (_mCursor != null) {
            String[] _cNames = _mCursor.getColumnNames();
            // When StringUtils.isEmptyArray reports the names as empty, nothing is copied.
            if (!StringUtils.isEmptyArray(_cNames)) {
                // Each column name is compared against the known field names, and names that match
                // none are skipped. Each branch tests a distinct name, so the order of the
                // branches does not change the result. Example: columns {"_id", "_t", "extra"} set
                // _id and _t, ignore "extra", and leave _cid at -1 and _img null.
                for (String _cName : _cNames) {
                    if ("_id".equals(_cName)) {
                        // _id, _cid, p_s, _tvs, is_n and is_h are read with getInt and then passed
                        // to StringUtils.toInt with 0 as the second argument.
                        _cur._id = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_cid".equals(_cName)) {
                        _cur._cid = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_t".equals(_cName)) {
                        // Text columns are read with getString and passed to StringUtils.toStr
                        // with "" as the second argument; every String field below follows this
                        // pattern.
                        _cur._t = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_img".equals(_cName)) {
                        _cur._img = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("v2_img".equals(_cName)) {
                        _cur.v2_img = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_sc".equals(_cName)) {
                        _cur._sc = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_dn".equals(_cName)) {
                        _cur._dn = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("p_s".equals(_cName)) {
                        _cur.p_s = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_tvs".equals(_cName)) {
                        _cur._tvs = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("is_n".equals(_cName)) {
                        _cur.is_n = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("is_h".equals(_cName)) {
                        _cur.is_h = StringUtils.toInt(_mCursor.getInt(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("tvfcs".equals(_cName)) {
                        _cur.tvfcs = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_da".equals(_cName)) {
                        _cur._da = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_ma".equals(_cName)) {
                        _cur._ma = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("year".equals(_cName)) {
                        _cur.year = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("tag".equals(_cName)) {
                        _cur.tag = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("clm".equals(_cName)) {
                        _cur.clm = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("cn_year".equals(_cName)) {
                        _cur.cn_year = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("qiyi_year".equals(_cName)) {
                        _cur.qiyi_year = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("fst_time".equals(_cName)) {
                        _cur.fst_time = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("a_pro".equals(_cName)) {
                        _cur.a_pro = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("tv_pro".equals(_cName)) {
                        _cur.tv_pro = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("tv_ss".equals(_cName)) {
                        _cur.tv_ss = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("tv_pha".equals(_cName)) {
                        _cur.tv_pha = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_vt".equals(_cName)) {
                        // From here, _vt, up, down, _ip, _pc, _dl and t_pc are read with getString
                        // instead of getInt and converted by StringUtils.toInt with 0 as the
                        // second argument. What gets converted is the text form of the column.
                        _cur._vt = StringUtils.toInt(_mCursor.getString(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("up".equals(_cName)) {
                        _cur.up = StringUtils.toInt(_mCursor.getString(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("down".equals(_cName)) {
                        _cur.down = StringUtils.toInt(_mCursor.getString(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_ip".equals(_cName)) {
                        _cur._ip = StringUtils.toInt(_mCursor.getString(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_pc".equals(_cName)) {
                        _cur._pc = StringUtils.toInt(_mCursor.getString(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_dl".equals(_cName)) {
                        _cur._dl = StringUtils.toInt(_mCursor.getString(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("t_pc".equals(_cName)) {
                        _cur.t_pc = StringUtils.toInt(_mCursor.getString(_mCursor.getColumnIndex(_cName)), 0);
                    } else if ("_as".equals(_cName)) {
                        _cur._as = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("_ct".equals(_cName)) {
                        _cur._ct = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("desc".equals(_cName)) {
                        _cur.desc = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    }
                }
            }
        }
        // The instance is returned even when no column matched. A caller can only tell whether the
        // row held any known column by checking for fields still at -1 or null.
        return _cur;
    }
}

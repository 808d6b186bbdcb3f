/*
 * Serializable record pairing an _A with four extra text fields. cursor2_S fills both from one
 * cursor row: it first delegates to _A.cursor2_A and then copies the four extra columns itself.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;

import org.velreren.android.corejar.utils.StringUtils;

public class _S implements Serializable {
    private static final long serialVersionUID = 7090823059594298335L;

    public _A              _a;

    public String             ad;

    public String             f_p;

    public String             f_t;

    public String             f_d;

    @Override
    public String toString() {
        return new StringBuffer().append("_S <").append("_a=").append(this._a).append(", ").append("ad:")
                .append(this.ad).append(", ").append("f_p:").append(this.f_p).append(", ").append("f_t:")
                .append(this.f_t).append(", ").append("f_d:").append(this.f_d).append(">").toString();
    }

    /**
     * Never returns null. A null cursor yields an _S whose _a and text fields are all null, rather
     * than an _S holding a default _A.
     */
    public static _S cursor2_S(Cursor _mCursor) {
        _S _cur = new _S();
        if (_mCursor != null) {
            // The same cursor row feeds both parts. _A.cursor2_A ignores ad, f_p, f_t and f_d, and
            // the loop below ignores the _A columns, so each recognised column lands in one place
            // only.
            _cur._a = _A.cursor2_A(_mCursor);
            String[] _cNames = _mCursor.getColumnNames();
            if (!StringUtils.isEmptyArray(_cNames)) {
                for (String _cName : _cNames) {
                    if ("ad".equals(_cName)) {
                        _cur.ad = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("f_p".equals(_cName)) {
                        _cur.f_p = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("f_t".equals(_cName)) {
                        _cur.f_t = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    } else if ("f_d".equals(_cName)) {
                        _cur.f_d = StringUtils.toStr(_mCursor.getString(_mCursor.getColumnIndex(_cName)), "");
                    }
                }
            }
        }
        return _cur;
    }
}

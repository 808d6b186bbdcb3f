/*
 * Serializable tree node holding an id, a name, a parent link _p and a list of children _c.
 * toString prints the id, the name and the children recursively, but leaves out _p.
 */
package hessian;

import java.io.Serializable;
import java.util.List;

public class _C implements Serializable {
    private static final long serialVersionUID = -1186109706007190146L;

    public String             _id;

    public String             _n;

    public _C           _p;

    public List<_C>      _c;

    @Override
    public String toString() {
        return new StringBuffer().append("_C <").append("_id:").append(this._id).append(", ").append("_n:")
                .append(this._n).append(", ").append("_c:").append(this._c).append(">").toString();
    }
}

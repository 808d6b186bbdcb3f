/*
 * Serializable record with three int fields defaulting to -1 and four String fields defaulting to
 * null. _T keeps lists of it in res and ts_res, and toString prints all seven fields.
 */
package hessian;

import java.io.Serializable;

public class _R implements Serializable {
    private static final long serialVersionUID = -7920172621149540496L;

    /**
     * -1 means s was never assigned, matching the convention of the other int fields here.
     */
    public int                s               = -1;

    public int                r_t             = -1;

    public int                len             = -1;

    public String             t;

    public String             _v;

    public String             url;

    public String             vid;

    @Override
    public String toString() {
        return new StringBuffer().append("_R <").append("s:").append(this.s).append(", ").append("r_t:")
                .append(this.r_t).append(", ").append("len:").append(this.len).append(", ").append("t:").append(this.t)
                .append(", ").append("_v:").append(this._v).append(", ").append("url:").append(this.url)
                .append(", ").append("vid:").append(this.vid).append(">").toString();
    }
}

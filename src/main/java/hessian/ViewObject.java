/*
 * Serializable result holder whose public fields are filled directly by callers. Its only
 * behaviour is toString, which prints every field except serialVersionUID, with each entry
 * separated by ", \n".
 */
package hessian;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.StringUtils;

public class ViewObject implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the field
     * layout stays compatible. Change it only when the serialized form must break.
     */
    private static final long serialVersionUID = -1123840255066182884L;

    public int                code;

    public List<Map<String, Object>> albumIdList;

    public Map<Integer, Object> albumArray;

    public Map<Integer, _A> changeAlbum;

    public List<_C>    category;

    public String             before;

    public String             up_tm;

    public Map<Object, List<Object>> nav;

    public int              data;

    @Override
    public String toString() {
        // Fields appear in a different order from their declarations, with data printed right
        // after code. Only up_tm goes through StringUtils.toStr, with "" as the second argument.
        return new StringBuffer().append("ViewObject <").append("code:").append(this.code).append(", \n").append("data:")
                .append(this.data).append(", \n").append("albumIdList:").append(this.albumIdList).append(", \n")
                .append("albumArray:").append(this.albumArray).append(", \n").append("changeAlbum:")
                .append(this.changeAlbum).append(", \n").append("category:").append(this.category).append(", \n")
                .append("before:").append(this.before).append(", \n").append("up_tm:")
                .append(StringUtils.toStr(this.up_tm, "")).append(", \n").append("nav:").append(this.nav)
                .append("\n>").toString();
    }
}

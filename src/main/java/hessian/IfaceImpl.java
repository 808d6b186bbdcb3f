package hessian;

import java.util.Map;

public interface IfaceImpl {
    /**
     * Returns a plain Object, unlike getViewObject, so callers must cast the result themselves.
     */
    public Object getSViewObject(String epstr);

    /**
     * Fetch the directory list.
     * 
     * @param epstr
     * @return ViewObject
     */
    public ViewObject getViewObject(String epstr);

    /**
     * Fetch the albums list of the given album id.
     * 
     * @param _cid
     * @param _vt
     * @param vc
     * @param _cuid
     * @return
     */
    public _A getAlbum(String _cid, String _vt, String vc, String _cuid);

    /**
     * Fetch the albums list of the given album id.
     * 
     * @param _cid
     * @param _vt
     * @param vc
     * @param _cuid
     * @param is_n
     * @return
     */
    public _A getAlbum(String _cid, String _vt, String vc, String _cuid, String is_n, String cal, String ord);

    /**
     * to get album list.
     * 
     * @param type
     * @param tvfcs
     * @return Map[Integer,Object]
     */
    public Map<Integer, Object> getAlbums(String type, String tvfcs);

    /**
     * Overload that takes cal as an int returns a ViewObject, while the seven-argument form, which
     * takes cal as a String, returns a single _A.
     */
    public ViewObject getAlbum(String _cid, String _vt, String vc, String _cuid, int cal);

    /**
     * Fetch directory list by ID.
     * 
     * @param cid
     * @return ViewObject
     */
    public ViewObject getCategoryTags(String cid);

    /**
     * Fetch tv directory list.
     * 
     * @param albumid
     * @param vid
     * @return Map[Integer, _T]
     */
    public Map<Integer, _T> getTv(String albumid, String vid);

}

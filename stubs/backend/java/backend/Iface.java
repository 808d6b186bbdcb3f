/*
 * Stands in for the backend's Hessian service (hessian.IfaceImpl): album lists, albums with their
 * episodes and the category tree, built from the catalogue for the request's query string.
 */
package backend;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import hessian.IfaceImpl;
import hessian.ViewObject;
import hessian._A;
import hessian._C;
import hessian._T;

/**
 * One request's service: the query string (category_id, ps, pn, ...) gives the context, the
 * Hessian call only the arguments.
 */
class Iface implements IfaceImpl {

	private final BackendServer server;

	private final Map<String, String> query;

	Iface(BackendServer server, Map<String, String> query) {
		this.server = server;
		this.query = query;
	}

	/** the albums of category_id on page pn of ps; every field is filled, whatever epstr asks */
	@Override
	public ViewObject getViewObject(String epstr) {
		List<JSONObject> albums = server.albums(query.get("category_id"));
		List<String> ids = new ArrayList<>();
		Map<Integer, Object> array = new HashMap<>();
		for (JSONObject a : BackendServer.page(albums, BackendServer.num(query, "pn", 1), BackendServer.num(query, "ps", 10))) {
			ids.add(a.optString("_id"));
			array.put(a.optInt("_id"), album(a, -1));
		}
		ViewObject v = view(ids, albums.size(), array);
		v.nav = new HashMap<>();
		JSONArray nav = server.data.optJSONArray("nav");
		for (int i = 0; i < nav.length(); i++) {
			JSONArray n = nav.optJSONArray(i);
			v.nav.put(i, new ArrayList<Object>(List.of(n.optInt(0), n.optInt(1), n.optString(2))));
		}
		return v;
	}

	/** the album with the episode asked for by tv id (_cuid) or order (vc) */
	@Override
	public _A getAlbum(String _cid, String _vt, String vc, String _cuid, String is_n, String cal, String ord) {
		JSONObject a = find(_cid);
		return a == null ? null : album(a, playing(a, vc, _cuid));
	}

	/** the same album as the only entry of a list */
	@Override
	public ViewObject getAlbum(String _cid, String _vt, String vc, String _cuid, int cal) {
		JSONObject a = find(_cid);
		if (a == null) {
			return null;
		}
		Map<Integer, Object> array = new HashMap<>();
		array.put(a.optInt("_id"), album(a, playing(a, vc, _cuid)));
		return view(List.of(a.optString("_id")), 1, array);
	}

	@Override
	public ViewObject getCategoryTags(String cid) {
		return view(new ArrayList<>(), 0, new HashMap<>());
	}

	@Override
	public Object getSViewObject(String epstr) {
		return null;
	}

	@Override
	public _A getAlbum(String _cid, String _vt, String vc, String _cuid) {
		return null;
	}

	@Override
	public Map<Integer, Object> getAlbums(String type, String tvfcs) {
		return null;
	}

	@Override
	public Map<Integer, _T> getTv(String albumid, String vid) {
		return null;
	}

	private ViewObject view(List<String> ids, int total, Map<Integer, Object> array) {
		ViewObject v = new ViewObject();
		v.code = 1;
		v.data = 1;
		v.up_tm = server.data.optString("up_tm");
		v.category = categories(server.data.optJSONArray("categories"));
		Map<String, Object> idList = new HashMap<>();
		idList.put("idlist", new ArrayList<>(ids));
		idList.put("totalidnum", total);
		v.albumIdList = new ArrayList<>(List.of(idList));
		v.albumArray = array;
		return v;
	}

	private static List<_C> categories(JSONArray tree) {
		if (tree == null) {
			return null;
		}
		List<_C> list = new ArrayList<>();
		for (int i = 0; i < tree.length(); i++) {
			_C c = fill(new _C(), tree.optJSONObject(i));
			c._c = categories(tree.optJSONObject(i).optJSONArray("_c"));
			list.add(c);
		}
		return list;
	}

	private JSONObject find(String albumId) {
		for (JSONObject a : server.albums("0")) {
			if (a.optString("_id").equals(albumId)) {
				return a;
			}
		}
		return null;
	}

	/** index of the episode with this tv id, else this order, else 0 */
	private static int playing(JSONObject a, String order, String tvId) {
		JSONArray tv = a.optJSONArray("tv");
		for (int i = 0; i < tv.length(); i++) {
			JSONObject t = tv.optJSONObject(i);
			if (tvId != null ? t.optString("_id").equals(tvId) : t.optString("_od").equals(order)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The catalogue album as an _A; with an episode index, tv holds that episode under 0, the next
	 * under 1, "count" episodes and "other" ("tvId~title~order" of each).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	_A album(JSONObject a, int at) {
		_A album = fill(new _A(), a);
		album._img = album.v2_img = server.url("/img/" + a.optString("img"));
		JSONArray tv = a.optJSONArray("tv");
		album.p_s = album._tvs = tv.length();
		if (at >= 0) {
			Map episodes = new HashMap();
			List<String> other = new ArrayList<>();
			for (int i = 0; i < tv.length(); i++) {
				JSONObject t = tv.optJSONObject(i);
				other.add(t.optString("_id") + "~" + t.optString("_n") + "~" + t.optString("_od"));
			}
			episodes.put(0, episode(tv.optJSONObject(at)));
			if (at + 1 < tv.length()) {
				episodes.put(1, episode(tv.optJSONObject(at + 1)));
			}
			episodes.put("count", tv.length());
			episodes.put("other", other);
			album.tv = episodes;
		}
		return album;
	}

	private _T episode(JSONObject t) {
		_T episode = fill(new _T(), t);
		episode.url = server.url("/mp4/" + episode._id);
		return episode;
	}

	/** sets the public int and String fields named by the object's keys */
	private static <T> T fill(T o, JSONObject j) {
		try {
			for (Field f : o.getClass().getFields()) {
				if (Modifier.isStatic(f.getModifiers()) || !j.has(f.getName())) {
					continue;
				}
				if (f.getType() == int.class) {
					f.setInt(o, j.optInt(f.getName()));
				} else if (f.getType() == String.class) {
					f.set(o, j.optString(f.getName()));
				}
			}
			return o;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}

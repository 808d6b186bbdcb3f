/*
 * Stands in for the video app's backend server: the JSON/text interface, the Hessian service, the
 * view-count log, episode pages, poster images and the update package, served on loopback.
 */
package backend;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.model.SearchResult;

import hessian.IfaceImpl;
import hessian._A;

/**
 * Answers the app's requests from the catalogue in backend/catalogue.json. What the app sends is
 * kept in the public fields, so that tests can check that its calls arrived.
 */
public class BackendServer {

	/** 播放记录: user (auth, else did) -> tvId -> the fields uploadRc sent */
	public final Map<String, Map<String, Map<String, String>>> records = new ConcurrentHashMap<>();

	/** 注册的账户: email -> passwd */
	public final Map<String, String> accounts = new ConcurrentHashMap<>();

	/** 每条反馈(iface16)的参数 */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

	/** 每条异常日志(elog.jsp)的参数 */
	public final List<Map<String, String>> exceptionLogs = new CopyOnWriteArrayList<>();

	/** 每次VV统计所发的vv字段 */
	public final List<String> vvPosts = new CopyOnWriteArrayList<>();

	/** 每次statistics所发的表单 */
	public final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();

	/** pingback次数, 按路径(log_module/msgpush, adPingback) */
	public final Map<String, Integer> pingbacks = new ConcurrentHashMap<>();

	/** 评分(iface4): album_id -> 收到的star */
	public final Map<String, List<Integer>> grades = new ConcurrentHashMap<>();

	/** the fields of a play record, as uploadRc sends them */
	private static final String[] RC_FIELDS = { "tvId", "videoId", "videoName", "videoPlayTime", "videoDuration",
			"albumId", "albumName", "addtime", "terminalId", "channelId" };

	/** the catalogue */
	final JSONObject data;

	private final HttpServer server;

	/** InitApp.version.type offered by initApp, 0 for none */
	private volatile int updateType;

	private BackendServer() throws Exception {
		try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	/** Starts a server on a free loopback port. */
	public static BackendServer start() {
		try {
			BackendServer backend = new BackendServer();
			backend.server.start();
			return backend;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** "127.0.0.1:port", the value for the system property backend.host */
	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Makes initApp name a newer version of the given InitApp.version type (1 suggested, 2 forced,
	 * -1 service paused); 0, the default, names none.
	 */
	public void offerUpdate(int type) {
		updateType = type;
	}

	String url(String path) {
		return "http://" + host() + path;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] out;
		try {
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/php/xyz/iface/")) {
				out = hessian(body, q);
			} else {
				q.putAll(params(new String(body, StandardCharsets.UTF_8)));
				out = answer(path, q);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		if (path.startsWith("/iface/") || path.startsWith("/mp4/")) {
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		}
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		if (out != null) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	/**
	 * A Hessian 1 call and its Hessian 1 reply. The method is chosen by name and argument count,
	 * since getAlbum is overloaded and a Hessian 1 call does not tell its count beforehand.
	 */
	private byte[] hessian(byte[] body, Map<String, String> q) throws Exception {
		HessianInput in = new HessianInput(new ByteArrayInputStream(body));
		in.readCall();
		while (in.readHeader() != null) {
			in.readObject();
		}
		String name = in.readMethod();
		List<Object> args = new ArrayList<>();
		while (!in.isEnd()) {
			args.add(in.readObject());
		}
		in.completeCall();
		for (Method m : IfaceImpl.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.size()) {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				new HessianOutput(reply).writeReply(m.invoke(new Iface(this, q), args.toArray()));
				return reply.toByteArray();
			}
		}
		throw new NoSuchMethodException(name);
	}

	private byte[] answer(String path, Map<String, String> q) throws Exception {
		if (path.equals("/vv_log")) {
			vvPosts.add(q.get("vv"));
			return json(head(0), null);
		}
		if (path.startsWith("/mp4/")) {
			// the play address the app's pattern accepts: no port
			String tvId = path.substring(5);
			return episode(tvId) == null ? null
					: bytes("http://" + server.getAddress().getAddress().getHostAddress() + "/video/" + tvId + ".mp4");
		}
		if (path.startsWith("/img/") || path.startsWith("/apk/")) {
			try (InputStream in = BackendServer.class.getResourceAsStream(path.substring(1))) {
				return in == null ? null : in.readAllBytes();
			}
		}
		if (!path.startsWith("/iface/")) {
			return null;
		}
		String name = path.substring(7);
		switch (name) {
		case "initApp":
			return json(head(0), initApp(q));
		case "iface12":
			return search(q);
		case "iface7":
			return json(head(0), new JSONObject().put("suggests", suggests(q.get("keyword"), num(q, "page_size", 10))));
		case "iface11":
			return json(head(0), new JSONObject().put("keywords", hotWords(num(q, "page_size", 10))));
		case "getRc":
			return json(head(0), code(true).put("rc", new JSONArray(records.getOrDefault(user(q), Map.of()).values())));
		case "uploadRc":
			return json(head(0), code(uploadRc(q)));
		case "delRc":
			records.getOrDefault(user(q), new HashMap<>()).keySet().removeAll(List.of(String.valueOf(q.get("tvId")).split(",")));
			return json(head(0), code(true));
		case "login":
			return login(q);
		case "register":
			return json(head(0), code(q.get("email") != null && accounts.putIfAbsent(q.get("email"), String.valueOf(q.get("passwd"))) == null).put("url", ""));
		case "iface15":
			return json(head(0), data.optJSONObject("help"));
		case "iface16":
			feedback.add(q);
			return json(head(0), null);
		case "iface30":
			return json(head(0), data.optJSONObject("push"));
		case "log_module/msgpush":
		case "adPingback":
			pingbacks.merge(name, 1, Integer::sum);
			return json(head(0), null);
		case "iface29":
			// 不提供广告
			return json(head(-1000), null);
		case "sharemsg":
			return json(head(0).put("reason", ""), new JSONObject().put("sina", 1));
		case "shareconfig":
			return json(head(0).put("reason", ""), new JSONObject().put("defmsg", data.optJSONObject("share").optString("defmsg"))
					.put("sina", new JSONObject().put("app_key", "").put("sercret", "").put("callback_url", "")));
		case "iface4":
			return grade(q.get("album_id"), num(q, "star", 0));
		case "elog.jsp":
			exceptionLogs.add(q);
			return json(head(0), null);
		case "statistics":
			statistics.add(q);
			return json(head(0), null);
		default:
			return null;
		}
	}

	private JSONObject initApp(Map<String, String> q) throws Exception {
		JSONObject result = new JSONObject(data.optJSONObject("init").toString()).put("did", md5(q.get("id")));
		if (updateType != 0) {
			JSONObject ver = data.optJSONObject("version");
			result.put("version", new JSONObject().put("newversion", ver.optString("newversion")).put("type", updateType)
					.put("url", url("/apk/" + ver.optString("apk"))).put("changes", ver.optString("changes")));
		}
		return result;
	}

	/** albums whose title, hosts or tags contain the keyword, a page of them */
	private byte[] search(Map<String, String> q) throws Exception {
		String keyword = String.valueOf(q.get("keyword"));
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject a : albums("0")) {
			if (!keyword.isEmpty() && (a.optString("_t") + "," + a.optString("_ma") + "," + a.optString("tag")).contains(keyword)) {
				hits.add(a);
			}
		}
		// no album matches: with need_recommend=1 the show's albums are recommended instead (respcode 122)
		boolean recommend = hits.isEmpty() && !keyword.isEmpty() && "1".equals(q.get("need_recommend"));
		if (recommend) {
			hits = albums("0");
		}
		JSONArray weights = new JSONArray();
		JSONArray channels = data.optJSONArray("categories");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.optJSONObject(i);
			int count = 0;
			for (JSONObject a : hits) {
				count += a.optString("_cid").equals(c.optString("_id")) ? 1 : 0;
			}
			if (count > 0) {
				weights.put(new JSONObject().put("count", count).put("category_id", c.optInt("_id")).put("category_name", c.optString("_n")));
			}
		}
		JSONArray found = new JSONArray();
		Iface iface = new Iface(this, q);
		for (JSONObject a : page(hits, num(q, "page_number", 1), num(q, "page_size", 10))) {
			_A x = iface.album(a, -1);
			found.put(new JSONObject().put("album_id", x._id).put("category_id", x._cid).put("episode_count", x.p_s)
					.put("tv_sets", x._tvs).put("voters", x._vt).put("score", x._sc).put("title", x._t).put("img", x._img)
					.put("year", x.year).put("tag", x.tag).put("mainactors", x._ma).put("directors", x._da)
					.put("tv_focus", x.tvfcs).put("cn_year", x.cn_year).put("qiyi_year", x.qiyi_year)
					.put("first_issue_time", x.fst_time).put("column_name", x.clm).put("desc", x.desc));
		}
		// all 0: the copyright limit on album lists stays in force
		return json(head(recommend ? SearchResult.SEARCH_RESULT_COMMENDATORY : 0).put("total", hits.size()), new JSONObject().put("all", 0)
				.put("weights", new JSONObject().put("weight", weights)).put("albums", new JSONObject().put("album", found)));
	}

	/** album titles that contain the typed text, comma separated */
	private String suggests(String typed, int size) {
		List<String> titles = new ArrayList<>();
		for (JSONObject a : albums("0")) {
			if (typed != null && !typed.isEmpty() && titles.size() < size && a.optString("_t").contains(typed)) {
				titles.add(a.optString("_t"));
			}
		}
		return String.join(",", titles);
	}

	/** the catalogue's tags, comma separated */
	private String hotWords(int size) {
		Set<String> words = new LinkedHashSet<>();
		for (JSONObject a : albums("0")) {
			for (String tag : a.optString("tag").split(",")) {
				if (words.size() < size) {
					words.add(tag);
				}
			}
		}
		return String.join(",", words);
	}

	/** whose records: auth when given, else did */
	private static String user(Map<String, String> q) {
		String auth = q.get("auth");
		return auth == null || auth.isEmpty() ? String.valueOf(q.get("did")) : auth;
	}

	private boolean uploadRc(Map<String, String> q) {
		if (q.get("tvId") == null) {
			return false;
		}
		Map<String, String> rc = new LinkedHashMap<>();
		for (String field : RC_FIELDS) {
			// videoName and albumName come encoded once more by the app
			rc.put(field, field.endsWith("Name") ? decode(q.get(field)) : String.valueOf(q.get(field)));
		}
		records.computeIfAbsent(user(q), k -> new ConcurrentHashMap<>()).put(q.get("tvId"), rc);
		return true;
	}

	private byte[] login(Map<String, String> q) throws Exception {
		String email = String.valueOf(q.get("email"));
		JSONObject result = code(accounts.containsKey(email) && accounts.get(email).equals(q.get("passwd")));
		if ("A00000".equals(result.optString("code"))) {
			result.put("data", new JSONObject().put("uid", md5(email).substring(0, 10)).put("uname", email.split("@")[0])
					.put("cookie_qencry", md5(email + q.get("passwd"))));
		}
		return json(head(0), result);
	}

	/** the album's score, averaged from the stars sent, as the XML the app's SAX handler reads */
	private byte[] grade(String albumId, int star) {
		List<Integer> stars = grades.computeIfAbsent(String.valueOf(albumId), k -> new CopyOnWriteArrayList<>());
		stars.add(star);
		double score = stars.stream().mapToInt(Integer::intValue).average().orElse(0);
		return bytes("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><respcode>0</respcode><album_id>" + albumId
				+ "</album_id><score>" + String.format(Locale.ROOT, "%.1f", score) + "</score><voters>" + stars.size()
				+ "</voters><status>1</status></response>");
	}

	/** Catalogue albums in a category "channel[,leaf[~leaf]]": channel or leaf 0 takes any. */
	List<JSONObject> albums(String category) {
		String[] ids = String.valueOf(category).split("[,~]");
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = data.optJSONArray("albums");
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.optJSONObject(i);
			boolean in = "0".equals(ids[0]) || a.optString("_cid").equals(ids[0]);
			for (int k = 1; k < ids.length; k++) {
				in &= "0".equals(ids[k]) || ("," + a.optString("cats") + ",").contains("," + ids[k] + ",");
			}
			if (in) {
				list.add(a);
			}
		}
		return list;
	}

	/** the catalogue episode with this tv id, or null */
	private JSONObject episode(String tvId) {
		for (JSONObject a : albums("0")) {
			JSONArray tv = a.optJSONArray("tv");
			for (int i = 0; i < tv.length(); i++) {
				if (tv.optJSONObject(i).optString("_id").equals(tvId)) {
					return tv.optJSONObject(i);
				}
			}
		}
		return null;
	}

	/** page pn (from 1) of size ps */
	static <T> List<T> page(List<T> list, int pn, int ps) {
		int from = Math.min(Math.max(pn - 1, 0) * ps, list.size());
		return list.subList(from, Math.min(from + ps, list.size()));
	}

	static int num(Map<String, String> q, String name, int def) {
		try {
			return Integer.parseInt(q.get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Query or form parameters; a name given twice keeps its last value. */
	private static Map<String, String> params(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				m.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(String.valueOf(s), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	private static JSONObject head(int respcode) throws Exception {
		return new JSONObject().put("respcode", respcode);
	}

	private static JSONObject code(boolean ok) throws Exception {
		return new JSONObject().put("code", ok ? "A00000" : "E00001");
	}

	/** the interface's envelope {"response":{"header":{...},"result":{...}}} */
	private static byte[] json(JSONObject header, JSONObject result) throws Exception {
		JSONObject response = new JSONObject().put("header", header);
		if (result != null) {
			response.put("result", result);
		}
		return bytes(new JSONObject().put("response", response).toString());
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}

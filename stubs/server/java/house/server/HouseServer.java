// Stand-in for the app's HTTP server (the one HttpUrl.PATH names), which can't be had: a small
// in-process server on com.sun.net.httpserver that keeps named collections of JSON records in
// memory (loaded from /seed.json) and answers every address of HttpUrl from them and from the
// request, plus the voice upload, the points/message counter and any image or upload path.
package house.server;

import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers HTTP requests from an in-memory map of named record lists. handle reads the whole body,
 * then runs route while holding the lock on that map. A Raw result keeps its own status, type and
 * bytes; any other result goes out as JSON with status 200, and an exception while reading or
 * routing becomes a 500 carrying the exception's text. route takes the user from the UserID
 * header, or else from the query, and serves the voice, counter and file paths itself. For
 * /api/<collection>/<sub> it either answers special cases directly or rewrites the query and
 * collection name and passes them to generic, which shows one record or lists them (filtered by
 * matches, then paged), and adds, changes or removes records, with add and derive filling in the
 * fields the replies read. Instances exist only through start, and all of those made in one JVM
 * share the first one's map.
 */
public final class HouseServer implements HttpHandler {

	/** The store lives in the system properties, so every class loader of the JVM shares one server. */
	private static final String KEY = "house.server.store";
	/** Query parameters that page or flag a request and filter nothing. */
	private static final Set<String> SKIP = new HashSet<String>(Arrays.asList("pagesize", "pageindex",
			"k", "hit", "order", "token", "sell", "buy", "rent", "qiuzu", "up"));
	/** The query key that carries the Area header (the chosen city) to matches(); no sent key has a space. */
	private static final String CITY = "Area header";
	/** Collections answered as one object, not a list. */
	private static final Set<String> SINGLE = new HashSet<String>(Arrays.asList("About", "ShowingsNotice",
			"ShowingsProcess", "ShowingsDisclaimer", "Loan", "Update", "Share", "IntegralRule"));
	/** Favourite Type -> collection of the favoured records. */
	private static final Map<String, String> FAV = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	static {
		String[] t = { "House", "House", "Used", "Used", "Rent", "Used", "News", "News", "Jobs", "Jobs",
				"Offer", "Offer", "BBS", "Subject" };
		for (int i = 0; i < t.length; i += 2)
			FAV.put(t[i], t[i + 1]);
	}

	private final Map<String, List<Map<String, Object>>> db;
	private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.disableHtmlEscaping().create();
	private final Random random = new Random();
	private byte[] png;

	private HouseServer(Map<String, List<Map<String, Object>>> db) {
		this.db = db;
	}

	/** Starts the server once per JVM at the host and port of HttpUrl.PATH; later calls share it. */
	@SuppressWarnings("unchecked")
	public static HouseServer start() {
		Properties p = System.getProperties();
		synchronized (p) {
			Object held = p.get(KEY);
			if (held != null)
				return new HouseServer((Map<String, List<Map<String, Object>>>) held);
			try {
				HouseServer s = new HouseServer(new LinkedHashMap<String, List<Map<String, Object>>>());
				Reader in = new InputStreamReader(HouseServer.class.getResourceAsStream("/seed.json"),
						StandardCharsets.UTF_8);
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[8192];
				for (int n; (n = in.read(buf)) > 0;)
					sb.append(buf, 0, n);
				in.close();
				Map<String, List<Map<String, Object>>> seed = s.gson.fromJson(sb.toString().replace("{PATH}",
						HttpUrl.PATH), new TypeToken<Map<String, List<Map<String, Object>>>>() {
						}.getType());
				s.db.putAll(seed);
				URL u = new URL(HttpUrl.PATH);
				HttpServer http = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort() < 0 ? 80
						: u.getPort()), 0);
				http.createContext("/", s);
				http.setExecutor(Executors.newFixedThreadPool(8, r -> {
					Thread t = new Thread(r, "house-server");
					t.setDaemon(true);
					return t;
				}));
				http.start();
				p.put(KEY, s.db);
				return s;
			} catch (IOException e) {
				throw new IllegalStateException("server stand-in: " + e, e);
			}
		}
	}

	/** The live records of a collection (created when missing); lock on it while requests run. */
	public List<Map<String, Object>> collection(String name) {
		synchronized (db) {
			List<Map<String, Object>> l = db.get(name);
			if (l == null)
				db.put(name, l = new ArrayList<Map<String, Object>>());
			return l;
		}
	}

	/** The record of a collection with this ID, or null. */
	public Map<String, Object> record(String name, String id) {
		synchronized (db) {
			return byId(name, id);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Object r;
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			synchronized (db) {
				r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI()
						.getRawQuery()), body.toByteArray(), ex.getRequestHeaders());
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		Raw out = r instanceof Raw ? (Raw) r : new Raw(200, "application/json; charset=utf-8", gson.toJson(r)
				.getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.sendResponseHeaders(out.status, out.data.length == 0 ? -1 : out.data.length);
		OutputStream os = ex.getResponseBody();
		os.write(out.data);
		os.close();
	}

	private Object route(String m, String path, Map<String, String> q, byte[] body, Headers h) {
		String uid = h.getFirst("UserID");
		if (uid == null || wild(uid))
			uid = wild(q.get("UserID")) ? null : q.get("UserID");
		if (path.equals("/Voice"))
			return voice(q, body, h.getFirst("Content-Type"));
		if (path.equals("/IntegralMessageNum"))
			return map("IntegralCount", balance(uid), "MessageCount", unread(uid));
		if (!path.startsWith("/api/"))
			return file(path, q);
		if (m.equals("GET")) // 列表只答所选城市（Area 头）的记录
			q.put(CITY, str(h.getFirst("Area")));
		String[] seg = path.substring(5).split("/");
		String coll = seg[0], sub = seg.length > 1 && !seg[1].isEmpty() ? seg[1] : null;
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{"))
			b = gson.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() {
			}.getType());
		for (Map.Entry<String, Object> e : b.entrySet())
			e.setValue(images(e.getValue()));
		Map<String, Object> u;
		switch (coll) {
		case "Login": // 登录、短信验证码、注册
			if (m.equals("POST"))
				return register(b);
			if (q.containsKey("Mobile")) {
				String code = String.format("%04d", random.nextInt(10000));
				collection("Code").removeIf(r -> eq(r.get("Mobile"), q.get("Mobile")));
				collection("Code").add(map("Mobile", q.get("Mobile"), "Code", code));
				System.out.println("server stand-in: SMS code for " + q.get("Mobile") + " is " + code);
				return state(true);
			}
			for (Map<String, Object> r : collection("User"))
				if ((eq(r.get("UserName"), q.get("UserName")) || eq(r.get("Mobile"), q.get("UserName")))
						&& eq(r.get("Password"), q.get("Password")))
					return user(r);
			return new Raw(505, "用户不存在或密码不正确！");
		case "Forget":
			if (!code(b))
				return new Raw(400, "验证码错误！");
			if ((u = first("User", "Mobile", b.get("Mobile"))) == null)
				return new Raw(400, "该手机号未注册！");
			u.put("Password", b.get("Password"));
			return state(true);
		case "OAuth": // 第三方身份 -> 用户
			if (m.equals("GET")) {
				for (Map<String, Object> r : collection("OAuth"))
					if (eq(r.get("Type"), q.get("type")) && eq(r.get("OpenID"), q.get("openID"))
							&& (u = byId("User", str(r.get("UserID")))) != null) {
						r.put("Authorization", q.get("token"));
						return user(u);
					}
				return map("ID", "-1");
			}
			Object reply = m.equals("POST") ? register(b) : null;
			if (m.equals("PUT"))
				for (Map<String, Object> r : collection("User"))
					if (eq(r.get("Mobile"), b.get("Mobile")) && eq(r.get("Password"), b.get("Password")))
						reply = user(r);
			if (!(reply instanceof Map))
				return reply != null ? reply : new Raw(400, "手机号或密码不正确！");
			collection("OAuth").add(map("ID", newId(), "Type", b.get("Type"), "OpenID", b.get("OpenID"),
					"Authorization", b.get("Authorization"), "UserID", ((Map<?, ?>) reply).get("ID")));
			return reply;
		case "User": // 资料与头像
			if ((u = byId("User", q.containsKey("id") ? q.get("id") : str(b.get("ID")))) == null)
				return new Raw(404, "用户不存在！");
			if (q.containsKey("id")) {
				u.put("Face", b.get("Face"));
				return b.get("Face");
			}
			if (!str(b.get("NPassword")).isEmpty()) {
				if (!eq(u.get("Password"), b.get("OPassword")))
					return state(false);
				u.put("Password", b.get("NPassword"));
			}
			if (!str(b.get("UserName")).isEmpty())
				u.put("UserName", b.get("UserName"));
			u.put("Gender", b.get("Gender"));
			return state(true);
		case "Favorite":
			if (m.equals("GET") && q.containsKey("id"))
				return state(uid != null && first("Favorite", "UserID", uid, "Key", q.get("id"), "Type",
						q.get("Type")) != null);
			if (m.equals("GET")) {
				List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : filter(collection("Favorite"), q))
					if ((u = byId(FAV.get(str(f.get("Type"))), str(f.get("Key")))) != null)
						l.add(u);
				return data(page(l, q));
			}
			if (m.equals("POST") && first("Favorite", "UserID", b.get("UserID"), "Key", b.get("Key"), "Type",
					b.get("Type")) != null)
				return state(true);
			break;
		case "Integral": // 积分：余额、明细、广告与分享积分、赠送
			if (sub != null) {
				coll = "IntegralRule";
				sub = null;
				break;
			}
			if (m.equals("GET") && !q.containsKey("pagesize"))
				return map("Balance", balance(uid));
			if (m.equals("GET"))
				return data(page(filter(collection("Integral"), map("UserID", uid == null ? "-" : uid)), q));
			if (b.containsKey("To"))
				return give(uid, b);
			if (uid == null)
				return state(false);
			String why = q.containsKey("ChannelType") ? "分享" : "0".equals(q.get("AdType")) ? "每日登录" : "浏览广告";
			add("Integral", map("UserID", uid, "Remark", why, "Amount", why.equals("分享") ? 2L : 1L), q);
			return state(true);
		case "Lottery": // 抽奖与是否已参与
			if (sub == null) {
				if (collection("Lottery").isEmpty())
					return new Raw(404, "暂无抽奖活动");
				Map<String, Object> l = new LinkedHashMap<String, Object>(collection("Lottery").get(0));
				l.put("IsJoin", uid != null && first("LotteryHistory", "UserID", uid, "LotteryID", l.get("ID")) != null);
				return l;
			}
			Map<String, Object> l = byId("Lottery", sub);
			if (l == null || uid == null)
				return new Raw(l == null ? 404 : 400, l == null ? "活动不存在" : "请先登录");
			if (first("LotteryHistory", "UserID", uid, "LotteryID", sub) != null)
				return new Raw(400, "本次活动您已参与抽奖了！");
			List<?> items = (List<?>) l.get("Items");
			Object prize = ((Map<?, ?>) items.get(random.nextInt(items.size()))).get("Title");
			add("LotteryHistory", map("UserID", uid, "LotteryID", sub, "Lottery", l.get("Title"), "Title", prize), q);
			return map("Title", prize);
		case "Area": // 城市，或 Area/<城市ID> 的区域
			if (sub != null) {
				u = byId("Area", sub);
				if (u == null)
					u = first("Area", "Default", true);
				return data(u == null ? new ArrayList<Object>() : (List<?>) u.get("Areas"));
			}
			break;
		case "Forum": // 小区（按区域），或 Forum_ID 下的版块；帖子数是其中现有的帖子
			for (Map<String, Object> f : collection("Forum"))
				f.put("SubjectCount", "0");
			for (Map<String, Object> f : collection("Board")) {
				f.put("SubjectCount", String.valueOf(filter(collection("Subject"), map("ForumID", f.get("ID"))).size()));
				if ((u = byId("Forum", str(f.get("Forum_ID")))) != null)
					u.put("SubjectCount", String.valueOf(num(u.get("SubjectCount")) + num(f.get("SubjectCount"))));
			}
			if (q.containsKey("Forum_ID"))
				coll = "Board";
			else if (q.containsKey("id"))
				q.put("AreaID", q.remove("id"));
			break;
		case "HouseDynamic":
			if (q.containsKey("id"))
				q.put("HouseID", q.remove("id"));
			break;
		case "HouseMode": // 新房列表（apartment 是物业类型名），或 key=all 的筛选项
			if (q.containsKey("key"))
				q.put("T", "House");
			if (q.containsKey("apartment"))
				q.put("PropertyType", q.remove("apartment"));
			coll = q.containsKey("key") ? "More" : "House";
			String order = moreItem("NewHouseSort", q.get("order"));
			if (coll.equals("More") || order.isEmpty())
				break;
			List<Map<String, Object>> houses = filter(collection("House"), q);
			houses.sort((x, y) -> order.contains("价格最低") ? Long.compare(num(x.get("Price")), num(y.get("Price")))
					: str(y.get("OpeningDate")).compareTo(str(x.get("OpeningDate"))));
			return data(page(houses, q));
		case "UsedRefresh": // 按方式的列表；刷新、下线、上线
			if (m.equals("GET")) {
				q.put("Mode", sub);
				if ("Rent".equals(sub)) { // 出租的"更多"沿用出售的参数名：acreage 是租赁方式，decade 是装修
					if (q.containsKey("acreage"))
						q.put("LeaseMode_ID", q.remove("acreage"));
					if (q.containsKey("decade"))
						q.put("Decoration", moreItem("RentHouseDecor", q.remove("decade")));
				}
				List<Map<String, Object>> homes = filter(collection("Used"), q);
				String sort = moreItem("Rent".equals(sub) ? "RentHouseSort" : "UseHouseSort", q.get("order"));
				if (sort.contains("低到高") || sort.contains("高到低"))
					homes.sort((x, y) -> Long.compare(num(x.get("Price")), num(y.get("Price"))) * (sort.contains("高到低") ? -1 : 1));
				return data(page(homes, q));
			}
			if ((u = byId("Used", sub != null ? sub : q.get("id"))) == null)
				return state(false);
			if (m.equals("POST"))
				u.put("Intime", now());
			u.put("Update", now());
			if (m.equals("PUT"))
				u.put("State", q.containsKey("up") ? 0L : 3L);
			return state(true);
		case "RecommendUsed":
		case "RecommendRent":
			q.put("Mode", coll.equals("RecommendUsed") ? "Sell" : "Rent");
			q.put("Recommend", "true");
			coll = "Used";
			break;
		case "Used":
			if ("1".equals(q.get("mode")) || "2".equals(q.get("mode")))
				q.put("mode", q.get("mode").equals("1") ? "Rent" : "Sell");
			if (q.containsKey("property")) // 搜索表单的户型
				q.put("Apartment", q.remove("property"));
			break;
		case "House":
			if (q.containsKey("property")) // 搜索表单的户型，是 Household（"两室、三室"）中的一项
				q.put("Household", q.remove("property"));
			break;
		case "Photo":
			q.put("HouseID", sub);
			sub = null;
			break;
		case "News":
			if (q.containsKey("newsID"))
				q.put("id", q.remove("newsID"));
			if ("-2".equals(q.get("group")))
				q.put("IsHome", "true");
			if (sub != null && "true".equals(q.get("hit")) && (u = byId("News", sub)) != null)
				u.put("Hits", num(u.get("Hits")) + 1); // 首次阅读计一次浏览
			break;
		case "NewsGroup":
			if (!q.containsKey("isHome"))
				q.put("isHome", "false");
			break;
		case "Showings": // 报名；列表与详情的 IsJoin 是该用户是否报过名
			if (m.equals("POST")) {
				add("ShowingsJoin", b, q);
				if ((u = byId("Showings", str(b.get("ShowingsID")))) != null)
					u.put("JoinCount", num(u.get("JoinCount")) + 1);
				return state(true);
			}
			Object trips = generic(m, coll, sub, q, b);
			List<Object> tl = trips instanceof Map && ((Map<?, ?>) trips).get("data") instanceof List ? (List<Object>) ((Map<?, ?>) trips).get("data") : null;
			for (int i = 0; tl != null && i < tl.size(); i++)
				tl.set(i, joined((Map<String, Object>) tl.get(i), uid));
			return tl != null || !(trips instanceof Map) || !m.equals("GET") ? trips : joined((Map<String, Object>) trips, uid);
		case "Subject": // 版块或楼盘的帖子页：对象带 Subject 列表
			if (m.equals("GET") && !q.containsKey("id") && !q.containsKey("key")
					&& (q.containsKey("forumID") || q.containsKey("houseID"))) {
				Map<String, Object> head = q.containsKey("forumID") ? byId("Board", q.get("forumID"))
						: byId("House", q.get("houseID"));
				if (head == null)
					return new Raw(404, "版块不存在");
				// 楼盘的帖子在它的版块（Board.HouseID）里：回复该版块的 ID，楼盘页的发帖与搜索落在同一版块
				Map<String, Object> board = first("Board", "HouseID", q.get("houseID"));
				if (board != null) {
					q.remove("houseID");
					q.put("forumID", str(board.get("ID")));
				}
				Map<String, Object> forum = byId("Forum", str(head.get("Forum_ID")));
				return map("ID", (board != null ? board : head).get("ID"), "Name", head.get("Name"), "AreaName", forum != null ? forum
						.get("Name") : head.get("Area"), "Subject", page(filter(collection("Subject"), q), q));
			}
			break;
		case "Message":
			if (m.equals("GET") && (u = byId("Message", q.get("id"))) != null)
				u.put("IsRead", true);
			break;
		}
		return generic(m, coll, sub, q, b);
	}

	/** A collection's list, detail, add, change and removal, all from the request. */
	private Object generic(String m, String coll, String sub, Map<String, String> q, Map<String, Object> b) {
		List<Map<String, Object>> l = collection(coll);
		switch (m) {
		case "GET":
			String id = sub != null ? sub : q.get("id");
			if (id != null) {
				Map<String, Object> r = byId(coll, id);
				return r != null ? r : new Raw(404, "记录不存在");
			}
			List<Map<String, Object>> found = filter(l, q);
			if (SINGLE.contains(coll))
				return found.isEmpty() ? new Raw(404, "记录不存在") : found.get(0);
			return data(page(found, q));
		case "POST":
			add(coll, b, q);
			return state(true);
		case "PUT":
			Map<String, Object> r = byId(coll, b.containsKey("ID") ? str(b.get("ID")) : sub != null ? sub : q.get("id"));
			if (r == null)
				return state(false);
			derive(coll, b, q);
			r.putAll(b);
			if (r.containsKey("Update"))
				r.put("Update", now());
			return state(true);
		case "DELETE":
			return state((q.containsKey("id") || q.containsKey("Key")) && l.removeIf(x -> matches(x, q)));
		}
		return new Raw(405, "不支持的请求");
	}

	/** A new record: the keys of the collection's first record (empty), the body, a new ID and Intime. */
	private Map<String, Object> add(String coll, Map<String, Object> b, Map<String, String> q) {
		List<Map<String, Object>> l = collection(coll);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		if (!l.isEmpty())
			for (Map.Entry<String, Object> e : l.get(0).entrySet())
				r.put(e.getKey(), blank(e.getValue()));
		derive(coll, b, q);
		r.putAll(b);
		r.put("ID", newId());
		r.put("Intime", now());
		if (r.containsKey("Update"))
			r.put("Update", now());
		Map<String, Object> u = byId("User", str(r.get("UserID")));
		long type = u == null ? 1 : num(u.get("UserType")); // 发布者的 UserType：2 是 Company，3 是 Employee
		if ("".equals(r.get("UserType")))
			r.put("UserType", type == 2 ? "单位" : type == 3 ? "员工" : "个人");
		l.add(0, r);
		return r;
	}

	/** Turns the request bean's fields into the ones the reply beans read (IDs get their names). */
	private void derive(String coll, Map<String, Object> b, Map<String, String> q) {
		for (Map.Entry<String, Object> e : b.entrySet())
			if (str(e.getValue()).matches("\\d{4}-\\d{2}-\\d{2}"))
				e.setValue(e.getValue() + "T00:00:00");
		Map<String, Object> u = byId("User", str(b.get("UserID")));
		List<?> pics = (List<?>) (b.get("Pictures") instanceof List ? b.get("Pictures") : b.get("Picture"));
		switch (coll) {
		case "Used":
			for (String f : new String[] { "sell", "buy", "rent", "qiuzu" })
				if (q.containsKey(f))
					b.put("Mode", f.equals("qiuzu") ? "Qiuzu" : Character.toUpperCase(f.charAt(0)) + f.substring(1));
			if (b.containsKey("Mobile"))
				b.put("Phone", b.get("Mobile"));
			named(b, "AreaID", "Area", "Area_ID", areas());
			named(b, "PropertyType", "Property", "HouseType_ID", filter(collection("Dictionary"), map("Key", "Property")));
			named(b, "Apartment", "Apartment", "Apartment_ID", filter(collection("Dictionary"), map("Key", "Apartment")));
			named(b, "LeaseMode", "LeaseMode", "LeaseMode_ID", filter(collection("Dictionary"), map("Key", "Leasemode")));
			if (b.containsKey("Acreage"))
				b.put("Acreage_ID", bucket("UseHouseArea", b.get("Acreage")));
			if (str(b.get("Decade")).matches("\\d{4}.*")) // 建筑年代（日期）到今年的房龄
				b.put("Decade_ID", bucket("UseHouseDecade", num(now().substring(0, 4))
						- num(str(b.get("Decade")).substring(0, 4))));
			if (b.containsKey("CurrentFloor"))
				b.put("Floor", b.get("CurrentFloor") + "/" + b.get("TotalFloor"));
			if (b.containsKey("FloorType")) // 表单发来 "0"/"1"，详情读作数
				b.put("FloorType", num(b.get("FloorType")));
		case "News":
			if (pics != null && !pics.isEmpty() && str(b.get("Face")).isEmpty())
				b.put("Face", pics.get(0));
			named(b, "GroupID", "GroupName", "GroupID", collection("NewsGroup"));
			if (coll.equals("News") && u != null) // 投稿的作者是发布的用户
				b.put("Author", u.get("UserName"));
			break;
		case "Jobs":
		case "Offer":
			if (coll.equals("Jobs") && b.containsKey("Salary"))
				b.put("Treatment", b.get("Salary"));
			if (b.containsKey("Number"))
				b.put("Number", num(b.get("Number")));
			if (b.containsKey("Name"))
				b.put("Publisher", b.get("Name"));
			named(b, "Education", "Education", "Education_ID", collection("Education"));
			named(b, "Scale", "Scale", "Scale_ID", filter(collection("Dictionary"), map("Key", "Scale")));
			named(b, "Area", "Area", "Area_ID", areas());
			break;
		case "Subject":
			b.put("Pictures", pics != null ? pics : new ArrayList<Object>());
			Map<String, Object> board = byId("Board", str(b.get("ForumID"))), forum = board == null ? null
					: byId("Forum", str(board.get("Forum_ID")));
			if (b.containsKey("ForumID")) { // 新帖；修改（PUT，不带 ForumID）保留原帖的这些值
				b.put("HouseName", forum != null ? forum.get("Name") : "");
				b.put("ReplyCount", "0");
				b.put("GroupID", "0");
			}
		case "Comment":
		case "Reply":
			Map<String, Object> to = coll.equals("Reply") ? byId("Subject", str(b.get("SubjectID")))
					: coll.equals("Comment") && eq(b.get("Type"), "News") ? byId("News", str(b.get("Key"))) : null;
			if (to != null && to.containsKey("ReplyCount"))
				to.put("ReplyCount", String.valueOf(num(to.get("ReplyCount")) + 1));
			else if (to != null)
				to.put("CommentCount", num(to.get("CommentCount")) + 1);
			if (u != null) {
				b.put("Name", u.get("UserName"));
				b.put("Face", u.get("Face"));
			}
		}
	}

	/** A copy of a viewing trip whose IsJoin tells whether this user signed up for it. */
	private Map<String, Object> joined(Map<String, Object> r, String uid) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(r);
		c.put("IsJoin", uid != null && first("ShowingsJoin", "UserID", uid, "ShowingsID", r.get("ID")) != null);
		return c;
	}

	/** The name of item id of the "more" filter group key, or "". */
	private String moreItem(String key, String id) {
		Map<String, Object> g = first("More", "Key", key);
		for (Object o : g == null ? new ArrayList<Object>() : (List<?>) g.get("Items"))
			if (eq(((Map<?, ?>) o).get("ID"), id))
				return str(((Map<?, ?>) o).get("Name"));
		return "";
	}

	/** The ID of the item of the "more" filter group key whose range ("a-b", "a以下", "a以内", "a以上") holds n, or "". */
	private String bucket(String key, Object n) {
		Map<String, Object> g = first("More", "Key", key);
		for (Object o : g == null ? new ArrayList<Object>() : (List<?>) g.get("Items"))
			if (range(n, str(((Map<?, ?>) o).get("Name")).replaceAll("(\\d+)\\D*以[下内]", "0-$1").replaceAll(
					"(\\d+)\\D*以上", "$1-" + Long.MAX_VALUE)))
				return str(((Map<?, ?>) o).get("ID"));
		return "";
	}

	/** An ID field keeps the value sent under idField, and field gets its name from the list. */
	private void named(Map<String, Object> b, String from, String field, String idField, List<?> list) {
		String id = str(b.get(from));
		if (!b.containsKey(from) || id.isEmpty())
			return;
		b.put(idField, id);
		for (Object o : list)
			if (eq(((Map<?, ?>) o).get("ID"), id))
				b.put(field, ((Map<?, ?>) o).get("Name"));
	}

	private Object register(Map<String, Object> b) {
		if (!code(b))
			return new Raw(400, "验证码错误！");
		if (first("User", "Mobile", b.get("Mobile")) != null)
			return new Raw(400, "该手机号已注册！");
		Map<String, Object> u = add("User", map("UserName", str(b.get("UserName")).isEmpty() ? b.get("Mobile")
				: b.get("UserName"), "Password", b.containsKey("Password") ? b.get("Password") : "", "Mobile", b
				.get("Mobile"), "Email", b.get("Email"), "Recommend", b.get("Recommend"), "UserType", 1L), null);
		u.remove("Intime");
		return user(u);
	}

	/** The SMS code sent to the body's Mobile matches its Code (used once). */
	private boolean code(Map<String, Object> b) {
		return collection("Code").removeIf(r -> eq(r.get("Mobile"), b.get("Mobile")) && eq(r.get("Code"), b.get("Code")));
	}

	private Object user(Map<String, Object> u) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(u);
		r.remove("Password");
		r.put("IntegralCount", balance(str(u.get("ID"))));
		r.put("NewsCount", unread(str(u.get("ID"))));
		return r;
	}

	private Object give(String uid, Map<String, Object> b) {
		Map<String, Object> from = byId("User", uid), to = first("User", "Mobile", b.get("To"));
		long n = num(b.get("Amount"));
		if (from == null || to == null)
			return new Raw(400, from == null ? "请先登录" : "对方账号不存在！");
		if (n <= 0 || balance(uid) < n)
			return new Raw(400, "积分不足！");
		add("Integral", map("UserID", uid, "Remark", "赠送给" + to.get("UserName"), "Amount", -n), null);
		add("Integral", map("UserID", to.get("ID"), "Remark", from.get("UserName") + "赠送", "Amount", n), null);
		add("Message", map("UserID", to.get("ID"), "Title", "收到积分", "Content", "<p>" + from.get("UserName")
				+ "赠送您" + n + "积分。</p>", "IsRead", false, "Type", 10L, "Target", 0L, "Param", ""), null);
		return state(true);
	}

	private long balance(String uid) {
		long s = 0;
		for (Map<String, Object> r : collection("Integral"))
			if (uid != null && eq(r.get("UserID"), uid))
				s += num(r.get("Amount"));
		return s;
	}

	private long unread(String uid) {
		long n = 0;
		for (Map<String, Object> r : collection("Message"))
			if (uid != null && eq(r.get("UserID"), uid) && Boolean.FALSE.equals(r.get("IsRead")))
				n++;
		return n;
	}

	/** POST /Voice: the multipart part "file" is stored; its path and the TimeLong come back. */
	private Object voice(Map<String, String> q, byte[] body, String type) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String bound = "--" + (type == null ? "" : type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
		for (String part : s.split(java.util.regex.Pattern.quote(bound))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"file\""))
				continue;
			java.util.regex.Matcher ext = java.util.regex.Pattern.compile("filename=\"[^\"]*(\\.\\w+)\"").matcher(part
					.substring(0, head));
			byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			return map("Data", save("/upload/voice/", data, ext.find() ? ext.group(1) : ".aac"), "TimeLong",
					num(q.get("TimeLong")));
		}
		return new Raw(400, "没有文件");
	}

	/** A stored upload, a small page for .html paths, else one placeholder PNG. */
	private Object file(String path, Map<String, String> q) {
		Map<String, Object> f = first("File", "Path", path);
		if (f != null)
			return new Raw(200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
					: path.endsWith(".aac") ? "audio/aac" : "application/octet-stream", Base64.getDecoder().decode(
					str(f.get("Data"))));
		if (path.endsWith(".html")) {
			Map<String, Object> h = byId("House", q.get("id"));
			String text = h != null ? h.get("Name") + "：" + h.get("Household") : path;
			return new Raw(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><p>"
					+ text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		}
		if (png == null)
			try {
				BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < 64 * 64; i++)
					img.setRGB(i % 64, i / 64, 0x9e9e9e);
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				ImageIO.write(img, "png", o);
				png = o.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		return new Raw(200, "image/png", png);
	}

	/** Base64 pictures in a body are stored as uploads and replaced by their paths. */
	private Object images(Object v) {
		if (v instanceof List) {
			List<Object> l = new ArrayList<Object>();
			for (Object o : (List<?>) v)
				l.add(images(o));
			return l;
		}
		String s = v instanceof String ? (String) v : "";
		if (!s.matches("[A-Za-z0-9+/]{200,}={0,2}") || s.length() % 4 != 0)
			return v;
		byte[] data = Base64.getDecoder().decode(s);
		return save("/upload/", data, data.length > 0 && data[0] == (byte) 0x89 ? ".png" : ".jpg");
	}

	private String save(String dir, byte[] data, String ext) {
		String id = newId(), path = dir + id + ext;
		collection("File").add(map("ID", id, "Path", path, "Data", Base64.getEncoder().encodeToString(data)));
		return path;
	}

	// ---- records

	private List<Map<String, Object>> filter(List<Map<String, Object>> l, Map<String, ?> q) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : l)
			if (matches(r, q))
				out.add(r);
		return out;
	}

	/**
	 * Each parameter that pages or flags nothing, and isn't "all" (empty, 0, negative, 不限), must
	 * equal a field of the same name (case and "_"/"ID" endings aside); a range "a-b[万]" or "a，b"
	 * takes the numbers between; a field listing values with "、" matches any of them. "key" without
	 * such a field searches the text fields. A parameter that no field carries is ignored; the Area
	 * header (CITY) keeps the records of the chosen city.
	 */
	private boolean matches(Map<String, Object> r, Map<String, ?> q) {
		for (Map.Entry<String, ?> e : q.entrySet()) {
			String p = e.getKey(), v = str(e.getValue());
			if (p.equals(CITY) && !inCity(r, v))
				return false;
			if (SKIP.contains(p.toLowerCase()) || wild(v))
				continue;
			boolean has = false, ok = false;
			for (Map.Entry<String, Object> f : r.entrySet())
				if (norm(f.getKey()).equals(norm(p))) {
					has = true;
					ok |= same(f.getValue(), v) || f.getKey().equalsIgnoreCase(p) && range(f.getValue(), v);
				}
			if (has ? !ok : p.equalsIgnoreCase("key") && !gson.toJson(new ArrayList<Object>(r.values())).toLowerCase().contains(v.toLowerCase()))
				return false;
		}
		return true;
	}

	private static boolean same(Object x, String v) {
		if (x instanceof List) {
			for (Object o : (List<?>) x)
				if (same(o, v))
					return true;
			return false;
		}
		return str(x).equalsIgnoreCase(v) || str(x).contains("、") && same(Arrays.asList(str(x).split("、")), v);
	}

	private static boolean range(Object x, String v) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\D*?[-，,](\\d+)").matcher(v);
		if (!m.find() || !str(x).matches("\\d+(\\.\\d+)?"))
			return false;
		double k = v.contains("万") ? 10000 : 1, n = Double.parseDouble(str(x));
		return Double.parseDouble(m.group(1)) * k <= n && n <= Double.parseDouble(m.group(2)) * k;
	}

	private static String norm(String p) {
		String s = p.toLowerCase().replace("_", "");
		return s.length() > 2 && s.endsWith("id") ? s.substring(0, s.length() - 2) : s;
	}

	private static boolean wild(String v) {
		return v == null || v.isEmpty() || v.equals("0") || v.matches("-\\d+") || v.equals("不限")
				|| v.equalsIgnoreCase("all") || v.equals("null");
	}

	/**
	 * The record names one of the city's areas (the default city's if none is chosen), or no area (Area_ID or
	 * AreaID), or one that no city lists: those are answered in every city.
	 */
	private boolean inCity(Map<String, Object> r, String city) {
		String a = str(r.containsKey("Area_ID") ? r.get("Area_ID") : r.get("AreaID"));
		Map<String, Object> c = byId("Area", city);
		if (c == null)
			c = first("Area", "Default", true);
		for (Object o : c == null || a.isEmpty() ? new ArrayList<Object>() : (List<?>) c.get("Areas"))
			if (eq(((Map<?, ?>) o).get("ID"), a))
				return true;
		for (Object o : areas())
			if (eq(((Map<?, ?>) o).get("ID"), a))
				return false;
		return true;
	}

	private List<Object> page(List<?> l, Map<String, String> q) {
		int size = (int) num(q.get("pagesize")), index = Math.max(1, (int) num(q.get("pageindex")));
		if (size <= 0)
			return new ArrayList<Object>(l);
		return new ArrayList<Object>(l.subList(Math.min(l.size(), (index - 1) * size), Math.min(l.size(), index * size)));
	}

	private List<Object> areas() {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> c : collection("Area"))
			if (c.get("Areas") instanceof List)
				l.addAll((List<?>) c.get("Areas"));
		return l;
	}

	private Map<String, Object> byId(String coll, String id) {
		return id == null || !db.containsKey(coll) ? null : first(coll, "ID", id);
	}

	private Map<String, Object> first(String coll, Object... kv) {
		for (Map<String, Object> r : collection(coll)) {
			boolean ok = true;
			for (int i = 0; i < kv.length; i += 2)
				ok &= eq(r.get(kv[i]), kv[i + 1]);
			if (ok)
				return r;
		}
		return null;
	}

	/** The next ID: one more than the largest numeric ID held anywhere. */
	private String newId() {
		long n = 0;
		for (List<Map<String, Object>> l : db.values())
			for (Map<String, Object> r : l)
				if (str(r.get("ID")).matches("\\d{1,15}"))
					n = Math.max(n, Long.parseLong(str(r.get("ID"))));
		return String.valueOf(n + 1);
	}

	// ---- small helpers

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
				v = new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				try {
					v = URLDecoder.decode(v, "UTF-8");
				} catch (Exception e) {
					// 未编码的值原样保留
				}
				if (!k.isEmpty())
					q.put(k, v);
			}
		return q;
	}

	private static Object blank(Object v) {
		return v instanceof String ? "" : v instanceof Number ? 0L : v instanceof Boolean ? false
				: v instanceof List ? new ArrayList<Object>() : v instanceof Map ? new LinkedHashMap<String, Object>() : null;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> data(List<?> l) {
		return map("data", l);
	}

	private static Map<String, Object> state(boolean ok) {
		return map("State", ok);
	}

	private static boolean eq(Object a, Object b) {
		return a != null && b != null && str(a).equalsIgnoreCase(str(b));
	}

	private static String str(Object o) {
		return o == null ? "" : o instanceof Double && (Double) o % 1 == 0 ? String.valueOf(((Double) o).longValue())
				: String.valueOf(o);
	}

	private static long num(Object o) {
		try {
			return (long) Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/** A reply that isn't JSON: an error text, a file or a page. */
	private static final class Raw {
		final int status;
		final String type;
		final byte[] data;

		Raw(int status, String text) {
			this(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		Raw(int status, String type, byte[] data) {
			this.status = status;
			this.type = type;
			this.data = data;
		}
	}
}

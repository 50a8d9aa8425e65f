/*
 * Stand-in for the company server (https://203.0.113.10/fmsmgr/), which can't be had: it runs on
 * 127.0.0.1 for the tests and the launcher and answers the app's form POSTs under /fmsmgr/api/ from
 * fms-server-data.json, keeping users, tokens, codes, favourites, feedback, questionnaire answers
 * and uploaded heads in memory. It serves the WebView pages (pages/, under /fmsmgr/FMSpc/) and the
 * content they fetch, and the pictures. Codes (the SMS stand-in) and feedback are printed on the
 * given stream as "SMS <phone> code <code>" and "FEEDBACK contact=<contact> content=<content>".
 */
package com.zalmelia.fms.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final String[] INFO = {"realname", "cate", "card", "email", "profess", "qq", "weixin"};
	/** Calls made for the token's user: a dead token gets 10008. */
	private static final Set<String> NEED_USER = Set.of("check/tokenStatus", "user/toexit", "user/updateUserPwd",
			"user/queryUserInfo", "user/updateUser", "user/uploadPic", "validation/validaIU",
			"user/queryProductCollecList", "user/collectProduct");

	static final class User {
		String id, phone, password, identified = "0", head;
		long registTime;
		Map<String, String> info = new HashMap<>(), answers = new HashMap<>();
		List<String> favourites = new ArrayList<>(); // newest first
	}

	private final PrintStream out;
	private final JsonObject data;
	private final Map<String, JsonObject> products = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>(); // by phone
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(); // "register <phone>" or "reset <phone>"
	private final Map<String, Long> codeTimes = new HashMap<>();
	private final Map<String, byte[]> heads = new HashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;

	public static StubServer start(PrintStream out) throws IOException {
		return new StubServer(out);
	}

	private StubServer(PrintStream out) throws IOException {
		this.out = out;
		data = GSON.fromJson(new String(resource("fms-server-data.json"), UTF_8), JsonObject.class);
		for (JsonElement e : data.getAsJsonArray("users")) {
			User u = GSON.fromJson(e, User.class);
			users.put(u.phone, u);
		}
		for (JsonElement e : data.getAsJsonArray("products")) {
			JsonObject p = data.getAsJsonObject("productDefaults").deepCopy();
			e.getAsJsonObject().entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
			addWorth(p, p.remove("nav").getAsString().split(" "));
			products.put(p.get("id").getAsString(), p);
		}
		for (String list : new String[] {"notices", "news"}) {
			for (JsonElement e : data.getAsJsonArray(list)) {
				JsonObject o = e.getAsJsonObject();
				String time = o.get("releTime").getAsString().replace(' ', 'T');
				o.addProperty("releTime", LocalDateTime.parse(time).atZone(ZONE).toInstant().toEpochMilli());
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/fmsmgr/", this::handle);
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * nav: one unit net worth a month, newest first, the oldest the setup value; the newest is
	 * dated the end of last month. No dividends, so accumulation equals unit. yearRate: the return
	 * over the last 12 months (or since setup) annualized; accumRate: since setup; in percent.
	 */
	private void addWorth(JsonObject p, String[] nav) {
		YearMonth month = YearMonth.now(ZONE).minusMonths(1);
		double first = Double.parseDouble(nav[nav.length - 1]);
		JsonArray worth = new JsonArray();
		for (int i = 0; i < nav.length; i++) {
			int back = Math.min(12, nav.length - 1 - i);
			double v = Double.parseDouble(nav[i]), base = Double.parseDouble(nav[i + back]);
			JsonObject w = new JsonObject();
			w.addProperty("id", p.get("id").getAsString() + "-" + (nav.length - i));
			w.addProperty("unit", nav[i]);
			w.addProperty("accumulation", nav[i]);
			w.addProperty("worthDate", month.minusMonths(i).atEndOfMonth().toString());
			w.addProperty("yearRate", percent(back == 0 ? 0 : Math.pow(v / base, 12.0 / back) - 1));
			w.addProperty("accumRate", percent(v / first - 1));
			worth.add(w);
		}
		p.add("worth", worth);
		p.addProperty("accumulation", nav[0]);
		p.addProperty("setupTime", month.minusMonths(nav.length - 1).atDay(1).toString());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/fmsmgr/".length());
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/fmsmgr/";
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			parse(ex, p, files);
			String name = path.replaceFirst("^(api|FMSpc)/(.*)\\.shtml$", "$2");
			JsonObject reply = name.equals(path) ? null
					: path.startsWith("api/") ? api(name, p, files, base) : content(name, p);
			if (reply != null) {
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
				return;
			}
			byte[] body = path.startsWith("head/") ? heads.get(path.substring(5))
					: resource(path.replaceFirst("^FMSpc/", "pages/"));
			String type = path.endsWith(".html") ? "text/html; charset=utf-8"
					: path.endsWith(".js") ? "application/javascript; charset=utf-8" : body == null ? null : imageType(body);
			if (body == null || type == null) {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			} else {
				send(ex, 200, type, body);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonObject api(String name, Map<String, String> p, Map<String, byte[]> files, String base) {
		User me = tokens.get(p.get("token"));
		if (me == null && NEED_USER.contains(name)) return reply(10008);
		String phone = p.getOrDefault("phone", "");
		switch (name) {
		case "user/registerCode":
		case "user/resetCode": {
			boolean register = name.equals("user/registerCode");
			if (register && !phone.matches("1\\d{10}")) return reply(10103);
			if (register == users.containsKey(phone)) return reply(register ? 10100 : 10104);
			String key = (register ? "register " : "reset ") + phone;
			if (System.currentTimeMillis() - codeTimes.getOrDefault(key, 0L) < 60_000) return reply(10011);
			codes.put(key, String.format("%04d", random.nextInt(10000)));
			codeTimes.put(key, System.currentTimeMillis());
			out.println("SMS " + phone + " code " + codes.get(key));
			return reply(0);
		}
		case "user/registerUser": {
			String password = p.getOrDefault("password", "");
			if (users.containsKey(phone)) return reply(10100);
			if (!codeMatches("register " + phone, p)) return reply(10007);
			if (password.length() < 6 || password.length() > 12) return reply(10107);
			User u = new User();
			u.id = String.valueOf(users.size() + 1);
			u.phone = phone;
			u.password = password;
			u.registTime = System.currentTimeMillis();
			users.put(phone, u);
			codes.remove("register " + phone);
			return ok(login(u, newToken(u)));
		}
		case "user/login": {
			User u = users.get(phone);
			if (u == null) return reply(10009);
			return u.password.equals(p.get("password")) ? ok(login(u, newToken(u))) : reply(10001);
		}
		case "check/tokenStatus":
			return reply(0);
		case "user/toexit":
			tokens.remove(p.get("token"));
			return reply(0);
		case "user/updateUserPwd": {
			JsonObject r = me.password.equals(p.get("oldPwd")) ? setPassword(me, p) : reply(10110);
			if (r.get("code").getAsInt() == 0) r.addProperty("msg", "修改成功");
			return r;
		}
		case "user/resetPwd": {
			User u = users.get(phone);
			if (u == null || !codeMatches("reset " + phone, p)) return reply(10007);
			JsonObject r = setPassword(u, p);
			if (r.get("code").getAsInt() == 0) codes.remove("reset " + phone);
			return r;
		}
		case "user/queryUserInfo":
			return ok(userInfo(me, base));
		case "user/updateUser": {
			String email = p.getOrDefault("email", "");
			if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply(10106);
			for (String field : INFO) {
				if (p.containsKey(field)) me.info.put(field, p.get(field));
			}
			return ok(userInfo(me, base));
		}
		case "user/uploadPic": {
			byte[] file = files.get("file");
			if (file == null || imageType(file) == null) return reply(10006);
			if (file.length > 1024 * 1024) return reply(10005);
			String key = me.id + "-" + (heads.size() + 1);
			heads.put(key, file);
			me.head = "head/" + key;
			JsonObject d = new JsonObject();
			d.addProperty("headImgUrl", base + me.head);
			return ok(d);
		}
		case "validation/validaIU": {
			// every question of the questionnaire page answered with the index of one of its options
			Map<String, String> answers = new HashMap<>();
			for (JsonElement e : page("userRegister").getAsJsonArray("questions")) {
				String q = e.getAsJsonObject().get("name").getAsString(), a = p.getOrDefault(q, "");
				int options = e.getAsJsonObject().getAsJsonArray("options").size();
				if (!a.matches("\\d{1,2}") || Integer.parseInt(a) >= options) return reply(10002);
				answers.put(q, a);
			}
			me.answers = answers;
			me.identified = "1";
			return ok(login(me, p.get("token")));
		}
		case "company/queryHomeList": {
			JsonObject d = new JsonObject();
			d.add("company", data.get("company"));
			d.add("banner", array(select("banners", null, null, "id", "pictureUrl", "pointLink")));
			d.getAsJsonArray("banner").forEach(b -> absolute(b, "pictureUrl", base));
			d.add("product", array(productList(true, me)));
			List<JsonElement> columns = columns();
			columns.removeIf(c -> !data.getAsJsonArray("homeColumns").contains(c.getAsJsonObject().get("id")));
			d.add("column", array(columns));
			return ok(d);
		}
		case "product/queryProductRecoList":
		case "product/queryProductList":
			return page(productList(name.endsWith("RecoList"), me), p);
		case "user/queryProductCollecList": {
			List<JsonElement> list = new ArrayList<>();
			me.favourites.forEach(id -> list.add(product(id, me)));
			return page(list, p);
		}
		case "user/collectProduct": {
			String id = p.get("proId");
			if (!products.containsKey(id)) return reply(10061);
			if (me.favourites.remove(id)) return reply(10069);
			me.favourites.add(0, id);
			return reply(10068);
		}
		case "product/queryNoticeList":
		case "product/queryTeamList": {
			JsonObject product = products.get(p.get("proId"));
			if (product == null) return reply(10061);
			return page(name.endsWith("NoticeList")
					? select("notices", "proId", product.get("id"), "id", "releTime", "title", "content")
					: team(product.getAsJsonArray("team"), base), p);
		}
		case "compro/queryCMList":
			return ok(array(columns()));
		case "compro/queryCPList": {
			JsonObject c = find("columns", "id", p.get("columnId"));
			boolean ours = c != null && c.has("team") && company().equals(p.get("companyId"));
			return page(ours ? team(c.getAsJsonArray("team"), base) : new ArrayList<>(), p);
		}
		case "news/queryColumnList":
			return ok(data.get("newsColumns"));
		case "news/queryNewsList":
			return page(select("news", "columnId", new JsonPrimitive(p.getOrDefault("columnId", "")),
					"id", "releName", "isRele", "releTime", "title", "content", "source", "paper"), p);
		case "feedback/saveFB": {
			String contact = p.getOrDefault("contact", ""), text = p.getOrDefault("content", "");
			feedback.add(contact + "\n" + text);
			out.println("FEEDBACK contact=" + contact + " content=" + text.replaceAll("\\s+", " "));
			return reply(0);
		}
		case "appversion/android": {
			JsonObject d = data.getAsJsonObject("version").deepCopy();
			absolute(d, "downLoadPath", base);
			return ok(d);
		}
		default:
			return null;
		}
	}

	/** What a WebView page asks for with its bridge's parameters; data has title and content. */
	private JsonObject content(String name, Map<String, String> p) {
		JsonObject found;
		switch (name) {
		case "column":
			found = company().equals(p.get("companyId")) ? find("columns", "id", p.get("id")) : null;
			if (found != null) {
				found = found.deepCopy();
				found.add("title", found.get("columnName"));
			}
			break;
		case "news":
			found = find("news", "id", p.get("newsId"));
			break;
		case "notice":
			found = find("notices", "id", p.get("id"));
			if (found != null && !found.get("proId").getAsString().equals(p.get("proId"))) found = null;
			break;
		case "page":
			found = page(String.valueOf(p.get("name")));
			break;
		default:
			return null;
		}
		return found == null ? reply(10060) : ok(found);
	}

	private JsonObject page(String name) {
		return data.getAsJsonObject("pages").getAsJsonObject(name);
	}

	private boolean codeMatches(String key, Map<String, String> p) {
		return codes.containsKey(key) && codes.get(key).equals(p.get("code"));
	}

	private JsonObject setPassword(User u, Map<String, String> p) {
		String password = p.getOrDefault("newPwd", "");
		if (!password.equals(p.get("confirmPwd"))) return reply(10109);
		if (password.length() < 6 || password.length() > 12) return reply(10107);
		u.password = password;
		return reply(0);
	}

	private String newToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return token;
	}

	private JsonObject login(User u, String token) {
		return GSON.toJsonTree(Map.of("id", u.id, "identified", u.identified, "companyId", company(), "phone", u.phone,
				"registTime", u.registTime, "token", token)).getAsJsonObject();
	}

	private JsonObject userInfo(User u, String base) {
		JsonObject d = new JsonObject();
		if (u.head != null) d.addProperty("headImgUrl", base + u.head);
		u.info.forEach(d::addProperty);
		d.addProperty("identified", u.identified);
		return d;
	}

	private String company() {
		return data.getAsJsonObject("company").get("id").getAsString();
	}

	private List<JsonElement> columns() {
		List<JsonElement> list = select("columns", null, null, "id", "dist", "columnName");
		list.forEach(c -> c.getAsJsonObject().addProperty("companyId", company()));
		return list;
	}

	private List<JsonElement> productList(boolean recommendedOnly, User me) {
		List<JsonElement> list = new ArrayList<>();
		for (String id : products.keySet()) {
			if (!recommendedOnly || products.get(id).get("reco").getAsString().equals("1")) list.add(product(id, me));
		}
		return list;
	}

	private JsonObject product(String id, User me) {
		JsonObject p = products.get(id).deepCopy();
		p.remove("reco");
		p.remove("team");
		p.addProperty("collec", me != null && me.favourites.contains(id) ? "1" : "0");
		return p;
	}

	private List<JsonElement> team(JsonArray ids, String base) {
		List<JsonElement> list = new ArrayList<>();
		for (JsonElement id : ids) {
			JsonObject m = find("people", "id", id.getAsString()).deepCopy();
			absolute(m, "logo", base);
			list.add(m);
		}
		return list;
	}

	/** The data holds picture and download addresses relative to /fmsmgr/. */
	private static void absolute(JsonElement o, String field, String base) {
		JsonObject j = o.getAsJsonObject();
		j.addProperty(field, base + j.get(field).getAsString());
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	/** Copies, with the given fields, of the records whose key is value (all when key is null). */
	private List<JsonElement> select(String list, String key, JsonElement value, String... fields) {
		List<JsonElement> result = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject(), copy = new JsonObject();
			if (key != null && !o.get(key).equals(value)) continue;
			for (String f : fields) copy.add(f, o.get(f));
			result.add(copy);
		}
		return result;
	}

	/**
	 * A page of a list: currentPage from 1, showCount items a page (all when absent). With no
	 * items at all: totalPage "0" and no data field; past the end: an empty data.
	 */
	private JsonObject page(List<JsonElement> items, Map<String, String> p) {
		int show = Math.max(1, number(p.get("showCount"), items.size())), current = number(p.get("currentPage"), 1);
		int from = Math.min(items.size(), (current - 1) * show);
		JsonObject r = reply(0);
		r.addProperty("totalPage", String.valueOf((items.size() + show - 1) / show));
		r.addProperty("currentPage", String.valueOf(current));
		r.addProperty("showCount", String.valueOf(show));
		if (!items.isEmpty()) r.add("data", array(items.subList(from, Math.min(items.size(), from + show))));
		return r;
	}

	private JsonObject reply(int code) {
		JsonObject r = new JsonObject();
		JsonElement msg = data.getAsJsonObject("messages").get(String.valueOf(code));
		r.addProperty("code", code);
		r.addProperty("msg", msg == null ? "" : msg.getAsString());
		return r;
	}

	private JsonObject ok(JsonElement d) {
		JsonObject r = reply(0);
		r.add("data", d);
		return r;
	}

	private static JsonArray array(List<JsonElement> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	private static int number(String s, int otherwise) {
		try {
			return Math.max(Integer.parseInt(s), 1);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String percent(double ratio) {
		return String.format(Locale.ROOT, "%.2f", ratio * 100);
	}

	/** The picture type from the file's first bytes; null when it is no picture. */
	private static String imageType(byte[] b) {
		String head = new String(b, 0, Math.min(b.length, 12), ISO_8859_1);
		return head.startsWith("\u0089PNG") ? "image/png" : head.startsWith("\u00ff\u00d8\u00ff") ? "image/jpeg"
				: head.startsWith("GIF8") ? "image/gif" : head.startsWith("BM") ? "image/bmp"
				: head.startsWith("RIFF") && head.startsWith("WEBP", 8) ? "image/webp" : null;
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** Query and form fields into p; a multipart body's fields into p and its files into files. */
	private static void parse(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && boundary.find()) {
			multipart(body, "--" + boundary.group(1), p, files);
		} else {
			form(new String(body, UTF_8), p);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
	}

	/** Each part between delimiters: headers, a blank line, the value; one with a filename is a file. */
	private static void multipart(byte[] body, String delimiter, Map<String, String> p, Map<String, byte[]> files) {
		String s = new String(body, ISO_8859_1); // a char a byte, so indexes are byte offsets
		int at = s.indexOf(delimiter);
		while (at >= 0 && !s.startsWith("--", at + delimiter.length())) {
			int headEnd = s.indexOf("\r\n\r\n", at), next = s.indexOf("\r\n" + delimiter, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = s.substring(at, headEnd);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
			if (name.find()) {
				if (head.contains("filename=")) files.put(name.group(1), value);
				else p.put(name.group(1), new String(value, UTF_8));
			}
			at = next + 2;
		}
	}
}

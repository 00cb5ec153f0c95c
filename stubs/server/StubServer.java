// Stand-in for the app's school server (https://app.server.example/index.php?r=webInterface/<route>):
// an HTTP server on 127.0.0.1 that the JVM's proxy settings point the app at. HTTPS comes through a
// CONNECT tunnel that ends TLS (a self-signed certificate for app.server.example, made once by keytool
// into target/, that the JVM is told to trust) and hands each request on with its https address. It
// answers every route from an in-memory store seeded from stubs/server/data.json. Seed dates are written as {today-N}
// (a date) or {unix-N} (unix seconds) and are filled in when answered, so "today" stays today.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	private static final String HOST = "http://app.server.example/";
	private static final Pattern TOKEN = Pattern.compile("\\{(today|unix)([+-]\\d+)?\\}");
	private static final String[] CARD = { "age", "height", "weight", "heart_rate", "blood_pressure", "blood_sugar",
			"breathing", "symptoms", "medication", "medication_mode", "medication_time", "allergic_history", "lasttime" };

	private static final Pattern LENGTH = Pattern.compile("(?i)\r\ncontent-length: *(\\d+)");
	private static final char[] STORE_PASSWORD = "stubserver".toCharArray();
	private static SSLContext tls;

	private final HttpServer server;
	private final ServerSocket tunnel;
	private final JSONObject db;
	private final List<byte[]> uploads = new ArrayList<byte[]>();
	/** Each request as "METHOD uri", in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private StubServer(JSONObject db) throws IOException, GeneralSecurityException, InterruptedException {
		this.db = db;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		tls();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(this::tunnel);
	}

	/**
	 * Seeds a fresh store from stubs/server/data.json, starts on loopback and points the JVM's HTTP
	 * and HTTPS proxies at it.
	 */
	public static StubServer start() {
		try {
			byte[] data = Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs/server/data.json"));
			StubServer stub = new StubServer(new JSONObject(new String(data, StandardCharsets.UTF_8)));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(stub.port()));
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(stub.tunnel.getLocalPort()));
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			return stub;
		} catch (IOException | JSONException | GeneralSecurityException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server's key and certificate, which the client side trusts too. */
	private static synchronized SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
		if (tls == null) {
			File file = Paths.get(System.getProperty("user.dir"), "target", "stub-server.p12").toFile();
			if (!file.exists()) {
				new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
						"-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(STORE_PASSWORD),
						"-alias", "server", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=app.server.example",
						"-ext", "SAN=dns:app.server.example").inheritIO().start().waitFor();
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				store.load(in, STORE_PASSWORD);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			keys.init(store, STORE_PASSWORD);
			TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			trust.init(store);
			tls = SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		}
		return tls;
	}

	private void tunnel() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				daemon(() -> relay(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One CONNECT: TLS towards the app; each request inside goes on to the HTTP server with its https address. */
	private void relay(Socket client) {
		try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), port())) {
			head(client.getInputStream());
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, null, true);
			ssl.setUseClientMode(false);
			daemon(() -> {
				try (SSLSocket back = ssl) {
					plain.getInputStream().transferTo(back.getOutputStream());
				} catch (IOException e) {
					// either side closed
				}
			});
			InputStream in = ssl.getInputStream();
			OutputStream out = plain.getOutputStream();
			for (String head = head(in); !head.isEmpty(); head = head(in)) {
				out.write(head.replaceFirst(" ", " https://app.server.example").getBytes(StandardCharsets.ISO_8859_1));
				Matcher length = LENGTH.matcher(head);
				out.write(in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0));
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	/** One message head, with its blank line; "" at the end of the stream. */
	private static String head(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
			head.append((char) c);
		}
		return head.toString();
	}

	private static void daemon(Runnable work) {
		Thread t = new Thread(work);
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		try {
			String r = query.get("r");
			if (path.startsWith("/upload/")) {
				body = uploads.get(Integer.parseInt(path.replaceAll("\\D", "")) - 1);
				type = "image/jpeg";
			} else if (r == null) {
				body = image(path);
				type = "image/png";
			} else {
				String route = r.substring(r.indexOf('/') + 1);
				JSONObject p = "POST".equals(ex.getRequestMethod())
						? new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
						: new JSONObject(query);
				if (route.equals("page")) {
					type = "text/html; charset=utf-8";
				}
				body = render(String.valueOf(answer(route, p))).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 404;
			body = "{\"state\":404,\"state_msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private Object answer(String route, JSONObject p) throws JSONException {
		boolean teacher = "1".equals(p.optString("isteacher"));
		switch (route) {
		case "login":
			return login(p, teacher);
		case "classcourse":
			return classCourse(find("teachers", "id", p.optString("teacherid")));
		case "children":
			return children(p.optString("parentid"));
		case "position": {
			JSONArray points = trajectory(p.optString("imei"));
			return points.length() == 0 ? new JSONObject() : points.get(points.length() - 1);
		}
		case "trajectory": {
			JSONArray out = new JSONArray();
			for (JSONObject o : rows(trajectory(p.optString("imei")))) {
				out.put(pick(o, "lat", "lng", "datetime"));
			}
			return out;
		}
		case "hospital": {
			JSONArray out = new JSONArray();
			for (JSONObject h : where("hospitals", "province", p.optString("province"))) {
				if (h.getString("city").equals(p.optString("city"))) {
					out.put(h);
				}
			}
			return out;
		}
		case "infocard": {
			JSONObject card = find("infocards", "studentid", p.optString("studentid"));
			return card != null ? card : blankCard(p.optString("studentid"));
		}
		case "setinfocard":
			return setInfoCard(p);
		case "phonetype": {
			JSONObject device = find("devices", "imei", p.optString("imei"));
			return device == null ? fail(404, "设备不存在") : pick(device, "devicetype", "appurl_ios", "apppackage");
		}
		case "devicenew":
			return checkDevice(p);
		case "binddevice":
			return bindDevice(p);
		case "safeedu":
			return db.getJSONArray("safeedu");
		case "schoolnotice":
			return new JSONArray(where("schoolnotices", "schoolid", p.optString("schoolid")));
		case "video": {
			JSONArray out = new JSONArray();
			for (JSONObject v : rows(db.getJSONArray("videos"))) {
				out.put(new JSONObject().put("title", v.getString("title")).put("listarr", v.getJSONArray("list").toString()));
			}
			return out;
		}
		case "noticelist":
			return posts("notices", p.optString("userid"), teacher);
		case "homeworklist":
			return posts("homework", p.optString("userid"), teacher);
		case "commentlist":
			return posts("comments", p.optString("userid"), teacher);
		case "addnotice":
			return addNotice(p);
		case "addcomment":
			return addComment(p);
		case "addhomework":
			if (find("classes", "id", p.optString("classid")) == null) {
				return fail(400, "请选择班级");
			}
			insert("homework", pick(p, "classid", "courseid", "teacherid", "content", "finishtime"));
			return ok();
		case "studentlist": {
			JSONArray out = new JSONArray();
			for (JSONObject s : where("students", "classid", p.optString("classid"))) {
				out.put(pick(s, "id", "name"));
			}
			return out;
		}
		case "syllabus": {
			JSONArray out = new JSONArray();
			JSONArray days = db.getJSONObject("syllabus").optJSONArray(classOf(p.optString("userid"), teacher));
			for (int d = 0; days != null && d < days.length(); d++) {
				for (int s = 0; s < days.getJSONArray(d).length(); s++) {
					out.put(new JSONObject().put("week", d + 1).put("section", s + 1).put("course", days.getJSONArray(d).getString(s)));
				}
			}
			return out;
		}
		case "score":
			return scores(classOf(p.optString("userid"), teacher));
		case "attendancelist":
			return attendanceList(find("teachers", "id", p.optString("userid")));
		case "checkin":
			return checkin(p);
		case "studentattendance": {
			List<JSONObject> rows = where("attendance", "studentid", p.optString("studentid"));
			rows.sort((a, b) -> render(b.optString("date")).compareTo(render(a.optString("date"))));
			JSONArray out = new JSONArray();
			for (JSONObject a : rows) {
				out.put(pick(a, "date", "intime", "outtime"));
			}
			return out;
		}
		case "newcount":
			return newCount(p.optString("parentid"), p.optLong("since"));
		case "Commentmodel":
			return new JSONObject().put("templates", db.getJSONArray("templates"));
		case "getcourse": {
			JSONArray out = new JSONArray();
			for (JSONObject o : rows(db.getJSONArray("courses"))) {
				out.put(new JSONObject().put("id", o.getString("id")).put("title", o.getString("name")));
			}
			return out;
		}
		case "province":
			return db.getJSONArray("provinces");
		case "city":
			return new JSONArray(where("cities", "proviceid", p.optString("proviceid")));
		case "area":
			return new JSONArray(where("areas", "cityid", p.optString("cityid")));
		case "school":
			return new JSONArray(where("schools", "areaid", p.optString("areaid")));
		case "classlist":
			return new JSONArray(where("classes", "schoolid", p.optString("schoolid")));
		case "setstudent":
			return setStudent(p);
		case "setcourseclass":
			return setCourseClass(p);
		case "forgetpwd":
			return find(teacher ? "teachers" : "parents", "mobile", p.optString("mobile")) == null
					? fail(404, "账号不存在") : ok();
		case "page":
			return "<html><head><meta charset=\"utf-8\"></head><body>" + db.getJSONObject("pages").getString(p.optString("name"))
					+ "</body></html>";
		default:
			throw new JSONException("unknown route " + route);
		}
	}

	private JSONObject login(JSONObject p, boolean teacher) throws JSONException {
		JSONObject user = find(teacher ? "teachers" : "parents", "mobile", p.optString("mobile"));
		if (user == null || !user.has("password")) {
			return new JSONObject().put("error", "noexist");
		}
		if (!user.getString("password").equals(p.optString("password"))) {
			return new JSONObject().put("error", "password");
		}
		JSONObject out = new JSONObject(db.getJSONObject("login").toString()).put("isteacher", teacher ? 1 : 0);
		if (teacher) {
			return out.put("id", user.getString("id")).put("name", user.getString("name")).put("mobile", user.getString("mobile"))
					.put("schoolid", user.getString("schoolid")).put("isheader", user.getString("headclass").isEmpty() ? "0" : "1");
		}
		return out.put("parents", pick(user, "id", "mobile", "name", "status")).put("student", children(user.getString("id")));
	}

	/** The teacher's classes (head class first), all courses, the teacher's courses and course/class pairs. */
	private JSONObject classCourse(JSONObject t) throws JSONException {
		JSONArray classes = new JSONArray(), myCourses = new JSONArray(), pairs = new JSONArray();
		List<String> seen = new ArrayList<String>();
		if (!t.getString("headclass").isEmpty()) {
			seen.add("c" + t.getString("headclass"));
			classes.put(pick(find("classes", "id", t.getString("headclass")), "id", "name"));
		}
		for (JSONObject o : rows(t.getJSONArray("courseclass"))) {
			JSONObject c = find("classes", "id", o.getString("classid"));
			JSONObject course = find("courses", "id", o.getString("courseid"));
			pairs.put(new JSONObject().put("courseid", course.getString("id")).put("coursename", course.getString("name"))
					.put("grade", c.getString("grade")).put("class", c.getString("class")));
			if (!seen.contains("c" + c.getString("id"))) {
				seen.add("c" + c.getString("id"));
				classes.put(pick(c, "id", "name"));
			}
			if (!seen.contains("k" + course.getString("id"))) {
				seen.add("k" + course.getString("id"));
				myCourses.put(course);
			}
		}
		return new JSONObject().put("classlist", classes).put("courselist", db.getJSONArray("courses")).put("mycourselist", myCourses)
				.put("openallcourse", t.getInt("openallcourse")).put("courseclass", pairs);
	}

	/** The parent's children as string maps. */
	private JSONArray children(String parentid) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject s : where("students", "parentid", parentid)) {
			JSONObject c = find("classes", "id", s.getString("classid"));
			JSONObject d = find("devices", "imei", s.getString("imei"));
			out.put(pick(s, "id", "name", "gender", "classid", "imei", "devicetel").put("schoolid", c.getString("schoolid"))
					.put("classname", c.getString("name")).put("appurl_ios", d == null ? "" : d.getString("appurl_ios"))
					.put("apppackage", d == null ? "" : d.getString("apppackage")));
		}
		return out;
	}

	/** The device's positions of today, oldest first. */
	private JSONArray trajectory(String imei) {
		List<JSONObject> points = where("positions", "imei", imei);
		points.sort((a, b) -> a.optString("datetime").compareTo(b.optString("datetime")));
		return new JSONArray(points);
	}

	private JSONObject blankCard(String studentid) throws JSONException {
		JSONObject card = new JSONObject().put("id", "").put("studentid", studentid).put("mark", "");
		for (String key : CARD) {
			card.put(key, "");
		}
		return card;
	}

	private JSONObject setInfoCard(JSONObject p) throws JSONException {
		String studentid = p.optString("studentid");
		if (find("students", "id", studentid) == null) {
			return fail(404, "孩子不存在");
		}
		JSONObject card = find("infocards", "studentid", studentid);
		if (card == null) {
			card = insert("infocards", blankCard(studentid));
		}
		for (String key : CARD) {
			card.put(key, p.optString(key));
		}
		if (card.getString("lasttime").isEmpty()) {
			card.put("lasttime", now("yyyy-MM-dd HH:mm"));
		}
		return ok();
	}

	/** null when the device exists and is bound to no other child, else the refusal. */
	private JSONObject checkDevice(JSONObject p) throws JSONException {
		String imei = p.optString("imei");
		if (find("devices", "imei", imei) == null) {
			return fail(404, "设备不存在");
		}
		for (JSONObject s : where("students", "imei", imei)) {
			if (!s.getString("id").equals(p.optString("studentid"))) {
				return fail(403, "该设备已绑定其他孩子");
			}
		}
		return ok();
	}

	private JSONObject bindDevice(JSONObject p) throws JSONException {
		JSONObject check = checkDevice(p);
		JSONObject s = find("students", "id", p.optString("studentid"));
		if (check.getInt("state") != 200 || s == null) {
			return s == null ? fail(404, "孩子不存在") : check;
		}
		s.put("imei", p.optString("imei")).put("devicetel", p.optString("devicetel"));
		return ok();
	}

	/** A teacher's posts, or those concerning a child; newest first, shaped as the app reads them. */
	private JSONArray posts(String table, String userid, boolean teacher) throws JSONException {
		List<JSONObject> rows = teacher ? where(table, "teacherid", userid) : forChild(table, find("students", "id", userid));
		rows.sort((a, b) -> Long.compare(millis(b.optString("create")), millis(a.optString("create"))));
		JSONArray out = new JSONArray();
		for (JSONObject o : rows) {
			if (table.equals("notices")) {
				String imgs = o.getJSONArray("imgs").toString();
				out.put(pick(o, "id", "title", "content", "create").put("thumb", imgs).put("orgimg", imgs));
			} else if (table.equals("homework")) {
				out.put(pick(o, "id", "content", "create", "finishtime")
						.put("coursename", find("courses", "id", o.getString("courseid")).getString("name")));
			} else {
				JSONObject t = find("teachers", "id", o.getString("teacherid"));
				out.put(pick(o, "id", "content", "create").put("teachername", t == null ? "" : t.getString("name"))
						.put("studentname", find("students", "id", o.getString("studentid")).getString("name")));
			}
		}
		return out;
	}

	/** Comments about the child, or notices/homework of the child's class. */
	private List<JSONObject> forChild(String table, JSONObject child) {
		if (child == null) {
			return new ArrayList<JSONObject>();
		}
		return table.equals("comments") ? where(table, "studentid", child.optString("id"))
				: where(table, "classid", child.optString("classid"));
	}

	private JSONObject addNotice(JSONObject p) throws JSONException {
		if (find("classes", "id", p.optString("classid")) == null) {
			return fail(400, "请选择班级");
		}
		JSONArray urls = new JSONArray();
		JSONArray imgs = p.optJSONArray("imgs");
		for (int i = 0; imgs != null && i < imgs.length(); i++) {
			uploads.add(Base64.getMimeDecoder().decode(imgs.getString(i)));
			urls.put(HOST + "upload/" + uploads.size() + ".jpg");
		}
		insert("notices", pick(p, "classid", "teacherid", "title", "content").put("imgs", urls));
		return ok();
	}

	private JSONObject addComment(JSONObject p) throws JSONException {
		JSONArray ids = new JSONArray(p.optString("studentids", "[]"));
		if (ids.length() == 0) {
			return fail(400, "请选择点评学生");
		}
		for (int i = 0; i < ids.length(); i++) {
			JSONObject s = find("students", "id", ids.getString(i));
			if (s != null) {
				insert("comments", pick(p, "teacherid", "content").put("studentid", s.getString("id")).put("classid",
						s.getString("classid")));
			}
		}
		return ok();
	}

	/** The class of the syllabus/score request: a teacher names the class, a parent the child. */
	private String classOf(String userid, boolean teacher) {
		JSONObject child = find("students", "id", userid);
		return teacher ? userid : child == null ? "" : child.optString("classid");
	}

	/** The class's exams, each course's average and top computed over the class; every pupil listed. */
	private JSONArray scores(String classid) throws JSONException {
		JSONArray out = new JSONArray();
		JSONObject c = find("classes", "id", classid);
		for (JSONObject exam : where("exams", "classid", classid)) {
			JSONObject marks = exam.getJSONObject("scores");
			Map<String, double[]> stats = new HashMap<String, double[]>();
			for (String sid : keys(marks)) {
				for (String course : keys(marks.getJSONObject(sid))) {
					double v = marks.getJSONObject(sid).getDouble(course);
					double[] st = stats.computeIfAbsent(course, k -> new double[3]);
					st[0] += v;
					st[1]++;
					st[2] = Math.max(st[2], v);
				}
			}
			JSONArray students = new JSONArray();
			for (JSONObject s : where("students", "classid", classid)) {
				String sid = s.getString("id");
				JSONObject mine = marks.has(sid) ? marks.getJSONObject(sid) : new JSONObject();
				JSONArray list = new JSONArray();
				for (String course : keys(mine)) {
					double[] st = stats.get(course);
					list.put(new JSONObject().put("course", course).put("score", mine.getString(course))
							.put("avg", String.format(Locale.ROOT, "%.2f", st[0] / st[1])).put("top", String.valueOf((int) st[2])));
				}
				students.put(new JSONObject().put("studentid", sid).put("scorelist", list));
			}
			String school = find("schools", "id", c.getString("schoolid")).getString("name");
			out.put(new JSONObject().put("title", exam.getString("title")).put("school", school)
					.put("class", c.getString("name")).put("studentlist", students));
		}
		return out;
	}

	/** Today's in/out times of the head teacher's class ("" when not in). */
	private JSONArray attendanceList(JSONObject t) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject s : t == null ? new ArrayList<JSONObject>() : where("students", "classid", t.getString("headclass"))) {
			JSONObject a = today(s.getString("id"));
			out.put(pick(s, "id", "name").put("intime", a == null ? "" : a.getString("intime"))
					.put("outtime", a == null ? "" : a.getString("outtime")));
		}
		return out;
	}

	private JSONObject checkin(JSONObject p) throws JSONException {
		JSONObject t = find("teachers", "id", p.optString("teacherid"));
		JSONArray ids = p.optJSONArray("studentids");
		JSONArray failed = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			String id = ids.getString(i);
			JSONObject s = find("students", "id", id);
			JSONObject a = today(id);
			if (t == null || s == null || !s.getString("classid").equals(t.getString("headclass")) || a != null) {
				failed.put(id);
			} else {
				db.getJSONArray("attendance").put(new JSONObject().put("studentid", id).put("date", now("yyyy-MM-dd"))
						.put("intime", now("HH:mm")).put("outtime", "").put("made", System.currentTimeMillis()));
			}
		}
		return ok().put("failed", failed);
	}

	private JSONObject today(String studentid) {
		for (JSONObject a : where("attendance", "studentid", studentid)) {
			if (render(a.optString("date")).equals(now("yyyy-MM-dd"))) {
				return a;
			}
		}
		return null;
	}

	/** The parent's children's homework, notices, check-ins and comments made after since (ms); seeded ones by shown time. */
	private JSONObject newCount(String parentid, long since) throws JSONException {
		int[] n = new int[4];
		String[] tables = { "homework", "notices", "attendance", "comments" };
		for (JSONObject child : where("students", "parentid", parentid)) {
			for (int i = 0; i < 4; i++) {
				List<JSONObject> rows = i == 2 ? where("attendance", "studentid", child.getString("id")) : forChild(tables[i], child);
				for (JSONObject o : rows) {
					String when = i == 2 ? o.getString("date") + " " + o.getString("intime") : o.getString("create");
					if (o.optLong("made", millis(when)) > since) {
						n[i]++;
					}
				}
			}
		}
		return new JSONObject().put("homework", n[0]).put("notice", n[1]).put("attendance", n[2]).put("comment", n[3]);
	}

	private JSONObject setStudent(JSONObject p) throws JSONException {
		if (find("classes", "id", p.optString("classid")) == null) {
			return fail(400, "请选择班级");
		}
		JSONObject s = p.optString("id").isEmpty()
				? insert("students", new JSONObject().put("imei", "").put("devicetel", ""))
				: find("students", "id", p.optString("id"));
		if (s == null) {
			return fail(404, "孩子不存在");
		}
		s.put("parentid", p.optString("parentid")).put("name", p.optString("name")).put("gender", p.optString("gender"))
				.put("classid", p.optString("classid"));
		return ok();
	}

	/** Replaces the teacher's course/class pairs; refuses all when a grade/class is not in the school. */
	private JSONObject setCourseClass(JSONObject p) throws JSONException {
		JSONObject t = find("teachers", "id", p.optString("teacherid"));
		if (t == null) {
			return fail(404, "账号不存在");
		}
		JSONArray pairs = new JSONArray();
		JSONArray list = p.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			JSONObject match = null;
			for (JSONObject c : where("classes", "schoolid", t.getString("schoolid"))) {
				if (c.getString("grade").equals(item.optString("grade")) && c.getString("class").equals(item.optString("class"))) {
					match = c;
				}
			}
			if (match == null || find("courses", "id", item.optString("courseid")) == null) {
				return fail(400, "没有" + item.optString("grade") + "年级" + item.optString("class") + "班");
			}
			pairs.put(new JSONObject().put("courseid", item.optString("courseid")).put("classid", match.getString("id")));
		}
		t.put("courseclass", pairs);
		return ok();
	}

	// ---- store helpers ----

	private static List<JSONObject> rows(JSONArray array) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.optJSONObject(i));
		}
		return out;
	}

	private List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> out = rows(db.optJSONArray(table));
		out.removeIf(o -> !o.optString(key).equals(value));
		return out;
	}

	private JSONObject find(String table, String key, String value) {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Appends the row with the next id, its shown creation time and the moment it was made (ms). */
	private JSONObject insert(String table, JSONObject row) throws JSONException {
		JSONArray rows = db.getJSONArray(table);
		int max = 0;
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, rows.getJSONObject(i).optInt("id"));
		}
		row.put("id", String.valueOf(max + 1)).put("create", now("yyyy-MM-dd HH:mm:ss")).put("made", System.currentTimeMillis());
		rows.put(row);
		return row;
	}

	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, o.optString(key));
		}
		return out;
	}

	private static List<String> keys(JSONObject o) {
		List<String> out = new ArrayList<String>();
		o.keys().forEachRemaining(out::add);
		return out;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("state", 200);
	}

	private static JSONObject fail(int state, String msg) throws JSONException {
		return new JSONObject().put("state", state).put("state_msg", msg);
	}

	// ---- time, query and image helpers ----

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Fills {today±N} with a date and {unix±N} with unix seconds, N days from now. */
	private static String render(String text) {
		Matcher m = TOKEN.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			long t = System.currentTimeMillis() + (m.group(2) == null ? 0 : Long.parseLong(m.group(2))) * 86400000L;
			m.appendReplacement(sb, m.group(1).equals("today") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(t))
					: String.valueOf(t / 1000));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** "yyyy-MM-dd[ HH:mm[:ss]]" (tokens allowed) in ms. */
	private static long millis(String text) {
		String t = render(text);
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss".substring(0, t.length())).parse(t).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> out = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return out;
	}

	/** A small PNG whose colour follows the path, for the seed's image URLs. */
	private static byte[] image(String path) throws IOException {
		if (!path.matches(".*\\.(jpg|png)")) {
			throw new IOException("no image " + path);
		}
		BufferedImage img = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
		int rgb = path.hashCode() | 0x404040;
		for (int y = 0; y < 72; y++) {
			for (int x = 0; x < 96; x++) {
				img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? rgb : rgb ^ 0x202020);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}

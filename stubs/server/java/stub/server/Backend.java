/*
 * Stand-in for the app's backend: one HTTP server (JDK com.sun.net.httpserver, no framework) on
 * 127.0.0.1, port 18080 by default. It serves the app's API as /<mode>/<api path> for mode in
 * online, preOnline, test, develop (the envelope {code, message, data}, see Api), the H5 pages as
 * /<mode>/h5/<page> and pictures as /<mode>/img/<name>, and a control path of its own, /control/<cmd>,
 * that makes passenger-side things happen and shows what the app reported. Its state lives in
 * memory, loaded from a seed file (stubs/server/seed.json). The sign key and RSA public key come
 * from the properties file named by the system property "stub.keys" (or --keys).
 *
 * In-process: Backend b = Backend.start(18080, "stubs/server/seed.json"); ... b.reset(); b.stop();
 * Command line: java -cp <test classes>:<gson> stub.server.Backend [--port N] [--seed F] [--keys F]
 *
 * Control path (GET or POST, parameters in the query or form; answer {code, message, data}):
 *   book?routeId=&passengerId=&message=&ageSeconds=   a passenger books: a dispatched order (status 2)
 *   cancel?orderId=          the passenger cancels (2 -> 12, 3 -> 13)
 *   aboard?orderId=          the passenger confirms boarding (3 -> 4)
 *   pay?orderId=&online=1|0&amount=   the passenger pays (5 -> 6 online / 7 cash)
 *   timeout?orderId=         boarding timed out (3 -> 15)
 *   take?orderId=&driverId=  another driver accepts the dispatch (2 -> 3)
 *   sms?phone=               the last reset code sent to that phone
 *   announce?title=&content=&action=  a new announcement
 *   processWithdraw?driverId=  the driver's pending withdrawals are paid out (push 6)
 *   message?driverId=&type=0|1&content=  a general message (0) or a promotion (1) to the driver
 *   revoke?phone=            forget that driver's tokens (the app's next call gets code 1)
 *   offer?version=&level=&patch=1&desc=&md5=&trouble=   a new app version (see Upgrades)
 *   parameter?id=&value=     sets a system parameter (system/queryParameter), e.g. a report interval
 *   records?kind=            position, dial, ack, pushToken, launch, feedback, login, request, ...
 *   events                   the push events made so far
 *   order?orderId=  orders   one order / all orders
 *   reset                    back to the seed
 * Hooks for other stand-ins in this package: handle(path, handler) (more HTTP contexts on this
 * server), latestVersion (the offer Upgrades answers version/upgrade from). Each push event goes
 * through the push server (PushServer, port + 1) to the driver's connected client.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

	public static final int DEFAULT_PORT = 18080;
	public static final String DEFAULT_SEED = "stubs/server/seed.json";
	static final List<String> MODES = Arrays.asList("online", "preOnline", "test", "develop");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final int RECORD_CAP = 5000;

	final HttpServer server;
	final String seedPath;
	final Api api;
	/** The push router and TCP push server (PushServer), on port + 1. */
	public final PushServer push;
	String signkey;
	PublicKey rsaKey;

	// State, loaded from the seed by reset().
	JsonArray parameters, routes, drivers, passengers, orders, trades, finance, messages, withdraws;
	JsonObject pages;
	final Map<String, String> tokens = new HashMap<>();           // token -> driver id
	final Map<String, String[]> codes = new HashMap<>();          // phone -> {code, time in ms}
	final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
	final List<JsonObject> events = new ArrayList<>();
	private final List<String[]> pending = new ArrayList<>();       // {driver id, push JSON}
	long nextId;
	private long pushSeq;

	/** PromoteVersionInfo of the newest package, set by whoever serves packages; null: none. */
	public volatile JsonObject latestVersion;
	/** The update server: packages, patches, the offer. */
	public final Upgrades upgrades;
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-backend");
		t.setDaemon(true);
		return t;
	});
	private volatile String lastMode;
	private static byte[] png;

	Backend(int port, String seedPath, String keysPath) throws IOException {
		this.seedPath = seedPath == null ? DEFAULT_SEED : seedPath;
		loadKeys(keysPath != null ? keysPath : System.getProperty("stub.keys"));
		api = new Api(this);
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", this::serve);
		upgrades = new Upgrades(this);
		server.setExecutor(executor);
		server.start();
		push = new PushServer(this, port == 0 ? 0 : port + 1);
	}

	public static Backend start(int port, String seedPath) throws IOException {
		return new Backend(port, seedPath, null);
	}

	public static void main(String[] args) throws IOException {
		int port = DEFAULT_PORT;
		String seed = DEFAULT_SEED, keys = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--seed")) seed = args[i + 1];
			else if (args[i].equals("--keys")) keys = args[i + 1];
		}
		Backend b = new Backend(port, seed, keys);
		System.out.println("Stand-in backend listening on http://127.0.0.1:" + b.port() + "/<mode>/ (modes "
				+ MODES + "), control on http://127.0.0.1:" + b.port() + "/control/, push server on 127.0.0.1:" + b.push.port() + ", seed " + b.seedPath
				+ (b.signkey == null ? ", no keys: sign not checked" : ""));
	}

	public void stop() {
		server.stop(0);
		push.stop();
		executor.shutdownNow();
	}

	public int port() {
		return server == null ? 0 : server.getAddress().getPort();
	}

	/** Adds an HTTP context to this server (e.g. the push router's /route, package files). */
	public void handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	/** The mode (online, preOnline, test, develop) of the last app request. */
	public String lastMode() {
		return lastMode;
	}

	/** Back to the seed: state, tokens, codes, records and events (the hooks stay). */
	public synchronized void reset() throws IOException {
		JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
		parameters = arr(s, "parameters"); routes = arr(s, "routes"); drivers = arr(s, "drivers");
		passengers = arr(s, "passengers"); orders = arr(s, "orders"); trades = arr(s, "trades");
		finance = arr(s, "finance"); messages = arr(s, "messages"); withdraws = arr(s, "withdraws");
		pages = s.has("pages") ? s.getAsJsonObject("pages") : new JsonObject();
		for (JsonElement e : drivers) {
			JsonObject d = e.getAsJsonObject();
			d.addProperty("passwordMd5", md5(d.get("password").getAsString()));
			d.remove("password");
			if (!d.has("pushTokens")) d.add("pushTokens", new JsonObject());
		}
		nextId = 100000;
		tokens.clear(); codes.clear(); records.clear(); events.clear(); pending.clear();
		latestVersion = null;
	}

	// ---- control: Java calls (the /control/ path hands on to these) ----

	/** A passenger books on a route: a dispatched order waiting for a driver. Returns its id. */
	public String book(String routeId, String passengerId, String message, int ageSeconds) {
		return locked(() -> api.book(routeId, passengerId, message, ageSeconds));
	}

	public void cancel(String orderId) { change("cancel", orderId, null); }

	public void aboard(String orderId) { change("aboard", orderId, null); }

	public void timeout(String orderId) { change("timeout", orderId, null); }

	/** Another driver accepts the order (the detail screen then sees it taken). */
	public void take(String orderId, String driverId) {
		synchronized (this) {
			api.take(orderId, driverId);
		}
	}

	public void pay(String orderId, boolean online, Double amount) { change(online ? "payOnline" : "payCash", orderId, amount); }

	private void change(String what, String orderId, Double amount) {
		locked(() -> {
			api.change(what, orderId, amount);
			return null;
		});
	}

	public String announce(String title, String content, String action) {
		return locked(() -> api.announce(title, content, action));
	}

	/** Takes back every announcement: the app then lists none. */
	public synchronized void clearAnnouncements() {
		messages = new JsonArray();
	}

	/** The driver's pending withdrawals are paid out; the driver is told (push 6). */
	public void processWithdraw(String driverId) {
		locked(() -> {
			api.processWithdraw(driverId);
			return null;
		});
	}

	/** A general message (type 0) or a promotion (type 1) to one driver. */
	public void message(String driverId, int type, String content) {
		locked(() -> {
			if (api.driver(driverId) == null || (type != 0 && type != 1)) throw new IllegalArgumentException("no driver " + driverId + " or type " + type + " not 0/1");
			push(driverId, type, content == null ? "" : content, null, null);
			return null;
		});
	}

	/** The last reset code sent to phone, or null. */
	public synchronized String lastCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	/** Sets the value of a system parameter the app reads with system/queryParameter. */
	public synchronized void parameter(String id, String value) {
		for (JsonElement e : parameters)
			if (id != null && id.equals(Api.s(e.getAsJsonObject(), "id"))) {
				e.getAsJsonObject().addProperty("value", value);
				return;
			}
		throw new IllegalArgumentException("unknown parameter " + id);
	}

	public synchronized void revokeTokens(String phone) {
		JsonObject d = api.driverByPhone(phone);
		if (d != null) tokens.values().removeIf(id -> id.equals(Api.s(d, "id")));
	}

	/** Copies of the records of one kind (position, dial, ack, pushToken, launch, feedback, ...). */
	public synchronized List<JsonObject> records(String kind) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : records.getOrDefault(kind, new ArrayList<>())) out.add(o.deepCopy());
		return out;
	}

	public synchronized List<JsonObject> events() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : events) out.add(o.deepCopy());
		return out;
	}

	public synchronized JsonObject order(String orderId) {
		JsonObject o = api.order(orderId);
		return o == null ? null : o.deepCopy();
	}

	/** The push tokens a driver reported, by channel ("2" Getui, "3" own push). */
	public synchronized Map<String, String> pushTokens(String driverId) {
		Map<String, String> out = new HashMap<>();
		JsonObject d = api.driver(driverId);
		if (d != null) for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("pushTokens").entrySet()) out.put(e.getKey(), e.getValue().getAsString());
		return out;
	}

	// ---- internals used by Api ----

	void record(String kind, JsonObject o) {
		o.addProperty("time", Api.fmt(System.currentTimeMillis()));
		List<JsonObject> l = records.computeIfAbsent(kind, k -> new ArrayList<>());
		l.add(o);
		if (l.size() > RECORD_CAP) l.remove(0);
	}

	/** Keeps a push event for a driver; it is sent once the state lock is released (locked). */
	void push(String driverId, int type, String content, String orderId, String routeId) {
		long now = System.currentTimeMillis();
		JsonObject pl = Api.o("push_msg_id", String.valueOf(now * 1000 + (++pushSeq % 1000)), "type", type, "content", content,
				"timestamp", now, "orderId", orderId == null ? "" : orderId, "result", 0, "detail", "",
				"routeId", routeId == null ? "" : routeId, "routeType", 0);
		events.add(Api.o("driverId", driverId, "type", type, "payload", pl, "time", Api.fmt(now)));
		if (events.size() > RECORD_CAP) events.remove(0);
		pending.add(new String[] {driverId, GSON.toJson(pl)});
	}

	/** Runs f under the state lock, then sends the push events it made. */
	private <T> T locked(Supplier<T> f) {
		try {
			synchronized (this) {
				return f.get();
			}
		} finally {
			List<String[]> out;
			synchronized (this) {
				out = new ArrayList<>(pending);
				pending.clear();
			}
			for (String[] e : out) push.deliver(e[0], e[1]);
		}
	}

	boolean signOk(Map<String, String> p) {
		if (signkey == null) return true;
		String sign = p.get("sign");
		if (sign == null) return false;
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
			if (!e.getKey().equals("sign")) sb.append(e.getKey()).append(e.getValue());
		return md5(sb.append(signkey).toString()).equals(sign.toLowerCase());
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void loadKeys(String path) throws IOException {
		if (path == null || !Files.exists(Paths.get(path))) {
			System.err.println("stand-in backend: no keys file (" + path + "): sign not checked, phones not encrypted");
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			p.load(in);
		}
		signkey = p.getProperty("signkey");
		String pub = p.getProperty("rsaPublickey");
		if (pub != null) {
			try {
				rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(pub)));
			} catch (Exception e) {
				throw new IOException("bad rsaPublickey in " + path, e);
			}
		}
	}

	private static JsonArray arr(JsonObject o, String k) {
		return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.startsWith("/control/")) {
				JsonObject env;
				try {
					env = Api.o("code", 0, "message", "ok", "data", control(path.substring(9), p));
				} catch (RuntimeException e) {
					env = Api.o("code", 2, "message", String.valueOf(e.getMessage()), "data", new JsonObject());
				}
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String[] parts = path.length() > 1 ? path.substring(1).split("/", 2) : new String[0];
			if (parts.length < 2 || !MODES.contains(parts[0])) {
				send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String mode = parts[0], rest = parts[1];
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/" + mode + "/";
			if (rest.startsWith("img/")) {
				send(ex, 200, "image/png", png());
				return;
			}
			if (rest.startsWith("h5/")) {
				String html;
				synchronized (this) {
					html = api.page(rest.substring(3));
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
						(html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
				return;
			}
			lastMode = mode;
			JsonObject env = locked(() -> {
				record("request", Api.o("mode", mode, "path", rest));
				return api.answer(rest, p, base);
			});
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonElement control(String cmd, Map<String, String> p) throws IOException {
		switch (cmd) {
		case "book":
			String id = book(p.get("routeId"), p.get("passengerId"), p.get("message"),
					p.containsKey("ageSeconds") ? Integer.parseInt(p.get("ageSeconds")) : 0);
			return order(id);
		case "cancel": cancel(p.get("orderId")); return order(p.get("orderId"));
		case "aboard": aboard(p.get("orderId")); return order(p.get("orderId"));
		case "timeout": timeout(p.get("orderId")); return order(p.get("orderId"));
		case "take": take(p.get("orderId"), p.get("driverId")); return order(p.get("orderId"));
		case "pay":
			pay(p.get("orderId"), !"0".equals(p.get("online")), p.containsKey("amount") ? Double.valueOf(p.get("amount")) : null);
			return order(p.get("orderId"));
		case "sms": return Api.o("phone", p.get("phone"), "code", lastCode(p.get("phone")));
		case "announce": return Api.o("id", announce(p.get("title"), p.get("content"), p.get("action")));
		case "processWithdraw": processWithdraw(p.get("driverId")); return new JsonObject();
		case "message": message(p.get("driverId"), Integer.parseInt(p.getOrDefault("type", "0")), p.get("content")); return new JsonObject();
		case "revoke": revokeTokens(p.get("phone")); return new JsonObject();
		case "offer": return upgrades.offer(p);
		case "records": return Api.o("list", records(p.get("kind")));
		case "events": return Api.o("list", events());
		case "order": return order(p.get("orderId"));
		case "orders": synchronized (this) { return Api.o("list", orders.deepCopy()); }
		case "parameter": parameter(p.get("id"), p.get("value")); synchronized (this) { return Api.o("list", parameters.deepCopy()); }
		case "reset": reset(); return new JsonObject();
		default: throw new IllegalArgumentException("unknown control command: " + cmd);
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			try (InputStream in = ex.getRequestBody()) {
				parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
			}
		}
		return p;
	}

	private static void parse(String q, Map<String, String> p) {
		if (q == null) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A small picture (PNG, written here without AWT) for every image URL the beans carry. */
	static synchronized byte[] png() throws IOException {
		if (png == null) {
			int w = 48, h = 32;
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					int c = (y > 8 && y < 24 && x > 4 && x < 44) ? 0x3a7bd5 : 0xe8eef5;
					raw.write(c >> 16); raw.write((c >> 8) & 0xff); raw.write(c & 0xff);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				raw.writeTo(d);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			png = out.toByteArray();
		}
		return png;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}

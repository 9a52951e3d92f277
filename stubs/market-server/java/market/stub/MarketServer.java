package market.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app-market server that the client reaches through ConstantValue.URI
 * (system property "appmarket.uri"). It listens on 127.0.0.1 only, answers the client's
 * JSON endpoints from a seed file plus what clients send (see {@link Market}), serves the APK
 * files and pictures it hands out under /appmarket/download/ (with HTTP Range for resumed
 * downloads) and accepts the client's multipart uploads.
 *
 * Tests: {@link #shared()} (TestMyApplication calls it for every test, before ConstantValue loads);
 * {@link #data()}, {@link #captcha(String)} and {@link #points(String)} read its state.
 * Standalone: {@code main(port, seedFile)}.
 */
public class MarketServer {

	public static final String SEED_RESOURCE = "/market/seed.json";

	private final Market market;
	private HttpServer server;
	private ExecutorService executor;
	private String uri;

	private static MarketServer shared;

	/**
	 * The one server for all tests run by this class loader, started on first use (on the port
	 * the build reserved, else a free one)
	 * with its address set as the system property appmarket.uri. ConstantValue reads that
	 * property once, when it loads, and Robolectric keeps the class loader from one test class to
	 * the next: so tests share this server (and its state) rather than start their own.
	 */
	public static synchronized MarketServer shared() throws IOException {
		if (shared == null) {
			shared = new MarketServer();
			// The build reserves the port (appmarket.test.port) and sets appmarket.uri to it, so
			// classes that read the address before this runs reach this server too.
			System.setProperty("appmarket.uri", shared.start(Integer.getInteger("appmarket.test.port", 0)));
		}
		return shared;
	}

	/** Loads the seed from the class path ({@value #SEED_RESOURCE}). */
	public MarketServer() throws IOException {
		this(null);
	}

	/** Loads the seed from the given file, or from the class path when the path is null. */
	public MarketServer(String seedFile) throws IOException {
		String seed;
		if (seedFile != null) {
			seed = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
		} else {
			try (InputStream in = MarketServer.class.getResourceAsStream(SEED_RESOURCE)) {
				if (in == null) {
					throw new IOException("seed not on the class path: " + SEED_RESOURCE);
				}
				seed = new String(readAll(in), StandardCharsets.UTF_8);
			}
		}
		market = new Market(JSON.parseObject(seed));
	}

	/** Starts listening on 127.0.0.1:port (0 = a free port) and returns the base URI. */
	public synchronized String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		uri = "http://127.0.0.1:" + server.getAddress().getPort();
		return uri;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** Base URI, e.g. http://127.0.0.1:41234 (null before start). */
	public String uri() {
		return uri;
	}

	/**
	 * The live store: the seed's tables (apps, categories, columns, banners, topics, comments,
	 * gifts, keywords, pushes, apkPush, splash, release) and the run-time tables (users, sessions,
	 * captchas, addresses, pointLogs, exchanges, favourites, events, installed, pushDeliveries,
	 * apkPushReports, clientActives, devices, behaviours, feedbacks). Requests are answered
	 * while holding its lock: synchronize on it to read during traffic.
	 */
	public JSONObject data() {
		return market.db;
	}

	/** The last captcha code issued for a mobile number, or null. */
	public String captcha(String mobile) {
		synchronized (market.db) {
			return market.lastCaptcha(mobile);
		}
	}

	/** A user's point balance (the sum of the point log). */
	public int points(String userId) {
		synchronized (market.db) {
			return market.points(userId);
		}
	}

	void answer(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(Market.DOWNLOAD)) {
				serveFile(exchange, path.substring(Market.DOWNLOAD.length()));
				return;
			}
			Request request = new Request(exchange);
			Object reply;
			synchronized (market.db) {
				reply = market.answer(path, request);
			}
			if (reply == null) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			if (request.newSession != null) {
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + request.newSession + "; Path=/");
			}
			boolean text = reply instanceof String;
			byte[] body = (text ? (String) reply : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
			send(exchange, 200, text ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8", body);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		} finally {
			exchange.close();
		}
	}

	/** APKs (made-up bytes of the listed size), uploaded head images, generated PNGs; Range "bytes=N-" resumes. */
	private void serveFile(HttpExchange exchange, String file) throws IOException {
		boolean apk = file.endsWith(".apk");
		byte[] stored;
		long size;
		synchronized (market.db) {
			stored = market.uploads.get(file);
			size = apk ? market.apkSize(file) : -1;
		}
		if (stored == null && !apk && (file.endsWith(".png") || file.endsWith(".jpg"))) {
			stored = picture(file);
		}
		if (stored != null) {
			size = stored.length;
		}
		if (size < 0) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
		exchange.getResponseHeaders().add("Content-Type", stored == null ? "application/vnd.android.package-archive" : "image/png");
		long from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (range != null && range.startsWith("bytes=")) {
			from = Long.parseLong(range.substring(6).split("-")[0].trim());
			if (from >= size) {
				exchange.getResponseHeaders().add("Content-Range", "bytes */" + size);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
		}
		exchange.sendResponseHeaders(status, size - from);
		try (OutputStream out = exchange.getResponseBody()) {
			if (stored != null) {
				out.write(stored, (int) from, (int) (size - from));
			} else {
				byte[] chunk = new byte[8192];
				int seed = file.hashCode();
				for (long at = from; at < size;) {
					int n = (int) Math.min(chunk.length, size - at);
					for (int i = 0; i < n; i++) {
						chunk[i] = apkByte(seed, at + i);
					}
					out.write(chunk, 0, n);
					at += n;
				}
			}
		}
	}

	/** Byte i of a made-up APK: "PK" then a pattern fixed by the file name. */
	static byte apkByte(int seed, long i) {
		if (i == 0) {
			return 'P';
		}
		if (i == 1) {
			return 'K';
		}
		long x = (seed ^ i) * 0x9E3779B97F4A7C15L;
		return (byte) (x >>> 56);
	}

	/** A 16x16 PNG of one colour chosen by the path, so different pictures look different. */
	static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** One request: parameters from the query string, a form body and multipart text parts; files; cookies. */
	static class Request {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final String base;
		final String remote;
		String session;
		String newSession;

		Request(HttpExchange exchange) throws IOException {
			String host = exchange.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
			remote = exchange.getRemoteAddress().getAddress().getHostAddress();
			parseForm(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(exchange.getRequestBody());
			if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
				String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
				parseMultipart(body, boundary);
			} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1));
			}
			String cookies = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookies != null) {
				for (String cookie : cookies.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
						session = pair[1];
					}
				}
			}
		}

		String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(get(name));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		private void parseForm(String form) throws IOException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				String[] nameValue = pair.split("=", 2);
				String name = URLDecoder.decode(nameValue[0], "UTF-8");
				if (!name.isEmpty()) {
					params.put(name, nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
				}
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String headers = part.substring(0, split);
				String content = part.substring(split + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
				if (!name.find()) {
					continue;
				}
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename=")) {
					files.put(name.group(1), bytes);
				} else {
					params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
	}

	/** Standalone start: {@code MarketServer [port [seed.json]]}; port 0 or none = a free port. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		MarketServer server = new MarketServer(args.length > 1 ? args[1] : null);
		System.out.println("Market-server stand-in listening on " + server.start(port)
				+ "  (start the app with -Dappmarket.uri=" + server.uri() + ")");
	}
}

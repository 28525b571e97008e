/*
 * Stands in for the app's back end and the feed hosts, on localhost: the app manager at the
 * config's cyvotia_host (live config, login, message postage, session analytics) and the sites the
 * feeds, images, media and pages come from. It works from its own data files (see
 * stubs/backend-data/README.txt): it checks credentials against users.txt, keeps posted messages and
 * session pings in memory for tests to read, and serves files by path (404 for anything else).
 */
package com.cyvotia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubBackend {
	public static final int DEFAULT_PORT = 18428;

	/** One message posted to /messages/post/: its text fields, and the photo part if one came. */
	public static final class PostedMessage {
		public final Map<String, String> fields;
		public final String photoFileName;
		public final byte[] photo;

		PostedMessage(Map<String, String> fields, String photoFileName, byte[] photo) {
			this.fields = Collections.unmodifiableMap(fields);
			this.photoFileName = photoFileName;
			this.photo = photo;
		}

		public boolean hasPhoto() {
			return photo != null;
		}
	}

	/** One session ping: its query parameters and whether its key k matched. */
	public static final class SessionPing {
		public final Map<String, String> params;
		public final boolean keyValid;

		SessionPing(Map<String, String> params, boolean keyValid) {
			this.params = Collections.unmodifiableMap(params);
			this.keyValid = keyValid;
		}
	}

	private static final Pattern DISPOSITION_NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
	private static final Pattern DISPOSITION_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
	private static final Pattern CHARSET = Pattern.compile("(?i)charset=([^;\\s]+)");

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dataDir;
	private final List<PostedMessage> messages = Collections.synchronizedList(new ArrayList<PostedMessage>());
	private final List<SessionPing> sessionPings = Collections.synchronizedList(new ArrayList<SessionPing>());
	private final Map<String, Integer> requestCounts = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

	private StubBackend(int port) throws IOException {
		dataDir = new File(System.getProperty("backend.data", "stubs/backend-data"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-backend");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					requestCounts.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
					route(exchange);
				} catch (RuntimeException e) {
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
	}

	/** Starts a server on the port (0: any free port). */
	public static StubBackend start(int port) throws IOException {
		StubBackend backend = new StubBackend(port);
		backend.server.start();
		return backend;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://localhost:" + getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public List<PostedMessage> getMessages() {
		synchronized (messages) {
			return new ArrayList<PostedMessage>(messages);
		}
	}

	public List<SessionPing> getSessionPings() {
		synchronized (sessionPings) {
			return new ArrayList<SessionPing>(sessionPings);
		}
	}

	/** How many requests came for the path so far. */
	public int getRequestCount(String path) {
		Integer n = requestCounts.get(path);
		return n == null ? 0 : n;
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		if (path.equals("/app_manager/edit_app/mashup/get_app_config/")) {
			String build = parseForm(ex.getRequestURI().getRawQuery()).get("build");
			File file = new File(new File(dataDir, "config"), build + ".json");
			if (build == null || !build.matches("[0-9A-Za-z_-]+") || !file.isFile()) {
				send(ex, 404, "text/plain", "no such build".getBytes("UTF-8"));
			} else {
				send(ex, 200, "application/json", withBase(Files.readAllBytes(file.toPath())));
			}
		} else if (path.equals("/accounts/login/")) {
			if (!method.equals("POST")) {
				send(ex, 405, "text/plain", "POST only".getBytes("UTF-8"));
				return;
			}
			Map<String, String> form = parseForm(new String(readBody(ex), "UTF-8"));
			boolean ok = checkUser(form.get("username"), form.get("password"));
			send(ex, 200, "application/json", ("{\"authenticated\": " + ok + "}").getBytes("UTF-8"));
		} else if (path.equals("/messages/post/")) {
			if (!method.equals("POST")) {
				send(ex, 405, "text/plain", "POST only".getBytes("UTF-8"));
				return;
			}
			PostedMessage message = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), readBody(ex));
			if (message == null || message.fields.get("message") == null || message.fields.get("message").trim().length() == 0) {
				send(ex, 400, "text/plain", "a multipart form with a message is required".getBytes("UTF-8"));
				return;
			}
			int id;
			synchronized (messages) {
				messages.add(message);
				id = messages.size();
			}
			send(ex, 200, "application/json", ("{\"id\": " + id + "}").getBytes("UTF-8"));
		} else if (path.equals("/analytics/log_application_download")) {
			Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
			String expected = md5Hex("SESSION_KEY_SALT" + params.get("udid") + params.get("app")).toUpperCase();
			boolean valid = expected.equals(params.get("k"));
			sessionPings.add(new SessionPing(params, valid));
			send(ex, valid ? 200 : 403, "text/plain", (valid ? "OK" : "bad key").getBytes("UTF-8"));
		} else if (method.equals("GET") || method.equals("HEAD")) {
			serveFile(ex, path);
		} else {
			send(ex, 405, "text/plain", "GET only".getBytes("UTF-8"));
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		File root = new File(dataDir, "files").getCanonicalFile();
		File file = new File(root, path).getCanonicalFile();
		if (file.isDirectory()) file = new File(file, "index.html");
		if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
			send(ex, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
			return;
		}
		String name = file.getName();
		String type = "application/octet-stream";
		boolean text = true;
		if (name.endsWith(".rss")) type = "application/rss+xml; charset=utf-8";
		else if (name.endsWith(".html")) type = "text/html; charset=utf-8";
		else if (name.endsWith(".json")) type = "application/json";
		else if (name.endsWith(".css")) type = "text/css";
		else {
			text = false;
			if (name.endsWith(".png")) type = "image/png";
			else if (name.endsWith(".mp3")) type = "audio/mpeg";
			else if (name.endsWith(".mp4")) type = "video/mp4";
		}
		byte[] data = Files.readAllBytes(file.toPath());
		send(ex, 200, type, text ? withBase(data) : data);
	}

	private boolean checkUser(String username, String password) throws IOException {
		if (username == null || password == null) return false;
		for (String line : Files.readAllLines(new File(dataDir, "users.txt").toPath())) {
			line = line.trim();
			int colon = line.indexOf(':');
			if (line.startsWith("#") || colon < 0) continue;
			if (line.substring(0, colon).equals(username) && line.substring(colon + 1).equals(password)) return true;
		}
		return false;
	}

	/** Splits a multipart/form-data body at its boundary; null when it is not one. */
	private static PostedMessage parseMultipart(String contentType, byte[] body) throws UnsupportedEncodingException {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) return null;
		int b = contentType.indexOf("boundary=");
		if (b < 0) return null;
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] crlf2 = "\r\n\r\n".getBytes("ISO-8859-1");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String photoName = null;
		byte[] photo = null;
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delimiter, start);
			int headerEnd = indexOf(body, crlf2, start);
			if (next < 0 || headerEnd < 0 || headerEnd > next) break;
			String headers = new String(body, start, headerEnd - start, "ISO-8859-1");
			int contentStart = headerEnd + 4;
			int contentEnd = Math.max(contentStart, next - 2);
			byte[] content = new byte[contentEnd - contentStart];
			System.arraycopy(body, contentStart, content, 0, content.length);
			Matcher name = DISPOSITION_NAME.matcher(headers);
			Matcher file = DISPOSITION_FILE.matcher(headers);
			if (name.find()) {
				if (file.find()) {
					if (name.group(1).equals("photo")) {
						photoName = file.group(1);
						photo = content;
					}
				} else {
					Matcher charset = CHARSET.matcher(headers);
					fields.put(name.group(1), new String(content, charset.find() ? charset.group(1) : "UTF-8"));
				}
			}
			pos = next;
		}
		return new PostedMessage(fields, photoName, photo);
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (encoded == null) return result;
		for (String pair : encoded.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return result;
	}

	private byte[] withBase(byte[] data) throws UnsupportedEncodingException {
		return new String(data, "UTF-8").replace("${base}", getBaseUrl()).getBytes("UTF-8");
	}

	private static byte[] readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static String md5Hex(String value) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts on 18428 (or the port given as the first argument) and serves until killed. */
	public static void main(String[] args) throws Exception {
		StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Stub back end on " + backend.getBaseUrl() + ", data in " + backend.dataDir.getAbsolutePath());
		Thread.currentThread().join();
	}
}

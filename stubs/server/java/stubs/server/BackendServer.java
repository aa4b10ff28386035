// Stand-in for the app's backend (not the real service): a small HTTP server on loopback that answers
// the cloud config, every m=<module>&a=<action> request, the SMS code request, image uploads and the
// files under url_download, from the in-memory State.
//
// Tests:      BackendServer server = BackendServer.start(8765); ... server.state ...; server.stop();
// Standalone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.BackendServer
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

public final class BackendServer {

	public final State state;
	public final int port;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Req.Action> actions = new HashMap<String, Req.Action>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private BackendServer(int port, String seedText) throws IOException {
		this.port = port;
		state = new State(seedText, "http://127.0.0.1:" + port);
		UserHandlers.register(actions);
		ClubHandlers.register(actions);
		GameHandlers.register(actions);
		BaikeHandlers.register(actions);
		WalletHandlers.register(actions);
		seedGames(state.seedGames);
		// Binds to the loopback address only, so just programs on this machine can reach it,
		// unlike the app's real backend, which phones reach over the network.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
		State.LOG.info("backend stand-in listening on " + state.base);
	}

	/** Starts the server on 127.0.0.1:port with the seed data beside it. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port, new String(resource("seed.json"), StandardCharsets.UTF_8));
	}

	/** Seeded games, made by gameCreate as their organiser's request; times are days from now. */
	private void seedGames(JsonArray games) throws IOException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (JsonElement e : games) {
			JsonObject o = e.getAsJsonObject();
			Map<String, String> p = new HashMap<String, String>();
			for (Map.Entry<String, JsonElement> kv : o.getAsJsonObject("params").entrySet()) {
				p.put(kv.getKey(), kv.getValue().getAsString());
			}
			for (Map.Entry<String, JsonElement> kv : o.getAsJsonObject("days").entrySet()) {
				p.put(kv.getKey(), f.format(new Date(System.currentTimeMillis()
						+ (long) (kv.getValue().getAsDouble() * 24 * 3600 * 1000))));
			}
			p.put("verify", state.issueToken(state.userByAccount(o.get("organiser").getAsString())));
			try {
				actions.get("gamev2/gameCreate").run(new Req(state, p));
			} catch (Req.Fail ex) {
				throw new IOException("seed game refused: " + ex.getMessage());
			}
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		Thread.currentThread().join();
	}

	/** A file of stubs/server: from the test class path, else from the working directory. */
	static byte[] resource(String name) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/server/" + name)) {
			if (in != null) {
				return in.readAllBytes();
			}
		}
		Path p = Paths.get("stubs", "server", name);
		return Files.exists(p) ? Files.readAllBytes(p) : null;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String raw = ex.getRequestURI().toString();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/files/") && !raw.contains("validate/obtain.action")) {
				serveFile(ex, path.substring("/files/".length()).replaceAll("/+", "/").replaceFirst("^/", ""));
			} else if (path.endsWith("/upload/image")) {
				reply(ex, 200, "text/plain; charset=utf-8", upload(ex, body).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/notify/")) {
				// The billing notice for a paid order (the Alipay/WeChat stand-ins never send one).
				Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body);
				String status = String.valueOf(p.get("trade_status"));
				if (status.equals("TRADE_SUCCESS") || status.equals("SUCCESS")) {
					state.confirmPayment(String.valueOf(p.get("out_trade_no")));
				}
				reply(ex, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/web/")) {
				Map<String, String> p = params(ex.getRequestURI().getRawQuery(), null);
				String html;
				synchronized (state) {
					html = WebPages.page(state, path.substring("/web/".length()), p);
				}
				reply(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
						(html == null ? "Not Found" : html).getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body);
				Object result;
				synchronized (state) {
					result = raw.contains("validate/obtain.action") ? smsCode(p)
							: path.equals("/config") ? new Object[] {0, state.config} : api(p);
				}
				Object[] r = (Object[]) result;
				Map<String, Object> env = State.obj("errcode", r[0], "errmsg", r[0].equals(0) ? "" : r[2], "ret",
						r[0].equals(0) ? 0 : -1, "data", r[1]);
				reply(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			State.LOG.log(Level.WARNING, "request failed: " + ex.getRequestURI(), e);
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Runs m=<module>&a=<action>; returns {errcode, data, errmsg}. */
	private Object[] api(Map<String, String> p) {
		Req.Action action = actions.get(p.get("m") + "/" + p.get("a"));
		if (action == null) {
			return new Object[] {Req.NOT_FOUND, null, "未知接口 m=" + p.get("m") + "&a=" + p.get("a")};
		}
		try {
			return new Object[] {0, action.run(new Req(state, p)), ""};
		} catch (Req.Fail f) {
			return new Object[] {f.code, null, f.getMessage()};
		}
	}

	/** fc/validate/obtain.action?number=: issues a code; the text a gateway would send goes to the log. */
	private Object[] smsCode(Map<String, String> p) {
		String number = p.containsKey("number") ? p.get("number").trim() : "";
		if (!number.matches("1\\d{10}")) {
			return new Object[] {UserHandlers.BAD_PHONE, null, "手机号码格式不正确"};
		}
		String code = state.newCode();
		state.smsCodes.put(number, code);
		state.send("SMS to " + number + ": 您的验证码是" + code + "，请勿泄露给他人。");
		return new Object[] {0, new ArrayList<Object>(), ""};
	}

	/** Multipart POST of one image; the reply is its URL as plain text, or ErrorN. */
	private String upload(HttpExchange ex, byte[] body) {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int b = ct == null ? -1 : ct.indexOf("boundary=");
		if (b < 0) {
			return "Error1";
		}
		String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] data = partContent(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
		if (data == null || data.length == 0) {
			return "Error1";
		}
		String ext = imageType(data);
		if (ext == null) {
			return "Error2";
		}
		String name;
		synchronized (state) {
			name = "upload/" + state.newSecret() + "." + ext;
			state.files.put(name, data);
		}
		return state.base + "/files/" + name;
	}

	/** Content of the first part of a multipart body. */
	private static byte[] partContent(byte[] body, byte[] delim) {
		int start = indexOf(body, delim, 0);
		if (start < 0) {
			return null;
		}
		int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		if (headersEnd < 0) {
			return null;
		}
		int from = headersEnd + 4;
		int end = indexOf(body, ("\r\n" + new String(delim, StandardCharsets.ISO_8859_1)).getBytes(
				StandardCharsets.ISO_8859_1), from);
		return end < 0 ? null : java.util.Arrays.copyOfRange(body, from, end);
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String imageType(byte[] d) {
		if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
			return "jpg";
		}
		if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
			return "png";
		}
		if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
			return "gif";
		}
		if (d.length > 12 && d[0] == 'R' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
			return "webp";
		}
		if (d.length > 2 && d[0] == 'B' && d[1] == 'M') {
			return "bmp";
		}
		return null;
	}

	private void serveFile(HttpExchange ex, String rel) throws IOException {
		byte[] data;
		synchronized (state) {
			data = state.files.get(rel);
		}
		if (data == null && !rel.contains("..")) {
			data = resource("files/" + rel);
		}
		if (data == null && rel.matches(".*_big\\.\\w+")) {
			// The large variant the full-screen preview asks for: one size is kept, so the picture itself.
			serveFile(ex, rel.replaceFirst("_big(\\.\\w+)$", "$1"));
			return;
		}
		if (data == null) {
			reply(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String ext = rel.substring(rel.lastIndexOf('.') + 1);
		reply(ex, 200, ext.equals("json") ? "application/json; charset=utf-8"
				: "image/" + (ext.equals("jpg") ? "jpeg" : ext), data);
	}

	/** Query and form parameters; pieces without '=' (such as a path after '?') are skipped. */
	static Map<String, String> params(String rawQuery, byte[] body) {
		Map<String, String> p = new HashMap<String, String>();
		List<String> sources = new ArrayList<String>();
		if (rawQuery != null) {
			sources.add(rawQuery);
		}
		if (body != null && body.length > 0) {
			sources.add(new String(body, StandardCharsets.UTF_8));
		}
		for (String s : sources) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return p;
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}

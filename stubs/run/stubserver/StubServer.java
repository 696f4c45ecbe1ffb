// Stand-in for the app's servers, which this machine can't reach: the update check and its APK
// (WXConstants.HOSTURL), the exception upload (HOSTURL + loadExceptionURL) and the article search
// (SearchArticleActivity's /api/search). JDK only; it listens on 127.0.0.1 and the app reaches it
// through the JVM's HTTP proxy setting, so every answer is served by path.
// Start: java stubs/run/stubserver/StubServer.java PORT NEWEST_VERSION TITLE MESSAGE ISFORCE APK ARTICLES...
// (ARTICLES: files of "level<TAB>title<TAB>body" lines, such as src/main/assets/compositions.txt)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	private final HttpServer server;
	private final int newestVersion;
	private final String title;
	private final String message;
	private final int isforce;
	private final Path apk;
	private final List<String[]> articles = new ArrayList<>();
	/** Each exception text the app uploaded, in order. */
	public final List<String> exceptions = Collections.synchronizedList(new ArrayList<>());

	public StubServer(int port, int newestVersion, String title, String message, int isforce, Path apk,
			Path... articleFiles) throws IOException {
		this.newestVersion = newestVersion;
		this.title = title;
		this.message = message;
		this.isforce = isforce;
		this.apk = apk;
		for (Path file : articleFiles) {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				String[] record = line.split("\t", 3);
				if (record.length == 3) {
					articles.add(new String[] { record[1], record[2] });
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		if (path.equals("/admin/app_api/checkUpdate")) {
			send(exchange, "application/json", checkUpdate(query, exchange.getRequestHeaders().getFirst("Host")));
		} else if (path.equals("/admin/app_api/") && exchange.getRequestMethod().equals("POST")) {
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			exceptions.add(text);
			System.out.println("StubServer: exception uploaded: " + text.split("\n")[0]);
			send(exchange, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/api/search")) {
			send(exchange, "application/json", search(query));
		} else if (apk != null && path.equals("/apk/" + apk.getFileName())) {
			send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(apk));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	/** result "1" with the newest version's details only when it is newer than the app's versionCode. */
	private byte[] checkUpdate(Map<String, String> query, String host) {
		int versionCode = Integer.parseInt(query.getOrDefault("versionCode", "0"));
		String json = "{\"result\":\"0\"}";
		if (newestVersion > versionCode) {
			json = "{\"result\":\"1\",\"isforce\":" + isforce + ",\"title\":" + quote(title) + ",\"message\":"
					+ quote(message) + ",\"appurl\":" + quote("http://" + host + "/apk/" + apk.getFileName()) + "}";
		}
		return json.getBytes(StandardCharsets.UTF_8);
	}

	/** The articles whose title or body holds q, page by page: {"page":{"content":[{"title":[..],"article":[..]}]}} */
	private byte[] search(Map<String, String> query) {
		String keyword = query.getOrDefault("q", "");
		int page = Integer.parseInt(query.getOrDefault("page", "0"));
		int size = Integer.parseInt(query.getOrDefault("size", "10"));
		List<String[]> found = new ArrayList<>();
		for (String[] article : articles) {
			if (article[0].contains(keyword) || article[1].contains(keyword)) {
				found.add(article);
			}
		}
		StringBuilder json = new StringBuilder("{\"page\":{\"totalElements\":" + found.size() + ",\"content\":[");
		for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
			json.append(i > page * size ? "," : "").append("{\"title\":[").append(quote(found.get(i)[0]))
					.append("],\"article\":[").append(quote(found.get(i)[1])).append("]}");
		}
		return json.append("]}}").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		Path[] files = new Path[args.length - 6];
		for (int i = 6; i < args.length; i++) {
			files[i - 6] = Paths.get(args[i]);
		}
		StubServer server = new StubServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3],
				Integer.parseInt(args[4]), Paths.get(args[5]), files);
		System.out.println("StubServer on 127.0.0.1:" + server.port());
	}
}

package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the news content service the app reads (BaseFragment.HOST), which can't be had.
 * Serves, on 127.0.0.1 and an ephemeral port, the channels' items of stubs/data/news.json in the
 * format NewListJson reads, PAGE_SIZE at a time:
 *   GET /list?channel=C&page=P                 page P of channel C ("" means 1)
 *   GET /list?channel=C&page=P&timestamp=T     page P of the items older than T (load more)
 *   GET /img/*                                 a placeholder PNG
 * "{base}" in the data is replaced with the server's base URL.
 */
public class NewsServer {
	public static final int PAGE_SIZE = 10;
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private final HttpServer server;
	private final JSONObject channels;
	/** The query of the last list request, for runs to see what the app asked. */
	public volatile String lastQuery;
	public final java.util.concurrent.atomic.AtomicInteger listRequests = new java.util.concurrent.atomic.AtomicInteger();

	public static final int APK_SIZE = 40000;
	public final JSONObject update;

	public NewsServer(String dataFile) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		JSONObject root = new JSONObject(data.replace("{base}", baseUrl()));
		channels = root.getJSONObject("data");
		// GET /update: the app's update info, the data's "update" entry (runs may change it);
		// GET /apk/*: an APK download of APK_SIZE bytes, with its Content-Length
		update = root.getJSONObject("update");
		server.createContext("/update", exchange -> send(exchange, "application/json; charset=UTF-8",
				update.toString().getBytes(StandardCharsets.UTF_8)));
		server.createContext("/apk/", exchange -> send(exchange, "application/vnd.android.package-archive", new byte[APK_SIZE]));
		server.createContext("/list", this::list);
		server.createContext("/img/", exchange -> send(exchange, "image/png", PNG));
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void list(HttpExchange exchange) throws IOException {
		try {
			lastQuery = exchange.getRequestURI().getRawQuery();
			listRequests.incrementAndGet();
			Map<String, String> q = query(exchange.getRequestURI());
			String channel = q.getOrDefault("channel", "");
			String pageParam = q.getOrDefault("page", "");
			int page = pageParam.isEmpty() ? 1 : Integer.parseInt(pageParam);
			JSONArray all = channels.optJSONArray(channel);
			JSONArray items = new JSONArray();
			if (all != null) {
				JSONArray older = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject item = all.getJSONObject(i);
					if (!q.containsKey("timestamp") || item.getLong("timestamp") < Long.parseLong(q.get("timestamp"))) {
						older.put(item);
					}
				}
				for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, older.length()); i++) {
					items.put(older.get(i));
				}
			}
			String body = new JSONObject().put("data", new JSONObject().put(channel, items)).toString();
			send(exchange, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(exchange, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(URI uri) {
		Map<String, String> map = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

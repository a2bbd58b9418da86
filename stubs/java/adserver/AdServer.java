/*
 * Stand-in for the ad service's servers (platform config, ad lists, reports, ad images, APK files),
 * answering on 127.0.0.1 from stubs/data/ads.json: platforms and ads are chosen by the request's
 * ad type "at"; "{base}" in the data becomes this server's address. Every request is recorded.
 */
package adserver;

import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.service.ServiceHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
	public static final Path DATA = Paths.get("stubs", "data");
	/** The data served; a run may edit it (e.g. remove an ad type). */
	public final JSONObject data;
	/** "POST /a <form>" and "GET /s/?id=.." lines, in order of arrival. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	/** Starts on the port given, 0 for any free one. */
	public AdServer(int port) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(DATA.resolve("ads.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Points the SDK's server address settings at this server. */
	public void pointSdkHere() {
		ServiceHttp.url = base() + "/a";
		ServiceHttp.url_p = base() + "/p";
		ServiceHttp.url_c = ReportUtil.url_c = base() + "/c";
		ServiceHttp.url_s = ReportUtil.url_s = base() + "/s";
		ServiceHttp.url_d = ReportUtil.url_d = base() + "/d";
		ServiceHttp.url_sw = base() + "/sw";
		ServiceHttp.url_swi = base() + "/swi";
		ServiceHttp.url_gs = base() + "/gs";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "text/plain";
		if (ex.getRequestMethod().equals("POST")) {
			String form = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
			requests.add("POST " + path + " " + form);
			String at = param(form, "at");
			try {
				JSONObject set = data.getJSONObject(path.equals("/p") ? "platforms" : "ads");
				body = (set.has(at) ? set.getJSONObject(at).toString() : "{\"p\":[],\"al\":[]}")
						.replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
			} catch (org.json.JSONException e) {
				throw new java.io.IOException(e);
			}
			type = "application/json";
		} else {
			requests.add("GET " + ex.getRequestURI());
			if (path.startsWith("/img/")) {
				body = Files.readAllBytes(DATA.resolve("img").resolve(Paths.get(path).getFileName()));
				type = "image/png";
			} else if (path.startsWith("/apk/")) {
				body = new byte[64 * 1024];
				type = "application/vnd.android.package-archive";
			} else {
				body = "ok".getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String param(String form, String name) throws java.io.IOException {
		for (String pair : form.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "GB2312");
			}
		}
		return "";
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** For a run by hand: java adserver.AdServer [port] (org.json on the class path). */
	public static void main(String[] args) throws Exception {
		System.out.println(new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).base());
	}
}

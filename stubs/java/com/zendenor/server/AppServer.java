// Replacement for the app's api/app.php server, used by the start and the tests: an HTTP proxy target on 127.0.0.1 that answers POST /api/app.php by cmd and serves the pictures it holds and the map's static picture.
package com.zendenor.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zendenor.server.Store.Rec;

public class AppServer {

	private static final Pattern PART_NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
	private final Store store = new Store();
	private final Api api = new Api(store);
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final ExecutorService pool;

	private AppServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "app-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.start();
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static AppServer start() {
		try {
			return new AppServer();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The data the commands work on; lock it (synchronized) while changing it from a test. */
	public Store getStore() {
		return store;
	}

	/** The last code 203 sent to this phone, or null. */
	public String getCode(String phone) {
		synchronized (store) {
			Rec c = store.codes.get(phone);
			return c == null ? null : c.s("code");
		}
	}

	/** Review: a pending job goes live. */
	public void approveJob(String jobId) {
		set(store.jobs, "id", jobId, "status", "1");
	}

	/** Review: the user's resume passes (the 303/307/403/502 gate lets it through). */
	public void approveResume(String usid) {
		synchronized (store) {
			api.resume(usid).put("review", "ok");
		}
	}

	/** Review: the user's resume is rejected (the gate answers user_status "2"). */
	public void rejectResume(String usid) {
		synchronized (store) {
			api.resume(usid).put("review", "2");
		}
	}

	/** Shipping: a paid order ("1") is sent ("2"). */
	public void markOrderSent(String orderId) {
		set(store.orders, "orderid", orderId, "status", "2");
	}

	private void set(Iterable<Rec> rows, String key, String value, String field, String to) {
		synchronized (store) {
			for (Rec r : rows) {
				if (r.s(key).equals(value)) {
					r.put(field, to);
				}
			}
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			byte[] body = read(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] file;
				Map<String, String> query = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), query);
				// the map renderer's static picture (api.map.baidu.com/staticimage): a placeholder of the asked size
				boolean map = "/staticimage".equals(path);
				synchronized (store) {
					file = map ? store.draw(0x9fd39a, Integer.parseInt(query.get("width")), Integer.parseInt(query.get("height")))
							: store.file(path);
				}
				if (file == null) {
					throw new Api.Fail(404, "文件不存在");
				}
				send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8"
						: map || path.endsWith(".png") ? "image/png" : "image/jpeg", file);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type, params, files);
			} else {
				form(new String(body, StandardCharsets.UTF_8), params);
			}
			Object out;
			synchronized (store) {
				if (!"POST".equals(ex.getRequestMethod())) {
					throw new Api.Fail(405, "不支持的请求");
				} else if (params.get("cmd") == null && !files.isEmpty()) {
					out = api.upload(params, files.values().iterator().next());
				} else if (path.endsWith("/api/app.php")) {
					out = api.run(params.get("cmd"), params);
				} else {
					throw new Api.Fail(404, "接口不存在");
				}
			}
			json(ex, 200, out);
		} catch (Api.Fail f) {
			json(ex, f.code, new Rec("msg", f.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			json(ex, 500, new Rec("msg", "服务器繁忙，请稍后再试"));
		}
	}

	private void json(HttpExchange ex, int code, Object out) throws IOException {
		send(ex, code, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Splits a multipart/form-data body into text fields and file parts. */
	private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = "--" + type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
		// ISO-8859-1 maps each byte to one char, so file bytes survive the split
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (!name.find()) {
				continue;
			}
			String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				files.put(name.group(1), bytes);
			} else {
				params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}

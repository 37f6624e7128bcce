/*
 * Replacement of the BI server (which can't be had here): a small HTTP server on 127.0.0.1. The app POSTs
 * JSON written in GB2312 to /<serviceUrl><path>; the answer is UTF-8 JSON with "flag" and, on failure,
 * "reason". Requests for other hosts that the app's code names come here too, as to a proxy (the device's
 * proxy setting, which the tests and the start make), and are answered by their path. Each path has its Service; a path without one is answered by ReportService from the report
 * tables in data/reports/<path>.json, a request without a city (a screen's first load) for the user's own area.
 * GET /files/<name> serves data/files/<name> (pictures, report files).
 */
package biserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BiServer {

	/** One answer of a path. */
	public interface Service {
		JSONObject answer(JSONObject request) throws Exception;
	}

	private static BiServer running;

	final Data data;
	private final String serviceUrl;
	private final Map<String, Service> services = new HashMap<>();
	private final Map<String, JSONObject> lastRequests = new HashMap<>();
	private HttpServer http;

	public BiServer(File dataDir, String serviceUrl) throws Exception {
		this.data = new Data(dataDir);
		this.serviceUrl = serviceUrl;
		services.put("publicKey", new KeyService());
		services.put("UserinfoService", new UserService(data));
		Services.registerAll(this);
	}

	public void register(String path, Service service) {
		services.put(path, service);
	}

	public Data data() {
		return data;
	}

	/** The SMS code last sent to the phone for the SIM (what its user reads there; here it goes to the log). */
	public String smsCode(String imsi, String phone) {
		return ((UserService) services.get("UserinfoService")).codeSent(imsi, phone);
	}

	/**
	 * Starts the server once per process on the port given (0: any free one), with the data under dataDir;
	 * later calls return the one already running.
	 */
	public static synchronized BiServer startOnce(int port, String serviceUrl, File dataDir) throws Exception {
		if (running == null) {
			BiServer server = new BiServer(dataDir, serviceUrl);
			server.start(port);
			running = server;
		}
		return running;
	}

	/** The last request that came to a path, as the server's log shows it. */
	public JSONObject lastRequest(String path) {
		synchronized (lastRequests) {
			return lastRequests.get(path);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void start(int port) throws IOException {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			throw new IOException("port " + port + " is taken: is another BI server running?", e);
		}
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "bi-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
				File file = data.file(path.substring("/files/".length()));
				if (file == null) {
					reply(exchange, 404, new byte[0]);
				} else {
					reply(exchange, 200, Files.readAllBytes(file.toPath()));
				}
				return;
			}
			String body = new String(readAll(exchange.getRequestBody()), "GB2312");
			JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					String[] kv = pair.split("=", 2);
					request.putOpt(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
			// the path after the service url; a request that came as to a proxy (an address the code names
			// elsewhere, sent here by the device's proxy setting) keeps its whole path
			String name = path.substring(1);
			if (name.startsWith(serviceUrl)) {
				name = name.substring(serviceUrl.length());
			}
			synchronized (lastRequests) {
				lastRequests.put(name, request);
			}
			Service service = services.get(name);
			JSONObject answer;
			if (service == null && data.hasReport(name)) {
				service = new ReportService(data.report(name));
				request = FavoriteService.ownArea(data, request);
			}
			if (service == null) {
				answer = fail("未知服务: " + name);
			} else {
				answer = service.answer(request);
			}
			log(name + " " + request.optString("visitType") + " -> " + answer.optString("flag")
					+ (answer.has("reason") ? " " + answer.optString("reason") : ""));
			String text = answer.toString();
			if (request.has("publicKeyStr")) {
				// the key exchange: the answer goes back encrypted with the key the app sent
				text = KeyService.encrypt(text, request.getString("publicKeyStr"));
			}
			reply(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			reply(exchange, 200, fail("服务异常: " + e).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("flag", "true");
	}

	static JSONObject fail(String reason) {
		try {
			return new JSONObject().put("flag", "false").put("reason", reason);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void log(String line) {
		System.out.println("[bi-server] " + line);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

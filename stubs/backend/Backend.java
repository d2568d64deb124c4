/*
 * Stand-in for the laundry service's backend, which can't be had here: one small HTTP server
 * that answers every path the app asks, whatever the host (the app reaches it as its proxy).
 * Its catalogue, banners and first orders come from data.json beside it; what it is sent
 * (codes, orders, messages) it keeps in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final JsonObject data;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	private int orderCount;

	public Backend() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
					.getAsJsonObject();
		}
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			addOrder(o.get("phone").getAsString(), o.get("status").getAsString());
		}
	}

	/** Starts a server on the port given (0: any free port) on this machine's loopback. */
	public static HttpServer start(int port) throws IOException {
		final Backend backend = new Backend();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				backend.handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend on 127.0.0.1:" + server.getAddress().getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> p = params(exchange);
		Object answer;
		switch (path) {
		case "/xidi/admin/bannerapi.php":
			answer = data.get("banners");
			break;
		case "/xidi/admin/xididata.php":
			answer = data.get("types");
			break;
		case "/xidi/admin/voiceCheck.php":
			String tel = p.getOrDefault("tel", "");
			String code = String.format("%04d", random.nextInt(10000));
			if (!tel.isEmpty()) {
				codes.put(tel, code);
			}
			answer = map("tel", tel, "yzm", code);
			break;
		case "/xidi/login.php":
			answer = new int[] { p.getOrDefault("yzm", "").equals(codes.get(p.get("tel"))) ? 1 : 0 };
			break;
		case "/xidi/admin/an_reserveapi.php":
		case "/xidi/admin/an_receive_voice.php":
			answer = map("status", reserve(p));
			break;
		case "/xidi/admin/orderapi.php":
			answer = of(orders, p.get("phone"), "order_num", "status");
			break;
		case "/admin/messageapi.php":
			answer = of(messages, p.get("phone"), "content", "time");
			break;
		default:
			InputStream image = name.endsWith(".png") ? Backend.class.getResourceAsStream(name) : null;
			if (image == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				try (InputStream in = image) {
					send(exchange, 200, "image/png", in.readAllBytes());
				}
			}
			return;
		}
		send(exchange, 200, "application/json; charset=utf-8",
				gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private String reserve(Map<String, String> p) {
		for (String key : new String[] { "phone", "send_addr", "recive_addr" }) {
			if (p.getOrDefault(key, "").isEmpty()) {
				return "fail";
			}
		}
		addOrder(p.get("phone"), "submit");
		return "success";
	}

	private void addOrder(String phone, String status) {
		String num = String.format("%s%04d", new SimpleDateFormat("yyyyMMdd").format(new Date()), ++orderCount);
		orders.add(map("phone", phone, "order_num", num, "status", status));
		messages.add(map("phone", phone, "content", "订单" + num + "已提交",
				"time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	private static List<Map<String, String>> of(List<Map<String, String>> all, String phone, String... keys) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : all) {
			if (row.get("phone").equals(phone)) {
				Map<String, String> out = new LinkedHashMap<String, String>();
				for (String key : keys) {
					out.put(key, row.get(key));
				}
				found.add(out);
			}
		}
		return found;
	}

	private static Map<String, String> map(String... pairs) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return m;
	}

	/** The query's and the body's parameters: url-encoded, or multipart with files left out. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		decode(exchange.getRequestURI().getRawQuery(), p);
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.split(boundary)) {
				int split = part.indexOf("\r\n\r\n");
				int at = part.indexOf("name=\"");
				if (split < 0 || at < 0 || part.substring(0, split).contains("filename=")) {
					continue;
				}
				String value = part.substring(split + 4, part.length() - 2);
				p.put(part.substring(at + 6, part.indexOf('"', at + 6)),
						new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			decode(body, p);
		}
		return p;
	}

	private static void decode(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

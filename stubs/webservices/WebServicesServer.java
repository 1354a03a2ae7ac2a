/*
 * Replacement for the app's web services (register.php, add_friend.php, send_push.php), which
 * can't be had here. JDK only; it answers by path, whatever host the request names, so the app's
 * placeholder hosts reach it through the JVM's http.proxyHost/http.proxyPort settings.
 * Google's push service is not rebuilt: send_push.php records and prints the message it would push.
 *
 * Start: java stubs/webservices/WebServicesServer.java PORT
 */
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebServicesServer {

	/** Registered usernames and their push registration ids. */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** Every send_push.php call, as "username token message". */
	public final List<String> pushes = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public WebServicesServer(int port) throws IOException {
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
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String username = query.getOrDefault("username", "");
		String body;
		if (path.equals("/yo/webservices/register.php") || path.equals("/yo/webservices/add_friend.php")) {
			if (path.endsWith("register.php")) {
				tokens.put(username, query.getOrDefault("token_id", ""));
			}
			// A name that never registered gets no user element.
			body = !tokens.containsKey(username) ? "<users/>" : "<user><user_name>" + escape(username)
					+ "</user_name><token_id>" + escape(tokens.get(username)) + "</token_id></user>";
		} else if (path.equals("/yo/webservices/send_push.php")) {
			String push = username + " " + query.getOrDefault("token_id", "") + " " + query.getOrDefault("message", "");
			pushes.add(push);
			System.out.println("push: " + push);
			body = "<send_push><push_succes>1</push_succes></send_push>";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}

	public static void main(String[] args) throws IOException {
		WebServicesServer server = new WebServicesServer(Integer.parseInt(args[0]));
		System.out.println("web services stand-in on 127.0.0.1:" + server.port());
	}
}

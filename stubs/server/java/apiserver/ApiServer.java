/*
 * Stand-in for the maker's REST API (its server can't be had here): a small HTTP server on the
 * JDK's com.sun.net.httpserver that answers the library's GET routes from its own data file
 * (stubs/server/data.json), filtered by the values in the path, serves the images that file names
 * (stubs/server/images), and stores and prints the messages posted to it. "{base}" in the data
 * stands for this server's own address.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

	private final File folder;
	private final JSONObject data;
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private HttpServer server;

	/**
	 * @param folder the folder holding data.json and images/
	 */
	public ApiServer(File folder) throws IOException, JSONException {
		this.folder = folder;
		this.data = new JSONObject(new String(Files.readAllBytes(new File(folder, "data.json").toPath()), "UTF-8"));
	}

	/**
	 * Starts on the given port of this machine, 0 for a free one.
	 */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/**
	 * The base URL the app is pointed at, ending in "/".
	 */
	public String url() {
		return "http://localhost:" + port() + "/";
	}

	/**
	 * The data the answers are computed from; a change shows in the next answers.
	 */
	public JSONObject data() {
		return data;
	}

	public List<JSONObject> messages() {
		return messages;
	}

	private void answer(HttpExchange exchange) throws IOException, JSONException {
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		String route = path[0];
		if (route.equals("images") && path.length == 2) {
			File image = new File(new File(folder, "images"), path[1]);
			if (image.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				send(exchange, 404, "text/plain", "no such image".getBytes("UTF-8"));
			}
			return;
		}
		if (exchange.getRequestMethod().equals("POST") && route.equals("message") && path.length == 2) {
			JSONObject message = readForm(exchange.getRequestBody());
			message.put("app_id", path[1]);
			synchronized (messages) {
				messages.add(message);
			}
			System.out.println("Message received: " + message);
			sendJson(exchange, new JSONObject().put("status", true));
			return;
		}
		JSONObject reply = new JSONObject();
		if (route.equals("app") && path.length == 3) {
			JSONArray apps = rows("applications", "Application", "id", path[1]);
			if (apps.length() > 0) {
				JSONObject app = apps.getJSONObject(0).getJSONObject("Application");
				reply.put("result", app);
				for (String top : new String[] { "play_user", "website", "facebook" }) {
					reply.put(top, app.remove(top));
				}
			}
		} else if (route.equals("news") && path.length == 2) {
			reply.put("result", rows("news", "News", "lang", path[1]));
		} else if (route.equals("notifs") && path.length == 2) {
			reply.put("result", rows("notifications", "Notification", "app_id", path[1]));
		} else if (route.equals("cats") && path.length == 2) {
			reply.put("result", rows("categories", "Category", "app_id", path[1]));
		} else if (route.equals("articles") && path.length == 2) {
			reply.put("result", rows("articles", "Article", "app_id", path[1]));
		} else if (route.equals("apps") && path.length == 4) {
			JSONArray others = new JSONArray();
			JSONArray apps = rows("applications", "Application", "platform", path[2], "lang", path[3]);
			for (int i = 0; i < apps.length(); i++) {
				if (!apps.getJSONObject(i).getJSONObject("Application").get("id").toString().equals(path[1])) {
					others.put(apps.get(i));
				}
			}
			reply.put("result", others);
		} else if (route.equals("ads") && path.length == 3) {
			JSONArray ads = rows("ads", "Ad", "lang", path[2]);
			for (int i = 0; i < ads.length() && !reply.has("result"); i++) {
				String country = ads.getJSONObject(i).getJSONObject("Ad").getString("country");
				if (country.equals("ALL") || country.equalsIgnoreCase(path[1])) {
					reply.put("result", ads.getJSONObject(i));
				}
			}
		} else {
			send(exchange, 404, "text/plain", "no such route".getBytes("UTF-8"));
			return;
		}
		Object result = reply.opt("result");
		boolean found = result instanceof JSONObject || (result instanceof JSONArray && ((JSONArray) result).length() > 0);
		sendJson(exchange, found ? reply.put("status", true) : new JSONObject().put("status", false));
	}

	/**
	 * The rows of one table whose fields equal the given values (field, value, field, value...),
	 * each wrapped under its name, with "{base}" turned into this server's address.
	 */
	private JSONArray rows(String table, String wrapper, String... filters) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray all = data.optJSONArray(table);
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			boolean matches = true;
			for (int f = 0; f < filters.length; f += 2) {
				matches &= row.has(filters[f]) && row.get(filters[f]).toString().equals(filters[f + 1]);
			}
			if (matches) {
				String base = "http://localhost:" + port();
				result.put(new JSONObject().put(wrapper, new JSONObject(row.toString().replace("{base}", base))));
			}
		}
		return result;
	}

	private JSONObject readForm(InputStream body) throws IOException, JSONException {
		Scanner scanner = new Scanner(body, "UTF-8").useDelimiter("\\A");
		JSONObject form = new JSONObject();
		for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2) {
				form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
			}
		}
		return form;
	}

	private void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
	}

	private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

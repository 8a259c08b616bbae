// Stand-in for the DigitalStar partner API: HTTPS on this machine, reached through the SDK's own URLs
// (surefire maps the API's hosts to 127.0.0.1 and trusts target/ds.jks, the key this server serves).
package cards.digitalstar.partnerapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues a token with a ttl and a client id for a valid key and service id, keeps the client info
 * and stat events it receives, and answers getClusterData for the clusters in partnerapi.json,
 * with an error for others. Every request is kept, with its host and headers, for tests to read.
 */
public final class PartnerApiServer {

	/** One request as the server saw it. */
	public static final class Request {
		public final String host;
		public final String path;
		public final String locale;
		public final String token;
		public final Map<String, String> form;

		Request(String host, String path, String locale, String token, Map<String, String> form) {
			this.host = host;
			this.path = path;
			this.locale = locale;
			this.token = token;
			this.form = form;
		}
	}

	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	public static final List<Map<String, String>> clientInfo = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public static final List<Map<String, String>> statEvents = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private static JSONObject data;
	private static HttpsServer server;

	private PartnerApiServer() {
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/cards/digitalstar/partnerapi/partnerapi.json")), StandardCharsets.UTF_8));
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/partnerapi/", PartnerApiServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static void clear() {
		requests.clear();
		clientInfo.clear();
		statEvents.clear();
	}

	public static int count(String path) {
		int count = 0;
		synchronized (requests) {
			for (Request request : requests) {
				count += request.path.equals(path) ? 1 : 0;
			}
		}
		return count;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			answer(exchange);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static void answer(HttpExchange exchange) throws IOException, JSONException {
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath().substring("/partnerapi/".length());
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String token = auth == null ? null : auth.substring("Bearer ".length());
		requests.add(new Request(exchange.getRequestHeaders().getFirst("Host"), path,
				exchange.getRequestHeaders().getFirst("Accept-Language"), token, form));

		boolean signedIn = token != null && tokens.containsKey(token);
		if (path.equals("getToken")) {
			String key = data.getJSONObject("services").optString(form.getOrDefault("serviceId", ""), null);
			if (key == null || !key.equals(form.get("key"))) {
				answer(exchange, 403, error("Invalid key or service id"));
				return;
			}
			String issued = UUID.randomUUID().toString();
			tokens.put(issued, form.get("serviceId"));
			answer(exchange, 200, new JSONObject().put("token", issued).put("ttl", data.getInt("ttl"))
					.put("clientId", "client-" + Integer.toHexString(String.valueOf(form.get("accountId")).hashCode())));
		} else if (path.equals("statEvent")) {
			statEvents.add(form);
			answer(exchange, 200, new JSONObject());
		} else if (!signedIn) {
			answer(exchange, 401, error("Invalid token"));
		} else if (path.equals("setClientInfo")) {
			clientInfo.add(form);
			answer(exchange, 200, new JSONObject());
		} else if (path.startsWith("getClusterData/clusterId/")) {
			JSONObject cluster = data.getJSONObject("clusters").optJSONObject(path.substring("getClusterData/clusterId/".length()));
			answer(exchange, cluster == null ? 404 : 200, cluster == null ? error("Unknown cluster") : cluster);
		} else {
			answer(exchange, 404, error("Unknown method"));
		}
	}

	private static JSONObject error(String message) {
		return new JSONObject(Collections.singletonMap("error", message));
	}

	private static void answer(HttpExchange exchange, int code, JSONObject body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}

package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in servers: the IdP's authorize.nhn and accesstoken.nhn, and the HSP
 * token login tokenLogin.nhn, on localhost (any path ending in those names).
 * <ul>
 * <li>GET authorize.nhn?client_id=ID: the user is taken as signed in; redirects to the client's
 * redirect URI with "?code=" and a new code.</li>
 * <li>POST accesstoken.nhn (form: grant_type=authorization_code, client_id, client_secret, code,
 * redirect_uri): {"access_token": ...} for a code issued to that client, used once; status 401
 * {"error": "invalid_client"} for an unknown client or a wrong secret; else
 * {"error": "invalid_grant"}.</li>
 * <li>GET tokenLogin.nhn?snsClientId=ID&amp;snsToken=T: {"resultCode":0, ...} for a token
 * issued to that client; else resultCode 4100.</li>
 * </ul>
 */
public final class SignInServer {
	private final HttpServer mServer;
	private final Map<String, String[]> mClients = new ConcurrentHashMap<String, String[]>(); // id -> secret, redirect URI
	private final Map<String, String> mCodes = new ConcurrentHashMap<String, String>(); // code -> client id
	private final Map<String, String> mTokens = new ConcurrentHashMap<String, String>(); // token -> client id

	public SignInServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
	}

	public void registerClient(String id, String secret, String redirectUri) {
		mClients.put(id, new String[] { secret, redirectUri });
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		if (path.endsWith("/authorize.nhn")) {
			String[] client = mClients.get(String.valueOf(query.get("client_id")));
			if (client == null) {
				send(exchange, 400, "{\"error\":\"unauthorized_client\"}");
				return;
			}
			String code = UUID.randomUUID().toString();
			mCodes.put(code, query.get("client_id"));
			exchange.getResponseHeaders().set("Location", client[1] + "?code=" + code);
			exchange.sendResponseHeaders(302, -1);
		} else if (path.endsWith("/accesstoken.nhn") && "POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = parse(read(exchange.getRequestBody()));
			String clientId = String.valueOf(form.get("client_id"));
			String[] client = mClients.get(clientId);
			String code = String.valueOf(form.get("code"));
			if (client == null || !client[0].equals(form.get("client_secret"))) {
				send(exchange, 401, "{\"error\":\"invalid_client\"}");
			} else if (client[1].equals(form.get("redirect_uri"))
					&& "authorization_code".equals(form.get("grant_type")) && clientId.equals(mCodes.remove(code))) {
				String token = UUID.randomUUID().toString();
				mTokens.put(token, clientId);
				send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\"}");
			} else {
				send(exchange, 200, "{\"error\":\"invalid_grant\"}");
			}
		} else if (path.endsWith("/tokenLogin.nhn")) {
			String token = query.get("snsToken");
			if (token != null && mTokens.containsKey(token) && mTokens.get(token).equals(query.get("snsClientId"))) {
				send(exchange, 200, "{\"resultCode\":0,\"resultMessage\":\"login succeeded\",\"userId\":\""
						+ query.get("snsCd") + ":" + Integer.toHexString(token.hashCode()) + "\"}");
			} else {
				send(exchange, 200, "{\"resultCode\":4100,\"resultMessage\":\"invalid token\"}");
			}
		} else {
			send(exchange, 404, "{\"error\":\"not_found\"}");
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	private static Map<String, String> parse(String params) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (params == null) return map;
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}
}

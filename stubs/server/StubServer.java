/*
 * Stand-in for the app's backend server (the real one can't be had). It runs in the same JVM as
 * the tests: http on 127.0.0.1:80 and https on 127.0.0.1:443 (Front, before a JDK HttpServer).
 * The app's host names reach it through the hosts file stubs/server/hosts (-Djdk.net.hosts.file in the surefire argLine), and
 * its certificate is the key store named by -Djavax.net.ssl.trustStore, made by keytool in the
 * build (pom.xml) with all those host names.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** The endpoint groups, one file each. */
	private static final Endpoints[] GROUPS = { new CoreEndpoints(), new UserEndpoints(), new ShopEndpoints(), new LoginEndpoints(),
			new DapeiEndpoints(), new BijiaEndpoints(), new SubjectEndpoints(), new PayEndpoints(), new WeiboEndpoints() };

	private static final Pattern IMAGE_HOST = Pattern.compile("img\\d*\\.photos\\.example");
	private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)");

	private static HttpServer sHttp;
	private static final List<Front> sFronts = new ArrayList<Front>();
	private static ExecutorService sExecutor;
	private static Store sStore;
	private static Routes sRoutes;
	private static final List<String> sAnswered = new ArrayList<String>();

	/** Starts the server with a fresh store from the seed files; a running one is restarted. */
	public static synchronized void start() {
		stop();
		sAnswered.clear();
		try {
			sStore = Store.load(new File(System.getProperty("stub.server.seed", "stubs/server")));
			sRoutes = new Routes();
			for (Endpoints group : GROUPS) {
				group.register(sRoutes, sStore);
			}
			HttpHandler handler = new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) {
					serve(exchange);
				}
			};
			sExecutor = Executors.newCachedThreadPool();
			String address = System.getProperty("stub.server.address", "127.0.0.1");
			sHttp = HttpServer.create(new InetSocketAddress(address, 0), 50);
			sHttp.createContext("/", handler);
			sHttp.setExecutor(sExecutor);
			sHttp.start();
			InetSocketAddress behind = new InetSocketAddress(address, sHttp.getAddress().getPort());
			ServerSocket plain = new ServerSocket();
			plain.setReuseAddress(true);
			plain.bind(new InetSocketAddress(address, 80), 50);
			sFronts.add(new Front(plain, behind, sExecutor));
			ServerSocket tls = sslContext().getServerSocketFactory().createServerSocket();
			tls.setReuseAddress(true);
			tls.bind(new InetSocketAddress(address, 443), 50);
			sFronts.add(new Front(tls, behind, sExecutor));
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("backend stand-in can't start", e);
		}
	}

	public static synchronized void stop() {
		for (Front front : sFronts) {
			front.close();
		}
		sFronts.clear();
		if (sHttp != null) {
			sHttp.stop(0);
			sHttp = null;
		}
		if (sExecutor != null) {
			sExecutor.shutdownNow();
			sExecutor = null;
		}
	}

	/** The store of the running server, for tests that look at what a call wrote. */
	public static Store store() {
		return sStore;
	}

	/** "status host path" of each call served since start(), oldest first. */
	public static List<String> answered() {
		synchronized (sAnswered) {
			return new ArrayList<String>(sAnswered);
		}
	}

	/** The certificate and key: the key store that the JVM is told to trust. */
	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("stub.server.keystore", System.getProperty("javax.net.ssl.trustStore"));
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(path);
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	private static void serve(HttpExchange exchange) {
		try {
			Call call = read(exchange);
			Object body = null;
			if (IMAGE_HOST.matcher(call.host).matches()) {
				body = image(call.host, call.path);
			} else {
				Answer answer = sRoutes.find(call.host, call.path);
				if (answer != null) {
					synchronized (sStore) {
						body = answer.answer(call);
					}
				}
			}
			for (Map.Entry<String, String> cookie : call.cookies.entrySet()) {
				exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
			}
			synchronized (sAnswered) {
				sAnswered.add((body == null ? 404 : 200) + " " + call.host + call.path);
			}
			if (body == null) {
				send(exchange, 404, "text/plain", "no such endpoint: " + call.host + call.path);
			} else if (body instanceof byte[]) {
				send(exchange, 200, "image/png", (byte[]) body);
			} else {
				send(exchange, 200, "text/html;charset=UTF-8", body.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain", String.valueOf(e));
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static Call read(HttpExchange exchange) throws Exception {
		Call call = new Call();
		String host = exchange.getRequestHeaders().getFirst("Host");
		call.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
		call.path = exchange.getRequestURI().getRawPath();
		call.method = exchange.getRequestMethod();
		call.readQuery(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).replaceFirst(";.*$", "").replace("\"", "");
			call.readMultipart(body, boundary);
		} else if (body.length != 0) {
			call.readQuery(new String(body, "ISO-8859-1"));
		}
		return call;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws Exception {
		send(exchange, status, type, text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/**
	 * Keeps an uploaded picture (table "uploads") to be served at url and its sized forms
	 * (url + "_WxH..."); the row tells its width and height. Null when the bytes are no picture.
	 */
	static JsonObject upload(Store store, String url, byte[] data) throws Exception {
		BufferedImage image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
		if (image == null) {
			return null;
		}
		JsonObject upload = new JsonObject();
		upload.addProperty("url", url);
		upload.addProperty("width", image.getWidth());
		upload.addProperty("height", image.getHeight());
		upload.addProperty("data", Base64.getEncoder().encodeToString(data));
		store.add("uploads", upload);
		return upload;
	}

	/**
	 * An uploaded picture as it was sent; any other a plain grey picture, as large as the "_WxH"
	 * size suffix says (100x100 without one).
	 */
	static byte[] image(String host, String path) throws Exception {
		synchronized (sStore) {
			for (JsonObject upload : sStore.rows("uploads")) {
				if (("http://" + host + path).startsWith(Store.text(upload, "url"))) {
					return Base64.getDecoder().decode(Store.text(upload, "data"));
				}
			}
		}
		int width = 100;
		int height = 100;
		Matcher size = SIZE.matcher(path);
		if (size.find()) {
			width = Math.max(1, Math.min(1024, Integer.parseInt(size.group(1))));
			height = Math.max(1, Math.min(1024, Integer.parseInt(size.group(2))));
		}
		return Png.plain(width, height, 0xcc, 0xcc, 0xcc);
	}
}

/*
 * Runs a JDK HttpServer whose single handler reads and checks the form body, lets a status set by
 * failWith override the result, then under the object's lock logs, records the fields with path
 * and status, and wakes waiters. await holds the same lock and rescans the whole list after each
 * wake or timeout, so a request that arrived before the call is still found.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's data server (http://rest.example), which is not available to this build.
 * It takes the two form posts of controlled/rest/DataServer: POST /anondata (hash, on, id, time,
 * data) and POST /errorreport (hash, id, time, stats, error). Each request is kept in memory,
 * printed and appended as one line to the log file, and answered 200 "ok". A missing or malformed
 * field (time not a number, on not 0 or 1, hash not the game's ApiUtils hash of data or stats with
 * time) is answered 400. id may be absent: Retrofit leaves out a null field, and a player has no
 * id before the first session (the desktop start never makes one).
 * <p>
 * Start: java -cp target/classes dataserver.DataServerStub [port [log file]] (defaults 80 and
 * dataserver.log; port 80 is what http://rest.example means, stubs/hosts points it at this machine).
 */
public final class DataServerStub {

	private static final String[] ANON_FIELDS = { "hash", "on", "time", "data" };
	private static final String[] ERROR_FIELDS = { "hash", "time", "stats", "error" };

	private final HttpServer server;
	private final Path log;
	private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
	private volatile int failStatus;

	private DataServerStub(final int port, final Path log) throws IOException {
		this.log = log;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on the port; log may be null (memory and output only). */
	public static DataServerStub start(final int port, final Path log) throws IOException {
		return new DataServerStub(port, log);
	}

	public void stop() {
		server.stop(0);
	}

	/** From now on every request is kept and answered with this status (0: answer as usual). */
	public void failWith(final int status) {
		failStatus = status;
	}

	/**
	 * Waits for a request to the path whose id field is the given one and returns its fields (with
	 * "path" and the answered "status"), or null when none came in time.
	 */
	public synchronized Map<String, String> await(final String path, final String id, final long millis)
			throws InterruptedException {
		final long end = System.currentTimeMillis() + millis;
		while (true) {
			for (Map<String, String> request : received) {
				if (request.get("path").equals(path) && id.equals(request.get("id"))) {
					return request;
				}
			}
			final long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
		}
	}

	private void handle(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		final Map<String, String> fields = parseForm(body);
		int status = check(exchange.getRequestMethod(), path, fields);
		if (failStatus != 0) {
			status = failStatus;
		}
		fields.put("path", path);
		fields.put("status", String.valueOf(status));
		final String line = Instant.now() + " " + status + " " + exchange.getRequestMethod() + " " + path + " " + body;
		System.out.println(line);
		synchronized (this) {
			if (log != null) {
				Files.write(log, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			}
			received.add(fields);
			notifyAll();
		}
		final byte[] answer = (status == 200 ? "ok" : "error " + status).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/** 200 for a well-formed post, else the error status a server would answer. */
	private static int check(final String method, final String path, final Map<String, String> fields) {
		final boolean anon = path.equals("/anondata");
		if (!anon && !path.equals("/errorreport")) {
			return 404;
		}
		if (!method.equals("POST")) {
			return 405;
		}
		for (String name : anon ? ANON_FIELDS : ERROR_FIELDS) {
			if (!fields.containsKey(name)) {
				return 400;
			}
		}
		final long time;
		try {
			time = Long.parseLong(fields.get("time"));
		} catch (NumberFormatException e) {
			return 400;
		}
		if (anon && !fields.get("on").equals("0") && !fields.get("on").equals("1")) {
			return 400;
		}
		final String token = fields.get(anon ? "data" : "stats");
		return String.valueOf(token.hashCode() + time).equals(fields.get("hash")) ? 200 : 400;
	}

	private static Map<String, String> parseForm(final String body) {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			final int eq = pair.indexOf('=');
			final String name = eq < 0 ? pair : pair.substring(0, eq);
			final String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	public static void main(final String[] args) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		final Path log = Paths.get(args.length > 1 ? args[1] : "dataserver.log").toAbsolutePath();
		start(port, log);
		System.out.println("Data server stand-in on port " + port + ", keeping requests in " + log);
	}
}

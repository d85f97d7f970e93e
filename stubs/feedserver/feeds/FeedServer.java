/*
 * Stand-in for the feed servers, which no machine here reaches: a local HTTP server that the JVM's
 * http.proxyHost/http.proxyPort point at, so that it sees every feed URL. It answers a URL with
 * the feed text that a test handed it, else with the sample file kept in stubs/feedserver/feeds
 * for that URL, else 404. It is no part of the app's classes.
 */
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedServer {

	/** The sample feeds, one file for each URL that has one. */
	public static final File SAMPLES = new File("stubs/feedserver/feeds");

	private final Map<String, String> feeds = new ConcurrentHashMap<String, String>();
	private final File samples;
	private final HttpServer server;

	/**
	 * Starts the server on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it.
	 * With samples null, only the feeds handed over by put are served.
	 */
	public FeedServer(File samples) throws IOException {
		this.samples = samples;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	/** Serves this feed text at this URL. */
	public void put(String url, String rss) {
		feeds.put(url, rss);
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The sample file's name: the URL without its scheme, each run of other signs made "_". */
	static String fileName(String url) {
		return url.replaceFirst("^https?://", "").replaceAll("[^A-Za-z0-9.]+", "_") + ".rss";
	}

	private void answer(HttpExchange exchange) throws IOException {
		String url = exchange.getRequestURI().toString();
		File sample = samples == null ? null : new File(samples, fileName(url));
		byte[] body = null;
		if (feeds.containsKey(url)) {
			body = feeds.get(url).getBytes(StandardCharsets.UTF_8);
		} else if (sample != null && sample.isFile()) {
			body = Files.readAllBytes(sample.toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}

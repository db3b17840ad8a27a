/*
 * Stand-in for the PDF converter server (the outside service can't be had here): a small HTTP
 * server on loopback. GET /convert?url=<page address> answers with the path of the converted PDF,
 * computed from that address; a request with no page address gets 400.
 * Run: java converter.ConverterServer [port], then start the app with
 * -Dmypdf.converter.url=http://127.0.0.1:<port>.
 */
package converter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ConverterServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on loopback; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/convert", ConverterServer::convert);
		server.start();
		return server;
	}

	/** The converted PDF's path: the page's host, dots to dashes, and a digest of the address. */
	public static String pathFor(String pageUrl) {
		String host = URI.create(pageUrl).getHost();
		return String.format("/pdf/%s-%08x.pdf", host == null ? "page" : host.replace('.', '-'), pageUrl.hashCode());
	}

	/**
	 * Unlike a real converter, this one never fetches the page or makes a PDF. It only replies
	 * with a path built from the address, and this server serves nothing at that path.
	 */
	private static void convert(HttpExchange exchange) throws IOException {
		String pageUrl = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("url=") && pair.length() > 4) {
				pageUrl = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
			}
		}
		byte[] body = (pageUrl == null ? "no page address" : pathFor(pageUrl)).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(pageUrl == null ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

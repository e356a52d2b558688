// Stand-in for the diandong ad server (an outside ad service): a local HTTP server that answers
// every POST with the bytes it received, sent with a Content-Length. Run it with the port as argument.
package com.nd.diandong;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class AdServer {
	private final HttpServer server;

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			byte[] body = in.readAllBytes();
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new AdServer(Integer.parseInt(args[0]));
	}
}

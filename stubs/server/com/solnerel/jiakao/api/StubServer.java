// Stand-in for the app's servers (every URL in the code is under .example): a small HTTP proxy-form server on
// 127.0.0.1 that answers "GET http://host/path" from the file stubs/www/<host>/<path>. The JVM's
// http.proxyHost/http.proxyPort settings point HttpURLConnection at it, so the app's code is unchanged; it also
// answers direct requests "GET /host/path".
package com.solnerel.jiakao.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class StubServer {
	/** Starts the server once per JVM and points the proxy settings at it; returns its port. */
	public static synchronized int start() throws IOException {
		String port = System.getProperty("http.proxyPort");
		if (port != null)
			return Integer.parseInt(port);
		final File root = new File("stubs/www").getAbsoluteFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				URI uri = ex.getRequestURI();
				// A direct request ("GET /host/path", from DefaultHttpClient, which ignores the proxy settings)
				// names the host as its first path segment.
				String path = uri.getHost() != null ? uri.getHost() + uri.getPath() : uri.getPath();
				File f = new File(root, path);
				if (!f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				byte[] body = Files.readAllBytes(f.toPath());
				// The update file's download url is handed out as a direct request to this server.
				if (f.getName().equals("TEST.xml"))
					body = new String(body, "UTF-8").replace(" url=\"http://",
							" url=\"http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/").getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream os = ex.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server.getAddress().getPort();
	}
}

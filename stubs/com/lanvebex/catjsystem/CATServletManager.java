// Stand-in for the portal server's API: the portal-relative URI of a servlet request, and the portal's
// serving of the registered servlets ("Servlet.<servlet>") over HTTP at <CATServletRootURI><servlet>/<name>.
package com.lanvebex.catjsystem;

import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class CATServletManager {
	public static String getURI(CATSession session, String relativeServletPath) {
		return session.getEnv().getValue("CATServletRootURI", "/") + relativeServletPath;
	}

	/** Serves the servlets to the session on a free loopback port, which becomes its HTTP.Server. */
	public static HttpServer serve(CATSession session) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String root = session.getEnv().getValue("CATServletRootURI", "/");
		server.createContext(root, exchange -> answer(session, exchange, exchange.getRequestURI().getPath().substring(root.length()).split("/", 2)));
		server.start();
		session.setProperty("HTTP.Server", "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	private static void answer(CATSession session, HttpExchange exchange, String[] servletAndName) throws IOException {
		try (exchange) {
			CATServlet servlet = (CATServlet) PPRPlugInRegistry.create("Servlet." + servletAndName[0]);
			if (servlet == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			CATServletRequest request = new CATServletRequest(parameters(exchange.getRequestURI().getRawQuery()));
			CATSession.setCurrentSession(session);
			servlet.request(servletAndName.length > 1 ? servletAndName[1] : "", session, request);
			if (request.getRedirect() != null) {
				exchange.getResponseHeaders().set("Location", request.getRedirect());
				exchange.sendResponseHeaders(302, -1);
				return;
			}
			if (request.getContentType() != null)
				exchange.getResponseHeaders().set("Content-Type", request.getContentType());
			byte[] body = request.getBody();
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> parameters = new HashMap<>();
		if (query != null)
			for (String parameter : query.split("&")) {
				String[] nameAndValue = parameter.split("=", 2);
				parameters.put(nameAndValue[0], nameAndValue.length < 2 ? "" : nameAndValue[1]);
			}
		return parameters;
	}
}

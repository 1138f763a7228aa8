// Stand-in for the HTTP file server that the RemoteFile and DeclarativeFile adapters drive: serves one or more folders on loopback.
package fileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class FileServer {

	private static final DateTimeFormatter DATE =
			DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss").withZone(ZoneId.systemDefault());

	/** A request that cannot be answered: becomes the ERROR XML. */
	private static class Failure extends Exception {
		private static final long serialVersionUID = 1L;
		final String key;
		Failure(String key, String message) {
			super(message);
			this.key = key;
		}
	}

	private final String user;
	private final String password;
	private final List<File> folders = new ArrayList<>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final HttpServer server;

	public FileServer(int port, String user, String password, File... folders) throws IOException {
		this.user = user;
		this.password = password;
		for (File folder : folders) {
			this.folders.add(folder.getCanonicalFile());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String request = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			try {
				answer(exchange, request, query);
			} catch (Failure failure) {
				sendXml(exchange, "ERROR", "<key value=\"" + escape(failure.key)
						+ "\"/><message value=\"" + escape(failure.getMessage()) + "\"/>");
			}
		} finally {
			exchange.close();
		}
	}

	private void answer(HttpExchange exchange, String request, Map<String, String> query)
			throws IOException, Failure {
		if (request.equals("Logon")) {
			String pwd = decodePassword(query.get("Pwd"));
			if (pwd == null) {
				throw new Failure("LOGON", "Malformed password");
			}
			if (!user.equals(query.get("User")) || !password.trim().equals(pwd)) {
				throw new Failure("LOGON", "Wrong user or password");
			}
			String id = UUID.randomUUID().toString();
			sessions.add(id);
			sendXml(exchange, request, "<sessionID value=\"" + escape(id) + "\"/><logon value=\"0\"/>");
			return;
		}
		String session = query.get("SessionID");
		if (session == null || !sessions.contains(session)) {
			throw new Failure("SESSION", "Unknown session: " + session);
		}
		switch (request) {
			case "Logout":
				sessions.remove(session);
				sendXml(exchange, request, "<logout value=\"0\"/>");
				break;
			case "GetRoot": {
				boolean declarative = "3".equals(query.get("Type"));
				StringBuilder list = new StringBuilder();
				for (File folder : folders) {
					list.append("<path type=\"").append(declarative ? "3\" name=\"" : "1\" name=\"")
							.append(escape(folder.getName())).append(declarative ? "\" dln=\"" : "\" dir=\"")
							.append(escape(parentDir(folder))).append("\"/>");
				}
				sendXml(exchange, request, "<pathlist>" + list + "</pathlist>");
				break;
			}
			case "GetChildren":
				sendXml(exchange, request, "<pathlist>" + children(query) + "</pathlist>");
				break;
			case "GetProperties": {
				File file = resolve(query.get("Path"));
				sendXml(exchange, request, "<pathlist>" + entry(file, isDetails(query)) + "</pathlist>");
				break;
			}
			case "Download": {
				File file = document(query.get("Path"));
				String type = URLConnection.guessContentTypeFromName(file.getName());
				byte[] bytes;
				try {
					bytes = Files.readAllBytes(file.toPath());
				} catch (IOException e) {
					throw new Failure("IO", "Cannot read " + file + ": " + e.getMessage());
				}
				send(exchange, type != null ? type : "application/octet-stream", bytes);
				break;
			}
			case "GetPreview": {
				document(query.get("Path"));
				BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = image.createGraphics();
				graphics.setColor(Color.WHITE);
				graphics.fillRect(0, 0, 16, 16);
				graphics.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(exchange, "image/png", png.toByteArray());
				break;
			}
			default:
				throw new Failure("REQUEST", "Unknown request: " + request);
		}
	}

	private String children(Map<String, String> query) throws Failure {
		int type = "0".equals(query.get("Type")) ? 0 : "1".equals(query.get("Type")) ? 1 : 2;
		int level = number(query, "Level", 0);
		int max = number(query, "Max", -1);
		Pattern criteria = query.containsKey("Criteria") ? wildcard(query.get("Criteria")) : null;
		String path = query.get("Path");
		List<File> starts = path == null || path.isEmpty() ? folders : List.of(resolve(path));
		List<File> found = new ArrayList<>();
		for (File start : starts) {
			walk(start, 0, level < 0 ? -1 : level + 1, type, criteria, max, found);
		}
		StringBuilder list = new StringBuilder();
		boolean details = isDetails(query);
		for (File file : found) {
			list.append(entry(file, details));
		}
		return list.toString();
	}

	/** Depth first, children sorted by name, parents before their children. */
	private void walk(File dir, int depth, int levels, int type, Pattern criteria, int max, List<File> found) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children, (a, b) -> a.getName().compareTo(b.getName()));
		for (File child : children) {
			if (max >= 0 && found.size() >= max) {
				return;
			}
			boolean folder = child.isDirectory();
			boolean typeOk = type == 0 ? child.isFile() : type == 1 ? folder : true;
			if (typeOk && (criteria == null || criteria.matcher(child.getName()).matches())) {
				found.add(child);
			}
			if (folder && (levels < 0 || depth + 1 < levels)) {
				walk(child, depth + 1, levels, type, criteria, max, found);
			}
		}
	}

	private static Pattern wildcard(String criteria) {
		StringBuilder regex = new StringBuilder();
		for (char c : criteria.toCharArray()) {
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	private static String entry(File file, boolean details) {
		boolean document = file.isFile();
		StringBuilder entry = new StringBuilder("<path type=\"").append(document ? "0" : "1")
				.append("\" name=\"").append(escape(file.getName()))
				.append("\" dir=\"").append(escape(parentDir(file))).append('"');
		if (details) {
			entry.append(" datem=\"").append(DATE.format(Instant.ofEpochMilli(file.lastModified()))).append('"');
			if (document) {
				entry.append(" sizeo=\"").append(file.length()).append('"');
			}
		}
		return entry.append("/>").toString();
	}

	private static String parentDir(File file) {
		String parent = file.getParent() == null ? "" : file.getParent();
		return parent.isEmpty() || parent.endsWith(File.separator) ? parent : parent + File.separator;
	}

	/** The canonical file of path, which must exist inside one of the served folders. */
	private File resolve(String path) throws Failure {
		if (path == null || path.isEmpty()) {
			throw new Failure("PATH", "No path given");
		}
		File file = canonical(path);
		if (folders.stream().noneMatch(folder -> file.toPath().startsWith(folder.toPath()))) {
			throw new Failure("PATH", "Outside the served folders: " + path);
		}
		if (!file.exists()) {
			throw new Failure("NOTFOUND", "No such file: " + path);
		}
		return file;
	}

	private static File canonical(String path) throws Failure {
		try {
			return new File(path).getCanonicalFile();
		} catch (IOException e) {
			throw new Failure("PATH", "Bad path: " + path);
		}
	}

	private File document(String path) throws Failure {
		File file = resolve(path);
		if (!file.isFile()) {
			throw new Failure("NOTFOUND", "Not a document: " + path);
		}
		return file;
	}

	private static boolean isDetails(Map<String, String> query) {
		return "details".equals(query.get("Mask"));
	}

	private static int number(Map<String, String> query, String name, int absent) throws Failure {
		String value = query.get(name);
		if (value == null || value.isEmpty()) {
			return absent;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new Failure("REQUEST", "Bad " + name + ": " + value);
		}
	}

	/** Undoes the client's number list: each int is 4 chars, big-endian, one byte each. */
	static String decodePassword(String list) {
		StringBuilder result = new StringBuilder();
		for (String token : list == null ? new String[] {""} : list.split("\\.", -1)) {
			int value;
			try {
				value = Integer.decode(token);
			} catch (NumberFormatException e) {
				return null;
			}
			for (int shift = 24; shift >= 0; shift -= 8) {
				result.append((char) ((value >> shift) & 0xFF));
			}
		}
		return result.toString().trim();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw == null) {
			return query;
		}
		for (String pair : raw.split("&+")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void sendXml(HttpExchange exchange, String type, String body) throws IOException {
		String text = "<response><type value=\"" + escape(type) + "\"/>" + body + "</response>";
		send(exchange, "text/xml; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

// Stand-in for the servers the app talks to that can't be had here:
// - the vendor's local auth proxy (vooleauthbsw) on 127.0.0.1 at local_http_port of voolert.conf:
//   /user, / (url list), /playauth, /exit;
// - the vendor's local agent proxy (videodaemonbsw): /play?url='<stream>' (relays the stream) and
//   /info at local_agent_http_port, /exit at local_agent_http_exit_port;
// - the vendor's servers on the internet (live TV, film lists, status picture, pictures, streams,
//   update, upgrade, downloads), reached through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
//   and routed by host and path.
// All answers are made from a data folder (see stubs/data) and the request.
// Run: StubServers <data folder> [authPort agentPort agentExitPort proxyPort] (0 = not started; it
// ends when all it started have exited);
// in-process: StubServers.start(dataDir) / StubServers.stop().
package com.quavinia.live.host;

import com.quavinia.live.LaucherApplication;
import com.quavinia.live.LiveConfig;
import com.quavinia.live.constant.Config;
import com.quavinia.live.util.DesHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class StubServers {

	public static final int AUTH_PORT = 5080;
	public static final int AGENT_PORT = 5656;
	public static final int AGENT_EXIT_PORT = 5655;
	public static final int PROXY_PORT = 5090;

	/** UpdateHelper.UPDATE_REQUEST_URL (private there). */
	static final String UPDATE_URL = "http://updates.example/index.php/update/app";
	static final String DOWNLOAD_PATH = "/interface/appplatform_Download_download.htm";
	/** Bytes a second of a live stream when server.properties sets no stream.rate. */
	static final long STREAM_RATE = 262144;

	private static File data;
	private static Server auth, agent, agentExit, vendor;
	private static final AtomicInteger relaysActive = new AtomicInteger();
	private static final AtomicInteger relaysDone = new AtomicInteger();
	private static final AtomicLong relayedBytes = new AtomicLong();

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: StubServers <data folder> [authPort agentPort agentExitPort proxyPort]");
			System.exit(2);
		}
		int[] ports = { AUTH_PORT, AGENT_PORT, AGENT_EXIT_PORT, PROXY_PORT };
		for (int i = 1; i < args.length && i <= ports.length; i++) {
			ports[i - 1] = Integer.parseInt(args[i]);
		}
		// The agent fetches the streams by host name, through the vendor stand-in.
		if (System.getProperty("http.proxyHost") == null && ports[3] != 0) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(ports[3]));
		}
		start(new File(args[0]), ports[0], ports[1], ports[2], ports[3]);
		System.out.println("StubServers on " + args[0] + ": auth " + ports[0] + ", agent " + ports[1]
				+ ", agent exit " + ports[2] + ", vendor proxy " + ports[3]);
		// Ends when every server has been stopped (/exit on each of them, or stop()).
		while (running()) {
			Thread.sleep(500);
		}
	}

	static synchronized boolean running() {
		for (Server s : new Server[] { auth, agent, agentExit, vendor }) {
			if (s != null && !s.closed()) {
				return true;
			}
		}
		return false;
	}

	/** Starts, on the fixed ports, whichever of the servers is not running. */
	public static void start(File dataDir) throws IOException {
		start(dataDir, AUTH_PORT, AGENT_PORT, AGENT_EXIT_PORT, PROXY_PORT);
	}

	public static synchronized void start(File dataDir, int authPort, int agentPort, int agentExitPort,
			int proxyPort) throws IOException {
		if (!new File(dataDir, "channels.tsv").isFile()) {
			throw new IOException("not a data folder: " + dataDir);
		}
		data = dataDir;
		try {
			if (authPort != 0 && (auth == null || auth.closed())) {
				auth = new Server(authPort, StubServers::authProxy);
			}
			if (agentPort != 0 && (agent == null || agent.closed())) {
				agent = new Server(agentPort, StubServers::agentProxy);
			}
			if (agentExitPort != 0 && (agentExit == null || agentExit.closed())) {
				agentExit = new Server(agentExitPort, StubServers::agentExit);
			}
			if (proxyPort != 0 && (vendor == null || vendor.closed())) {
				vendor = new Server(proxyPort, StubServers::vendor);
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	public static synchronized void stop() {
		close(auth, agent, agentExit, vendor);
		auth = agent = agentExit = vendor = null;
	}

	static synchronized void close(Server... servers) {
		for (Server s : servers) {
			if (s != null) {
				s.close();
			}
		}
	}

	// ---- the local auth proxy ----

	static void authProxy(Request r) throws Exception {
		Properties user = props("user.properties");
		if (r.path.equals("/user")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user>");
			for (String key : new String[] { "status", "uid", "hid", "oemid", "portal" }) {
				xml.append('<').append(key).append('>').append(esc(user.getProperty(key, "")))
						.append("</").append(key).append('>');
			}
			r.send(200, "text/xml; charset=utf-8", xml.append("</user>\n").toString());
		} else if (r.path.equals("/")) {
			Properties server = props("server.properties");
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<urllists>\n");
			urlItem(xml, "livetv", server.getProperty("livetv"));
			urlItem(xml, "voole_recommenended", filmListUrl(server.getProperty("films.top"), user));
			urlItem(xml, "voole_recommenended_bottom", filmListUrl(server.getProperty("films.bottom"), user));
			r.send(200, "text/xml; charset=utf-8", xml.append("</urllists>\n").toString());
		} else if (r.path.equals("/playauth")) {
			String fid = r.param("fid");
			String token = r.param("token");
			if (token == null || token.isEmpty()) {
				r.send(403, "application/json", "{\"error\":\"no token\"}");
				return;
			}
			int cut = fid == null ? -1 : fid.indexOf('_');
			String[] channel = cut < 0 ? null : channel(fid.substring(0, cut));
			if (channel == null || !channel[2].equals(fid.substring(cut + 1))) {
				r.send(404, "application/json", "{\"error\":\"unknown channel\"}");
				return;
			}
			JSONObject json = new JSONObject();
			json.put("return_url", streamUrl(channel));
			r.send(200, "application/json", json.toString());
		} else if (r.path.equals("/exit")) {
			close(auth);
			r.send(200, "text/plain", "exit\n");
		} else {
			r.send(404, "text/plain", "not found\n");
		}
	}

	static void urlItem(StringBuilder xml, String key, String url) {
		if (url != null) {
			xml.append("<urllist key=\"").append(key).append("\">").append(esc(url)).append("</urllist>\n");
		}
	}

	/** A film list URL at the host and path of Config.film_url, for column and the user. */
	static String filmListUrl(String column, Properties user) {
		if (column == null) {
			return null;
		}
		String base = Config.film_url.substring(0, Config.film_url.indexOf('?'));
		return base + "?column=" + enc(column) + "&uid=" + enc(user.getProperty("uid", ""))
				+ "&oemid=" + enc(user.getProperty("oemid", "")) + "&hid=" + enc(user.getProperty("hid", ""));
	}

	// ---- the local agent proxy ----

	static void agentProxy(Request r) throws Exception {
		if (r.path.equals("/play")) {
			// The url is given raw and quoted: /play?url='http://host/path?a=1&b=2'
			String q = r.rawQuery == null ? "" : r.rawQuery;
			int at = q.indexOf("url=");
			String url = at < 0 ? "" : q.substring(at + 4);
			if (url.startsWith("'") && url.indexOf('\'', 1) > 0) {
				url = url.substring(1, url.indexOf('\'', 1));
			} else if (url.startsWith("%27")) {
				url = URLDecoder.decode(url, StandardCharsets.UTF_8).replace("'", "");
			}
			if (!url.startsWith("http://")) {
				r.send(400, "text/plain", "no stream url\n");
				return;
			}
			relay(r, url);
		} else if (r.path.equals("/info")) {
			JSONObject json = new JSONObject();
			json.put("status", "running");
			json.put("playing", relaysActive.get());
			json.put("played", relaysDone.get());
			json.put("bytes", relayedBytes.get());
			r.send(200, "application/json", json.toString());
		} else {
			r.send(404, "text/plain", "not found\n");
		}
	}

	static void relay(Request r, String url) throws IOException {
		HttpURLConnection conn;
		int code;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			if (r.header("range") != null) {
				conn.setRequestProperty("Range", r.header("range"));
			}
			code = conn.getResponseCode();
		} catch (IOException e) {
			r.send(502, "text/plain", "stream unreachable: " + e + "\n");
			return;
		}
		if (code / 100 != 2) {
			conn.disconnect();
			r.send(502, "text/plain", "stream answered " + code + "\n");
			return;
		}
		relaysActive.incrementAndGet();
		try (InputStream in = conn.getInputStream()) {
			List<String> headers = new ArrayList<String>();
			if (conn.getHeaderField("Content-Range") != null) {
				headers.add("Content-Range: " + conn.getHeaderField("Content-Range"));
			}
			OutputStream out = r.begin(code, conn.getContentType(), conn.getContentLengthLong(), headers);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				relayedBytes.addAndGet(n);
			}
			out.flush();
		} finally {
			relaysActive.decrementAndGet();
			relaysDone.incrementAndGet();
			conn.disconnect();
		}
	}

	static void agentExit(Request r) throws IOException {
		if (r.path.equals("/exit")) {
			close(agent, agentExit);
			r.send(200, "text/plain", "exit\n");
		} else {
			r.send(404, "text/plain", "not found\n");
		}
	}

	// ---- the vendor's servers ----

	static void vendor(Request r) throws Exception {
		Properties server = props("server.properties");
		String at = r.host + r.path;
		URL livetv = new URL(server.getProperty("livetv", "http://livetv.invalid/"));
		URL films = new URL(Config.film_url);
		URL status = new URL(LiveConfig.STATUS_URL);
		URL pictures = new URL(LiveConfig.IMG_DOMAIN);
		URL update = new URL(UPDATE_URL);
		URL upgrade = new URL(Config.host);
		String streams = server.getProperty("stream.host", "").toLowerCase(Locale.ROOT);
		if (at.equals(hostPath(livetv) + "b2b/livetv/service.php")) {
			liveTv(r);
		} else if (at.equals(hostPath(films))) {
			filmList(r, server);
		} else if (at.equals(hostPath(status))) {
			JSONObject json = new JSONObject();
			json.put("url", pictureUrl(server.getProperty("status.picture", "")));
			r.send(200, "application/json", json.toString());
		} else if (at.startsWith(hostPath(pictures) + "pictures/")) {
			r.sendFile(dataFile("pictures", r.path.substring(r.path.lastIndexOf('/') + 1)), "image/png");
		} else if (r.host.equals(streams) && r.path.startsWith("/live/")) {
			r.sendLive(dataFile("streams", r.path.substring("/live/".length())), "video/mp2t",
					Long.parseLong(server.getProperty("stream.rate", String.valueOf(STREAM_RATE)).trim()));
		} else if (at.equals(hostPath(update))) {
			update(r);
		} else if (at.equals(upgrade.getHost() + "/upgrade/check")) {
			upgrade(r);
		} else if (at.equals(upgrade.getHost() + DOWNLOAD_PATH)) {
			String[] version = version(r.param("packagename"));
			if (version == null) {
				r.send(404, "text/plain", "unknown package\n");
			} else {
				r.sendFile(dataFile("apk", version[2]), "application/vnd.android.package-archive");
			}
		} else {
			r.send(404, "text/plain", "not found: " + at + "\n");
		}
	}

	static String hostPath(URL url) {
		return url.getHost().toLowerCase(Locale.ROOT) + (url.getPath().isEmpty() ? "/" : url.getPath());
	}

	static void liveTv(Request r) throws IOException {
		Properties user = props("user.properties");
		if (!"4".equals(r.param("ctype"))) {
			r.send(400, "text/plain", "unknown ctype\n");
			return;
		}
		for (String key : new String[] { "uid", "oemid", "hid" }) {
			if (!user.getProperty(key, "").equals(r.param(key))) {
				r.send(403, "text/plain", "unknown user\n");
				return;
			}
		}
		Map<String, List<String[]>> sorts = new LinkedHashMap<String, List<String[]>>();
		for (String[] c : table("channels.tsv")) {
			sorts.computeIfAbsent(c[0], k -> new ArrayList<String[]>()).add(c);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<LiveClassList>\n");
		for (Map.Entry<String, List<String[]>> sort : sorts.entrySet()) {
			xml.append("<LiveTvSort AssortName=\"").append(esc(sort.getKey())).append("\">\n");
			for (String[] c : sort.getValue()) {
				xml.append("<LiveTv TvId=\"").append(esc(c[1])).append("\" Title=\"").append(esc(c[2]))
						.append("\"></LiveTv>\n");
			}
			xml.append("</LiveTvSort>\n");
		}
		r.send(200, "text/xml; charset=utf-8", xml.append("</LiveClassList>\n").toString());
	}

	static void filmList(Request r, Properties server) throws IOException {
		String column = r.param("column");
		String list = null;
		for (String name : new String[] { "top", "bottom" }) {
			if (column != null && column.equals(server.getProperty("films." + name))) {
				list = name;
			}
		}
		if (list == null) {
			r.send(404, "text/plain", "unknown column\n");
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<films>\n");
		for (String[] f : table("films.tsv")) {
			if (f[0].equals(list)) {
				xml.append("<film ImgUrlB=\"").append(esc(pictureUrl(f[3]))).append("\" Mid=\"").append(esc(f[1]))
						.append("\"><filmname>").append(esc(f[2])).append("</filmname></film>\n");
			}
		}
		r.send(200, "text/xml; charset=utf-8", xml.append("</films>\n").toString());
	}

	static String pictureUrl(String file) {
		return LiveConfig.IMG_DOMAIN + "pictures/" + enc(file);
	}

	/** UpdateHelper: data = DES(UPKEY) of {model, mac, pkg, ver}; answer DES(DOWNKEY) of {verName, url, remark}. */
	static void update(Request r) throws Exception {
		JSONObject ask;
		try {
			ask = new JSONObject(DesHelper.decrypt(r.param("data"), LaucherApplication.UPKEY));
		} catch (Exception e) {
			r.send(400, "text/plain", "bad data\n");
			return;
		}
		String[] latest = version(ask.optString("pkg"));
		if (latest == null || compareVersions(latest[1], ask.optString("ver")) <= 0) {
			r.send(204, "text/plain", "");
			return;
		}
		JSONObject answer = new JSONObject();
		answer.put("verName", latest[1]);
		answer.put("url", downloadUrl(latest[0]));
		answer.put("remark", latest.length > 3 ? latest[3] : "");
		r.send(200, "text/plain", DesHelper.encrypt(answer.toString(), LaucherApplication.DOWNKEY));
	}

	/** AppUpgradeAuxiliaryer: /upgrade/check?oemid=&appid=&packagename=&version=&mac= */
	static void upgrade(Request r) throws Exception {
		String pkg = r.param("packagename");
		String ver = r.param("version");
		if (pkg == null || pkg.isEmpty() || ver == null || ver.isEmpty()) {
			r.send(400, "application/json", "{\"error\":\"packagename and version are required\"}");
			return;
		}
		String[] latest = version(pkg);
		if (latest == null) {
			r.send(404, "application/json", "{\"error\":\"unknown package\"}");
			return;
		}
		boolean newer = compareVersions(latest[1], ver) > 0;
		JSONObject answer = new JSONObject();
		answer.put("upgrade", newer);
		answer.put("version", latest[1]);
		answer.put("downloadUrl", newer ? downloadUrl(pkg) : "");
		r.send(200, "application/json", answer.toString());
	}

	static String downloadUrl(String pkg) {
		return Config.host + DOWNLOAD_PATH + "?packagename=" + enc(pkg);
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c;
			try {
				c = Long.compare(Long.parseLong(p), Long.parseLong(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	// ---- the data folder ----

	static Properties props(String name) throws IOException {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(Files.newInputStream(new File(data, name).toPath()),
				StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	/** The rows of a tab-separated file, without blank and # lines. */
	static List<String[]> table(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	/** The channels.tsv row (category, tvid, title, stream) of tvId, or null. */
	static String[] channel(String tvId) throws IOException {
		for (String[] c : table("channels.tsv")) {
			if (c[1].equals(tvId)) {
				return c;
			}
		}
		return null;
	}

	static String streamUrl(String[] channel) throws IOException {
		return "http://" + props("server.properties").getProperty("stream.host") + "/live/" + enc(channel[3]);
	}

	/** The versions.tsv row (package, version, apk, remark) of pkg, or null. */
	static String[] version(String pkg) throws IOException {
		for (String[] v : table("versions.tsv")) {
			if (v[0].equals(pkg)) {
				return v;
			}
		}
		return null;
	}

	/** A file of a folder of the data folder; a name that leaves the folder gives no file. */
	static File dataFile(String folder, String name) {
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
			return new File(data, folder + "/.none");
		}
		return new File(new File(data, folder), name);
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- a small HTTP/1.1 server ----
	// The JDK's com.sun.net.httpserver turns away request targets that are no strict URI, such as
	// the app's own film list URL (its column parameter holds a raw "|"), so requests are read here.

	interface Handler {
		void handle(Request r) throws Exception;
	}

	/** One listening socket on 127.0.0.1; each connection carries one request. */
	static class Server {
		final ServerSocket socket;
		final Handler handler;
		final Thread acceptor;
		/** Open connections, closed with the server: a live stream ends only when one side hangs up. */
		final Set<Socket> open = ConcurrentHashMap.newKeySet();
		final ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});

		Server(int port, Handler handler) throws IOException {
			this.handler = handler;
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
			acceptor = new Thread(this::accept, "stub-server-" + port);
			acceptor.setDaemon(true);
			acceptor.start();
		}

		boolean closed() {
			return socket.isClosed();
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
			pool.shutdown();
			for (Socket c : open) {
				try {
					c.close();
				} catch (IOException e) {
					// gone
				}
			}
			// The port is free once the accepting thread has left accept().
			try {
				acceptor.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		void accept() {
			while (!socket.isClosed()) {
				Socket s = null;
				try {
					s = socket.accept();
					Socket c = s;
					pool.execute(() -> serve(c));
				} catch (Exception e) {
					// closed, or a connection that failed
					if (s != null) {
						try {
							s.close();
						} catch (IOException e2) {
							// gone
						}
					}
				}
			}
		}

		void serve(Socket s) {
			open.add(s);
			try (Socket c = s) {
				c.setSoTimeout(30000);
				Request r = Request.read(c);
				if (r == null) {
					return;
				}
				try {
					handler.handle(r);
				} catch (Exception e) {
					if (!r.begun) {
						r.send(500, "text/plain", e + "\n");
					}
				}
				r.out.flush();
			} catch (IOException e) {
				// the client went away
			} finally {
				open.remove(s);
			}
		}
	}

	static class Request {
		String method;
		String host;
		String path;
		String rawQuery;
		final Map<String, String> headers = new HashMap<String, String>();
		final Map<String, String> params = new HashMap<String, String>();
		OutputStream out;
		boolean begun;

		static Request read(Socket c) throws IOException {
			InputStream in = new BufferedInputStream(c.getInputStream());
			Request r = new Request();
			r.out = c.getOutputStream();
			String line = line(in);
			if (line == null) {
				return null;
			}
			String[] parts = line.split(" ");
			for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
				}
			}
			if (parts.length != 3 || !parts[2].startsWith("HTTP/")) {
				r.send(400, "text/plain", "bad request line\n");
				return null;
			}
			r.method = parts[0];
			String target = parts[1];
			String host = r.headers.getOrDefault("host", "");
			if (target.regionMatches(true, 0, "http://", 0, 7)) {
				int slash = target.indexOf('/', 7);
				int question = target.indexOf('?', 7);
				int end = slash < 0 ? (question < 0 ? target.length() : question) : (question < 0 ? slash : Math.min(slash, question));
				host = target.substring(7, end);
				target = target.substring(end);
				if (!target.startsWith("/")) {
					target = "/" + target;
				}
			}
			r.host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			int question = target.indexOf('?');
			r.path = question < 0 ? target : target.substring(0, question);
			r.rawQuery = question < 0 ? null : target.substring(question + 1);
			// Only GET and HEAD are served, and a request body is never read.
			if (!r.method.equals("GET") && !r.method.equals("HEAD")) {
				r.send(405, "text/plain", "GET only\n");
				return null;
			}
			try {
				r.path = URLDecoder.decode(r.path.replace("+", "%2B"), StandardCharsets.UTF_8);
				if (r.rawQuery != null) {
					for (String pair : r.rawQuery.split("&")) {
						int eq = pair.indexOf('=');
						String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
						r.params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
			} catch (IllegalArgumentException e) {
				// A quoted raw url (the agent's /play) may not decode; the agent reads rawQuery.
				if (!r.path.equals("/play")) {
					r.send(400, "text/plain", "bad escape\n");
					return null;
				}
			}
			return r;
		}

		static String line(InputStream in) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int ch;
			while ((ch = in.read()) != -1 && ch != '\n') {
				if (ch != '\r') {
					b.write(ch);
				}
			}
			return ch == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
		}

		String param(String name) {
			return params.get(name);
		}

		String header(String name) {
			return headers.get(name);
		}

		/** Writes the status line and headers; the body follows on the returned stream. */
		OutputStream begin(int status, String type, long length, List<String> extra) throws IOException {
			begun = true;
			StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
			if (type != null) {
				h.append("Content-Type: ").append(type).append("\r\n");
			}
			if (length >= 0 && status != 204) {
				h.append("Content-Length: ").append(length).append("\r\n");
			}
			for (String e : extra) {
				h.append(e).append("\r\n");
			}
			// Every response closes the connection, and each connection carries one request,
			// whereas HTTP/1.1 keeps a connection open for more requests by default.
			h.append("Connection: close\r\n\r\n");
			out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
			return "HEAD".equals(method) ? OutputStream.nullOutputStream() : out;
		}

		void send(int status, String type, String body) throws IOException {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			begin(status, status == 204 ? null : type, b.length, new ArrayList<String>()).write(b);
		}

		/**
		 * Sends a file again and again at a steady rate (bytes a second), as a live source does:
		 * no length, no end until the client hangs up.
		 */
		void sendLive(File f, String type, long rate) throws IOException, InterruptedException {
			if (!f.isFile() || f.length() == 0 || rate <= 0) {
				send(404, "text/plain", "no such stream\n");
				return;
			}
			byte[] file = Files.readAllBytes(f.toPath());
			// No Content-Length and no chunked encoding are sent, so the body ends only when the
			// connection closes.
			OutputStream body = begin(200, type, -1, new ArrayList<String>());
			if ("HEAD".equals(method)) {
				return;
			}
			long start = System.currentTimeMillis();
			long sent = 0;
			int at = 0;
			while (true) {
				long due = rate * (System.currentTimeMillis() - start) / 1000;
				if (due <= sent) {
					Thread.sleep(20);
					continue;
				}
				int n = (int) Math.min(Math.min(due - sent, 65536), file.length - at);
				body.write(file, at, n);
				sent += n;
				at = (at + n) % file.length;
			}
		}

		/** Sends a file, or the part a Range: bytes=a-b header asks for (206). */
		void sendFile(File f, String type) throws IOException {
			if (!f.isFile()) {
				send(404, "text/plain", "no such file\n");
				return;
			}
			long size = f.length();
			long from = 0;
			long to = size - 1;
			int status = 200;
			List<String> extra = new ArrayList<String>();
			extra.add("Accept-Ranges: bytes");
			String range = header("range");
			// A Range with several parts, such as bytes=0-1,4-5, does not match and gets the whole
			// file with 200, whereas the HTTP standard also allows a multipart answer to it.
			if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
				String[] ab = range.substring(6).split("-", -1);
				if (ab[0].isEmpty()) {
					from = Math.max(0, size - Long.parseLong(ab[1]));
				} else {
					from = Long.parseLong(ab[0]);
					if (!ab[1].isEmpty()) {
						to = Math.min(to, Long.parseLong(ab[1]));
					}
				}
				if (from >= size || from > to) {
					extra.add("Content-Range: bytes */" + size);
					begin(416, "text/plain", 0, extra);
					return;
				}
				status = 206;
				extra.add("Content-Range: bytes " + from + "-" + to + "/" + size);
			}
			OutputStream body = begin(status, type, to - from + 1, extra);
			try (RandomAccessFile file = new RandomAccessFile(f, "r")) {
				file.seek(from);
				byte[] buf = new byte[8192];
				long left = to - from + 1;
				while (left > 0) {
					int n = file.read(buf, 0, (int) Math.min(buf.length, left));
					if (n < 0) {
						break;
					}
					body.write(buf, 0, n);
					left -= n;
				}
			}
		}

		static String reason(int status) {
			switch (status) {
			case 200: return "OK";
			case 204: return "No Content";
			case 206: return "Partial Content";
			case 400: return "Bad Request";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			case 405: return "Method Not Allowed";
			case 416: return "Range Not Satisfiable";
			case 502: return "Bad Gateway";
			default: return "Error";
			}
		}
	}
}

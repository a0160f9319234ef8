/*
 * Stand-in for the app's API server, which can't be had: the news API under /api/v11/newsInfo/
 * (ConnectionUtil.URL) and the PHP `por` API under /app_v1.0/ (ConnectionUtil's interactive URL), from
 * ../shared/api.md. It answers from the seed data in stubs/server/data and from what the app wrote
 * before (kept in memory), and serves a placeholder image, placeholder audio (/files/...), the images
 * the app uploaded (/files/upload/...) and article pages (/html/news/{id}). Each area of api.md is one
 * Area class.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

	static final String NEWS_PATH = "/api/v11/newsInfo/";
	static final String PHP_PATH = "/app_v1.0/";
	static final File DATA = new File("stubs/server/data");

	private final ServerSocket http;
	/** http://127.0.0.1:PORT/ ; replaces {base} in the seed data. */
	final String base;
	/** The seed files by name (news.json → "news"), plus the lists the app wrote. */
	JSONObject db;
	private final Area[] areas;

	private ApiServer(ServerSocket http) {
		this.http = http;
		base = "http://127.0.0.1:" + port() + "/";
		areas = new Area[] { new CommentApi(this), new HomeApi(this), new UserApi(this), new PointsApi(this), new PushApi(this), new MediaApi(this), new GameApi(this), new SettingsApi(this), new VoteApi(this), new MeetApi(this), new QrApi(this), new ChannelApi(this) };
	}

	public static ApiServer start(int port) throws IOException {
		final ApiServer s = new ApiServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
		s.reset();
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!s.http.isClosed()) {
					try {
						final Socket c = s.http.accept();
						Thread t = new Thread(new Runnable() {
							public void run() {
								s.serve(c);
							}
						});
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "stub-api-server");
		accept.setDaemon(true);
		accept.start();
		return s;
	}

	public int port() {
		return http.getLocalPort();
	}

	public void stop() throws IOException {
		http.close();
	}

	/** Back to the seed data: everything the app wrote is forgotten. */
	public void reset() throws IOException {
		JSONObject d = new JSONObject();
		for (File f : DATA.listFiles()) {
			String text = new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("{base}", base);
			d.put(f.getName().replace(".json", ""), JSON.parse(text));
		}
		db = d;
	}

	/** Points the app's ConnectionUtil at this server; call before ConnectionUtil is first used. */
	public void pointAppAt() {
		System.setProperty("hljtv.api.url", base + NEWS_PATH.substring(1));
		System.setProperty("hljtv.game.url", base + PHP_PATH.substring(1));
		// images the code fetches from fixed hosts (http://m.game.example/ + a relative path) come
		// from here too; 127.0.0.1 itself is reached directly
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.port());
	}

	// ---- data

	/** A list of the data, made empty when nothing is there yet. */
	synchronized JSONArray list(String name) {
		JSONArray a = db.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			db.put(name, a);
		}
		return a;
	}

	JSONObject find(String list, String key, String value) {
		for (Object o : list(list)) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The images the app uploaded (Base64), by the path they are served at. */
	private synchronized JSONObject uploads() {
		if (db.getJSONObject("uploads") == null) {
			db.put("uploads", new JSONObject());
		}
		return db.getJSONObject("uploads");
	}

	/** Keeps an uploaded Base64 image and gives the URL that serves it back; null when it is no data. */
	String upload(String folder, String base64) {
		try {
			if (base64 == null || Base64.getMimeDecoder().decode(base64).length == 0) {
				return null;
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
		String path = "files/upload/" + folder + "/" + (uploads().size() + 1) + ".jpg";
		uploads().put("/" + path, base64);
		return base + path;
	}

	JSONObject user(String userId) {
		return find("users", "userId", userId);
	}

	/** The data by name, for a test to read what the app wrote or to change the seed. */
	public Object data(String name) {
		return db.get(name);
	}

	// ---- HTTP

	/**
	 * One HTTP/1.1 exchange on a plain socket, then the connection closes. The request line is taken
	 * as it comes: the JVM's HttpURLConnection sends the raw JSON path segments ({ } ") unencoded.
	 */
	private void serve(Socket c) {
		try {
			InputStream in = c.getInputStream();
			String[] line = readLine(in).split(" ");
			int length = 0;
			String contentType = "";
			for (String h; (h = readLine(in)).length() > 0;) {
				int colon = h.indexOf(':');
				String name = colon < 0 ? h : h.substring(0, colon).trim().toLowerCase();
				String value = colon < 0 ? "" : h.substring(colon + 1).trim();
				if (name.equals("content-length")) {
					length = Integer.parseInt(value);
				} else if (name.equals("content-type")) {
					contentType = value;
				}
			}
			byte[] body = new byte[length];
			for (int n = 0; n < length;) {
				int r = in.read(body, n, length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			String target = line.length > 1 ? line[1] : "/";
			if (target.startsWith("http://")) {
				// asked as a proxy for a host the code names (game images under http://m.game.example/)
				target = target.indexOf('/', 7) < 0 ? "/" : target.substring(target.indexOf('/', 7));
			}
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			String query = q < 0 ? null : target.substring(q + 1);
			Map<String, String> form = contentType.contains("x-www-form-urlencoded") ? readForm(new String(body, "UTF-8"))
					: new LinkedHashMap<String, String>();
			respond(c.getOutputStream(), path, query, form);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (IOException e) {
				// gone
			}
		}
	}

	/** A header line, bytes taken as UTF-8. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int ch; (ch = in.read()) >= 0 && ch != '\n';) {
			if (ch != '\r') {
				b.write(ch);
			}
		}
		return b.toString("UTF-8");
	}

	private void respond(OutputStream out, String path, String query, Map<String, String> form) throws IOException {
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] body = new byte[0];
		try {
			if (path.startsWith(NEWS_PATH) || path.startsWith(PHP_PATH)) {
				boolean php = path.startsWith(PHP_PATH);
				Req r = new Req(php, path.substring(php ? PHP_PATH.length() : NEWS_PATH.length()), form);
				JSONObject answer = null;
				// one request at a time reads and writes the data
				synchronized (this) {
					for (int i = 0; i < areas.length && answer == null; i++) {
						answer = areas[i].answer(r);
					}
					body = answer == null ? body : JSON.toJSONString(answer).getBytes("UTF-8");
				}
				if (answer == null && !php) {
					// an unknown news API path; the PHP script answers an unknown por with nothing
					status = 404;
				}
			} else if (path.startsWith("/files/") && path.endsWith(".mp3")) {
				type = "audio/mpeg";
				body = silentMp3();
			} else if (path.startsWith("/files/")) {
				String upload = uploads().getString(path);
				type = upload == null ? "image/png" : "image/jpeg";
				body = upload == null ? placeholderPng() : Base64.getMimeDecoder().decode(upload);
			} else if (path.startsWith("/html/news/")) {
				type = "text/html;charset=UTF-8";
				body = HomeApi.page(this, path.substring("/html/news/".length()), query);
				status = body == null ? 404 : 200;
			} else {
				status = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		if (body == null || status != 200) {
			body = new byte[0];
		}
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("US-ASCII"));
		out.write(body);
		out.flush();
	}

	/** An x-www-form-urlencoded body; a name without "=" has the value null. */
	private static Map<String, String> readForm(String text) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() == 0) {
				continue;
			} else if (eq < 0) {
				form.put(URLDecoder.decode(pair, "UTF-8"), null);
			} else {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** A 160x90 blue-grey PNG. */
	static byte[] placeholderPng() throws IOException {
		int w = 160, h = 90;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(0x8f);
				raw.write(0xa8);
				raw.write(0xc8);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		raw.writeTo(z);
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String name, byte[] data) throws IOException {
		byte[] len = { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length };
		png.write(len);
		CRC32 crc = new CRC32();
		crc.update(name.getBytes("US-ASCII"));
		crc.update(data);
		png.write(name.getBytes("US-ASCII"));
		png.write(data);
		long c = crc.getValue();
		png.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}

	/** About one second of silence: MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono. */
	static byte[] silentMp3() {
		byte[] mp3 = new byte[38 * 417];
		for (int i = 0; i < mp3.length; i += 417) {
			mp3[i] = (byte) 0xff;
			mp3[i + 1] = (byte) 0xfb;
			mp3[i + 2] = (byte) 0x90;
			mp3[i + 3] = (byte) 0xc0;
		}
		return mp3;
	}

	// ---- areas

	/** One request: the path segments after the API's base, or the form of a `por` call. */
	static final class Req {
		final boolean php;
		/** The first path segment, or the `por` code. */
		final String op;
		final Map<String, String> form;
		private final List<String> raw = new ArrayList<String>();

		Req(boolean php, String rawPath, Map<String, String> form) throws IOException {
			this.php = php;
			this.form = form;
			// empty segments are dropped, as common servers collapse "//"
			for (String s : rawPath.split("/")) {
				if (s.length() > 0) {
					raw.add(s);
				}
			}
			String por = form.get("por");
			op = php ? (por == null ? "" : por) : seg(0);
		}

		/** Path segment i, percent-decoded once ("+" stays "+"). */
		String seg(int i) throws IOException {
			return i < raw.size() ? URLDecoder.decode(raw.get(i).replace("+", "%2B"), "UTF-8") : "";
		}

		/** Segment i sent as {json} (raw JSON, percent-encoded once on the way). */
		JSONObject json(int i) throws IOException {
			return JSON.parseObject(seg(i));
		}

		/** Segment i sent as {json¹} (URLEncoder once). */
		JSONObject json1(int i) throws IOException {
			return JSON.parseObject(i < raw.size() ? URLDecoder.decode(raw.get(i), "UTF-8") : "");
		}

		/** Segment i sent as {json²} (URLEncoder twice). */
		JSONObject json2(int i) throws IOException {
			return JSON.parseObject(URLDecoder.decode(seg(i), "UTF-8"));
		}

		String f(String name) {
			return form.get(name);
		}

		/** The envelope: news API "code" + "msg"; PHP also "message". */
		JSONObject answer(String code, String msg) {
			JSONObject o = new JSONObject();
			o.put("code", code);
			o.put("msg", msg);
			if (php) {
				o.put("message", msg);
			}
			return o;
		}

		JSONObject ok() {
			return answer(php ? "0" : "200", "成功");
		}

		/**
		 * A replay/{json²} comment (rootLev "1") or reply refused: its writer is not a user (401), or its
		 * text is empty (400, with the area's message); null when it may be kept.
		 */
		JSONObject refuseComment(ApiServer s, JSONObject c, String emptyMsg) {
			boolean reply = !"1".equals(c.getString("rootLev"));
			String content = c.getString(reply ? "rContent" : "cContent");
			if (s.user(c.getString(reply ? "rUserId" : "cUserId")) == null) {
				return answer("401", "请先登录");
			} else if (content == null || content.trim().length() == 0) {
				return answer("400", emptyMsg);
			}
			return null;
		}
	}

	/** The calls of one area of api.md. */
	abstract static class Area {
		final ApiServer s;

		Area(ApiServer s) {
			this.s = s;
		}

		/** The answer, or null when the call is not this area's. */
		abstract JSONObject answer(Req r) throws Exception;
	}
}

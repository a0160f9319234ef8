/*
 * Stand-in for the push server (an XMPP server), which can't be had (../shared/push.md §3): plain TCP
 * without TLS, the stream features, SASL PLAIN, resource bind and session, in-band registration that
 * creates the account code+username (answering result also when it exists), a result for any other
 * IQ get/set addressed to it (ping, roster, disco), the two custom IQs of the push client
 * (user-devices, iq-tag) answered with <response xmlns='response-bind'>, and push(): a message to a
 * device that is online. JDK only (StAX reads the client's stream). main(port) prints the port, then
 * sends each line of standard input to every online device.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XmppServer {

	private final ServerSocket socket;
	/** account name → password */
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	/** bare JID → its session, once it sent an available presence */
	private final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
	/** what the custom IQs bound: namespace, device and the request's values */
	private final Set<String> bindings = Collections.synchronizedSet(new HashSet<String>());
	private final AtomicInteger ids = new AtomicInteger();

	private XmppServer(ServerSocket socket) {
		this.socket = socket;
	}

	public static XmppServer start(int port) throws IOException {
		final XmppServer s = new XmppServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
		daemon(new Runnable() {
			public void run() {
				while (!s.socket.isClosed()) {
					try {
						daemon(s.new Session(s.socket.accept()));
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		});
		return s;
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-xmpp-server");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() throws IOException {
		socket.close();
		for (Session s : online.values()) {
			s.close();
		}
	}

	/** Points the push client (xmpp.properties' xmpphost/xmppport) at this server; before its Constants load. */
	public void pointAppAt() {
		System.setProperty("xmpphost", "127.0.0.1");
		System.setProperty("xmppport", String.valueOf(port()));
	}

	/** The bare JIDs that are online now. */
	public Set<String> online() {
		return online.keySet();
	}

	/** Sends a message with this body to the device; false when it is not online. */
	public boolean push(String bareJid, String body) {
		Session s = online.get(bareJid);
		if (s == null) {
			return false;
		}
		s.send("<message to='" + esc(s.jid) + "' from='" + esc(s.domain) + "' id='push" + ids.incrementAndGet() + "'><body>"
				+ esc(body) + "</body></message>");
		return true;
	}

	public static void main(String[] args) throws IOException {
		XmppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
		System.out.println(s.port());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			for (String jid : s.online()) {
				s.push(jid, line);
			}
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	/** One client connection: its streams (a new one after SASL success) and stanzas. */
	private final class Session implements Runnable {
		private final Socket s;
		private final Writer out;
		/** the account, after SASL */
		private String user;
		private String domain;
		private String jid;

		Session(Socket s) throws IOException {
			this.s = s;
			out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
		}

		public void run() {
			try {
				XMLStreamReader x = XMLInputFactory.newInstance().createXMLStreamReader(s.getInputStream(), "UTF-8");
				while (x.hasNext()) {
					int event = x.next();
					if (event == XMLStreamConstants.START_ELEMENT && "stream".equals(x.getLocalName())) {
						open(x.getAttributeValue(null, "to"));
					} else if (event == XMLStreamConstants.START_ELEMENT) {
						stanza(El.read(x));
					} else if (event == XMLStreamConstants.END_ELEMENT) {
						break;
					}
				}
			} catch (Exception e) {
				// the client went away
			} finally {
				if (jid != null) {
					online.remove(user + "@" + domain, this);
				}
				close();
			}
		}

		synchronized void send(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				s.close();
			} catch (IOException e) {
				// gone
			}
		}

		/** The stream header and features: SASL and registration before login, bind and session after. */
		private void open(String to) {
			domain = to;
			send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='s" + ids.incrementAndGet()
					+ "' from='" + esc(domain) + "' version='1.0'><stream:features>"
					+ (user == null ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
							+ "<register xmlns='http://jabber.org/features/iq-register'/>"
							: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>")
					+ "</stream:features>");
		}

		private void stanza(El e) {
			String type = e.attrs.get("type");
			if ("auth".equals(e.name)) {
				// PLAIN: authzid \0 authcid \0 password
				String[] p = new String(Base64.getDecoder().decode(e.text.trim()), java.nio.charset.StandardCharsets.UTF_8).split("\0", -1);
				if (p.length == 3 && p[2].equals(accounts.get(p[1]))) {
					user = p[1];
					send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
				} else {
					send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
				}
			} else if ("iq".equals(e.name) && ("get".equals(type) || "set".equals(type))) {
				iq(e, e.children.isEmpty() ? new El() : e.children.get(0));
			} else if ("presence".equals(e.name) && jid != null) {
				// an available presence makes the device reachable
				if (type == null) {
					online.put(user + "@" + domain, this);
				} else if ("unavailable".equals(type)) {
					online.remove(user + "@" + domain, this);
				}
			}
			// messages and IQ results from the device need nothing here
		}

		private void iq(El e, El q) {
			String reply = "";
			if ("jabber:iq:register".equals(q.ns) && "set".equals(e.attrs.get("type"))) {
				String name = q.text("code") + q.text("username");
				if (name.length() > 0 && !accounts.containsKey(name)) {
					accounts.put(name, q.text("password"));
				}
			} else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(q.ns) && user != null) {
				String resource = q.text("resource");
				jid = user + "@" + domain + "/" + (resource.length() > 0 ? resource : "Smack");
				reply = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + esc(jid) + "</jid></bind>";
			} else if (("user-devices".equals(q.ns) || "iq-tag".equals(q.ns)) && user != null) {
				Map<String, String> values = new TreeMap<String, String>();
				for (El c : q.children) {
					values.put(c.name, c.text);
				}
				String flag = values.remove("flag");
				String key = q.ns + " " + user + " " + values;
				boolean done = "add".equals(flag) ? bindings.add(key) : "remove".equals(flag) && bindings.remove(key);
				reply = "<response xmlns='response-bind'><bind>" + ("iq-tag".equals(q.ns) ? "tag" : q.ns) + "</bind><flag>" + esc(flag)
						+ "</flag><code>" + (done ? "success" : "add".equals(flag) ? "exist" : "failed") + "</code></response>";
			} else if ("jabber:iq:roster".equals(q.ns)) {
				reply = "<query xmlns='jabber:iq:roster'/>";
			}
			String to = e.attrs.get("to");
			send("<iq type='result' id='" + esc(e.attrs.get("id")) + "'" + (to != null ? " from='" + esc(to) + "'" : "")
					+ (jid != null ? " to='" + esc(jid) + "'" : "") + ">" + reply + "</iq>");
		}
	}

	/** A stanza read whole: name, namespace, attributes, child elements and text. */
	static final class El {
		String name = "";
		String ns = "";
		String text = "";
		final Map<String, String> attrs = new HashMap<String, String>();
		final List<El> children = new ArrayList<El>();

		static El read(XMLStreamReader x) throws XMLStreamException {
			El e = new El();
			e.name = x.getLocalName();
			e.ns = x.getNamespaceURI() == null ? "" : x.getNamespaceURI();
			for (int i = 0; i < x.getAttributeCount(); i++) {
				e.attrs.put(x.getAttributeLocalName(i), x.getAttributeValue(i));
			}
			StringBuilder text = new StringBuilder();
			while (true) {
				int event = x.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					e.children.add(read(x));
				} else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
					text.append(x.getText());
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					e.text = text.toString();
					return e;
				}
			}
		}

		/** The text of the first child of that name, or "". */
		String text(String child) {
			for (El c : children) {
				if (c.name.equals(child)) {
					return c.text;
				}
			}
			return "";
		}
	}
}

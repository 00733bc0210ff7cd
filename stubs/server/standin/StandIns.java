// Stand-in for the servers the Gcal MIDlet talks to, all on 127.0.0.1 (ports 80 and 443):
//   www.google.com     - Google ClientLogin (/accounts/ClientLogin) and the Calendar Data API
//                        (/calendar/feeds/...), backed by CalendarStore;
//   maps.google.com    - geocoder and static maps, see Maps;
//   www.vendor.example - the vendor's version check (/m/gcal/check_version.php) and update page.
// The program's JVM finds them through -Djdk.net.hosts.file=stubs/hosts and trusts the
// self-signed certificate in KEYSTORE (javax.net.ssl.trustStore* properties, see PASSWORD).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers ClientLogin, the Calendar Data API, the geocoder, static maps and the version check from
 * one handler shared by local ports 80 and 443. It records every request, and its public fields
 * let a test force outages, failing feeds, redirects or a newer version. The TLS certificate is
 * self-signed and is made with keytool on first start. All calendar work goes through a
 * synchronized method on one CalendarStore.
 */
public final class StandIns {
    public static final String KEYSTORE = "target/stubs/standin.p12";
    public static final String PASSWORD = "changeit";

    /** When true, every request to the calendar data API answers 503. */
    public volatile boolean down;
    /** The version the version check answers; null means the one in data/version.txt. */
    public volatile String latestVersion;
    /** Calendar ids whose event feed answers 500. */
    public final Set<String> brokenFeeds = ConcurrentHashMap.newKeySet();
    /** "METHOD host path?query" of every request received, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The same for the requests that carried an Authorization header. */
    public final List<String> authorized = Collections.synchronizedList(new ArrayList<String>());
    /** Calendar id -> "http://host" its event feed moved to: a GET without gsessionid answers 302 there. */
    public final Map<String, String> movedFeeds = new ConcurrentHashMap<>();

    private final CalendarStore store = new CalendarStore();
    private final Maps maps;
    private final String fileVersion;
    private final Map<String, CalendarStore.Account> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private StandIns(File dataDir) throws IOException {
        store.loadAccounts(new File(dataDir, "accounts.txt"));
        store.loadCalendars(new File(dataDir, "calendars.txt"));
        maps = new Maps(new File(dataDir, "geocode.txt"));
        fileVersion = new String(Files.readAllBytes(new File(dataDir, "version.txt").toPath()), StandardCharsets.UTF_8).trim();
    }

    public static StandIns start(File dataDir) throws Exception {
        StandIns s = new StandIns(dataDir);
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        s.pool = Executors.newCachedThreadPool();
        // Another run of the stand-ins may hold the ports for a while: wait up to 10 minutes.
        for (long end = System.currentTimeMillis() + 600000; s.https == null; Thread.sleep(250)) {
            try {
                s.http = HttpServer.create(new InetSocketAddress(local, 80), 50);
                s.https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            } catch (java.net.BindException e) {
                if (s.http != null) s.http.stop(0);
                s.http = null;
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        s.https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        for (HttpServer server : new HttpServer[] {s.http, s.https}) {
            server.createContext("/", s::handle);
            server.setExecutor(s.pool);
            server.start();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandIns s = start(new File(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println("stand-ins listening on 127.0.0.1:80 and :443 (today is " + s.store.today + ")");
        Thread.currentThread().join();
    }

    // ---- inspection for tests ----

    /** Titles of the events a calendar (given by title or id) of an account holds, by start time. */
    public synchronized List<String> eventTitles(String email, String calendar) { return store.titles(email, calendar); }

    /** "Name: text" of the comments on the events with that title, oldest first. */
    public synchronized List<String> comments(String email, String calendar, String eventTitle) { return store.comments(email, calendar, eventTitle); }

    /** The id of an account's calendar with that title (for brokenFeeds), or null. */
    public synchronized String calendarId(String email, String title) {
        CalendarStore.Account a = store.account(email);
        CalendarStore.Cal c = a == null ? null : CalendarStore.calendar(a, title);
        return c == null ? null : c.id;
    }

    /** The server's "day offset 0" of the seed. */
    public java.time.LocalDate today() { return store.today; }

    // ---- TLS ----

    private static SSLContext serverContext() throws Exception {
        File ks = new File(KEYSTORE);
        if (!ks.exists()) {
            ks.getAbsoluteFile().getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=www.google.com",
                "-ext", "SAN=dns:www.google.com", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IOException("keytool failed to create " + ks);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- HTTP plumbing ----

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        Reply(int status, String text) { this(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8)); }
        static Reply atom(int status, String xml) {
            return new Reply(status, "application/atom+xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String query = ex.getRequestURI().getRawQuery();
            String line = ex.getRequestMethod() + " " + host + " " + ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
            requests.add(line);
            if (ex.getRequestHeaders().containsKey("Authorization")) authorized.add(line);
            r = route(ex, host, ex.getRequestURI().getRawPath(), params(query), body);
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "stand-in failure: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        if (r.status == 302) ex.getResponseHeaders().set("Location", new String(r.body, StandardCharsets.UTF_8));
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);  // -1: Content-Length 0
        if (r.body.length > 0) ex.getResponseBody().write(r.body);
        ex.close();
    }

    private Reply route(HttpExchange ex, String host, String path, Map<String, String> q, byte[] body) throws Exception {
        String method = ex.getRequestMethod();
        if ((host.equals("www.google.com") || host.isEmpty()) && path.equals("/accounts/ClientLogin")) {
            return method.equals("POST") ? login(params(new String(body, StandardCharsets.ISO_8859_1))) : new Reply(405, "POST only");
        }
        if ((host.equals("www.google.com") || host.isEmpty()) && path.startsWith("/calendar/feeds/")) {
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method.equals("POST") && override != null) method = override.toUpperCase();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String moved = movedFeeds.get(path.substring("/calendar/feeds/".length()).split("/")[0]);
            // A redirect with gsessionid happens only for calendars a test put in movedFeeds, and
            // the session value is always 1. The service decides by itself when to redirect and
            // issues its own session values.
            if (moved != null && method.equals("GET") && !q.containsKey("gsessionid"))
                return new Reply(302, moved + path + "?" + ex.getRequestURI().getRawQuery() + "&gsessionid=1");
            return calendar(method, path.substring("/calendar/feeds/".length()), q, body, auth);
        }
        if ((host.equals("maps.google.com") || host.isEmpty()) && path.equals("/maps/geo")) {
            return new Reply(200, maps.geocode(q.get("q")));
        }
        if ((host.equals("maps.google.com") || host.isEmpty()) && path.equals("/staticmap")) {
            byte[] png = maps.staticMap(q);
            return png == null ? new Reply(400, "bad static map request") : new Reply(200, "image/png", png);
        }
        if ((host.equals("www.vendor.example") || host.isEmpty()) && path.equals("/m/gcal/check_version.php")) {
            String v = latestVersion;
            return new Reply(200, "OK" + (v == null ? fileVersion : v));
        }
        if ((host.equals("www.vendor.example") || host.isEmpty()) && path.equals("/m/gcal/update.php")) {
            return new Reply(200, "Gcal update stand-in: version " + (latestVersion == null ? fileVersion : latestVersion));
        }
        return new Reply(404, "no stand-in for " + host + path);
    }

    /**
     * Only Email and Passwd are checked here. The service and accountType fields that ClientLogin
     * uses to scope a token are ignored, and no CAPTCHA challenge is ever returned.
     */
    private Reply login(Map<String, String> form) {
        CalendarStore.Account a;
        synchronized (this) {
            a = store.account(String.valueOf(form.get("Email")));
        }
        if (a == null || !a.password.equals(form.get("Passwd"))) return new Reply(403, "Error=BadAuthentication\n");
        String token = token(), sid = token();
        // Only the Auth value is kept, and it stays valid until the process stops. ClientLogin
        // tokens expire, and SID and LSID are not accepted anywhere here.
        tokens.put(token, a);
        return new Reply(200, "SID=" + sid + "\nLSID=" + token() + "\nAuth=" + token + "\n");
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** rest is the path after /calendar/feeds/: default/allcalendars/full or CALID/private/full[/EVENT[/VERSION|/comments]]. */
    private synchronized Reply calendar(String method, String rest, Map<String, String> q, byte[] body, String auth) throws Exception {
        if (down) return new Reply(503, "Service Unavailable");
        String prefix = "GoogleLogin auth=";
        CalendarStore.Account a = auth != null && auth.startsWith(prefix) ? tokens.get(auth.substring(prefix.length()).trim()) : null;
        if (a == null) return new Reply(401, "Token invalid");
        String[] p = rest.split("/");
        if (rest.equals("default/allcalendars/full")) {
            return method.equals("GET") ? Reply.atom(200, store.calendarsFeed(a)) : new Reply(405, "GET only");
        }
        if (p.length < 3 || !p[1].equals("private") || !p[2].equals("full") || p.length > 5) return new Reply(404, "Unknown feed");
        CalendarStore.Cal c = null;
        for (CalendarStore.Cal x : a.calendars) if (x.id.equals(p[0])) c = x;
        if (c == null) return new Reply(404, "Unknown calendar");
        if (p.length == 3) {
            if (method.equals("GET")) return events(c, q);
            if (!method.equals("POST")) return new Reply(405, "GET or POST");
            if (!c.writable()) return new Reply(403, "Not allowed to write to " + c.title);
            try {
                return Reply.atom(201, store.eventEntry(c, store.newEvent(c, a, CalendarStore.parse(body)), true));
            } catch (IllegalArgumentException | org.xml.sax.SAXException bad) {
                return new Reply(400, "Bad entry: " + bad.getMessage());
            }
        }
        CalendarStore.Event e = CalendarStore.event(c, p[3]);
        if (e == null) return new Reply(404, "Unknown event");
        if (p.length == 5 && p[4].equals("comments")) {
            if (method.equals("GET")) return Reply.atom(200, store.commentsFeed(c, e));
            if (!method.equals("POST")) return new Reply(405, "GET or POST");
            String text;
            try {
                text = CalendarStore.text(CalendarStore.parse(body).getDocumentElement(), "content");
            } catch (org.xml.sax.SAXException bad) {
                return new Reply(400, "Bad entry: " + bad.getMessage());
            }
            String[] comment = {a.name, a.email, text};
            e.comments.add(comment);
            return Reply.atom(201, CalendarStore.commentEntry(c.url() + "/" + e.id + "/comments", e.comments.size() - 1, comment, true));
        }
        // A fifth path segment other than comments is not compared with the event's version, so a
        // stale version never gets the 409 Conflict the service answers.
        if (method.equals("GET")) return Reply.atom(200, store.eventEntry(c, e, true));
        // An update sent by PUT, or by POST with an override naming PUT, gets 405 here. The
        // Calendar Data API accepts PUT on an event's edit link.
        if (!method.equals("DELETE")) return new Reply(405, "GET or DELETE");
        if (!c.writable()) return new Reply(403, "Not allowed to write to " + c.title);
        c.events.remove(e);
        return new Reply(200, "");
    }

    private Reply events(CalendarStore.Cal c, Map<String, String> q) {
        if (brokenFeeds.contains(c.id)) return new Reply(500, "Internal Server Error");
        List<CalendarStore.Event> all;
        int first, max;
        try {
            all = store.query(c, q.get("start-min"), q.get("start-max"), q.get("q"), "d".equals(q.get("sortorder")));
            first = q.containsKey("start-index") ? Integer.parseInt(q.get("start-index")) : 1;
            max = q.containsKey("max-results") ? Integer.parseInt(q.get("max-results")) : 25;
        } catch (RuntimeException bad) {
            return new Reply(400, "Bad query: " + bad.getMessage());
        }
        if (first < 1 || max < 0) return new Reply(400, "Bad paging");
        List<CalendarStore.Event> page = all.subList(Math.min(first - 1, all.size()), Math.min(first - 1 + max, all.size()));
        return Reply.atom(200, store.eventsFeed(c, page, all.size(), first, max));
    }

    /** Splits a query or form body; empty params are skipped and a repeated name keeps its last value. */
    static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query == null) return m;
        for (String part : query.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            m.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return m;
    }

    /**
     * Undoes the client's encoder: '%' plus a hex code, padded to two digits or not (a single digit
     * for chars below 0x10); up to two hex digits are taken. '+' is a space, as servers read it. A
     * result that is really UTF-8 bytes (as other encoders write) is decoded as UTF-8.
     */
    static String decode(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            int n = 0;
            while (ch == '%' && n < 2 && i + 1 + n < s.length() && Character.digit(s.charAt(i + 1 + n), 16) >= 0) n++;
            if (n == 0) {
                b.append(ch == '+' ? ' ' : ch);
            } else {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 1 + n), 16));
                i += n;
            }
        }
        String out = b.toString();
        byte[] raw = out.getBytes(StandardCharsets.ISO_8859_1);
        if (out.chars().anyMatch(c -> c >= 0x80 && c <= 0xff) && out.chars().allMatch(c -> c <= 0xff)) {
            try {
                return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(raw)).toString();
            } catch (java.nio.charset.CharacterCodingException notUtf8) {
                return out;
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

// Stand-in for the data kept by Google Calendar (accounts, calendars, events, guests, comments) and
// for its Atom rendering as the Calendar Data API (GData) feeds deliver it. Written from the
// client's callers only; seeded from stubs/data/accounts.txt and stubs/data/calendars.txt.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds accounts, calendars and events in memory and renders them as Calendar Data API Atom feeds
 * and entries. The store is seeded once from text files, and nothing is written back, so every
 * added event or comment is lost when the process ends, unlike the real service. Seed events are
 * placed by day offsets from the date the store is built, so their dates move with each run
 * instead of staying fixed.
 */
final class CalendarStore {
    static final String FEEDS = "http://www.google.com/calendar/feeds/";
    static final String KIND = "http://schemas.google.com/g/2005#";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");

    static final class Account {
        String email, password, name;
        final List<Cal> calendars = new ArrayList<>();
    }

    static final class Cal {
        String id, access, color, title, authorName, authorEmail;
        final List<Event> events = new ArrayList<>();
        boolean writable() { return access.equals("owner") || access.equals("editor") || access.equals("root"); }
        String url() { return FEEDS + id + "/private/full"; }
    }

    static final class Event {
        String id, title = "", content = "", location = "", authorName, authorEmail;
        String status = "confirmed", transparency = "opaque", visibility = "default";
        int version = 1;
        boolean allDay;
        LocalDate startDay, endDay;   // all-day events; endDay is exclusive
        Instant start, end;           // the instants used for filtering and sorting
        final List<String[]> guests = new ArrayList<>();    // {name, email}
        final List<String[]> comments = new ArrayList<>();  // {name, email, text}
    }

    final ZoneId zone = ZoneId.systemDefault();
    final LocalDate today = LocalDate.now(zone);
    final List<Account> accounts = new ArrayList<>();
    private int nextId = 1;

    // ---- seed files ----

    /** accounts.txt: "email password name" lines, the name may be quoted. */
    void loadAccounts(File file) throws IOException {
        for (String line : lines(file)) {
            String[] f = line.split("\\s+", 3);
            Account a = new Account();
            a.email = f[0];
            a.password = f[1];
            a.name = f.length > 2 ? f[2].replace("\"", "").trim() : f[0];
            accounts.add(a);
        }
    }

    /** calendars.txt: the format is described at the top of that file. */
    void loadCalendars(File file) throws IOException {
        Account account = null;
        Cal cal = null;
        Event ev = null;
        for (String line : lines(file)) {
            String[] head = line.split("\\s+", 2);
            String[] f = head.length > 1 ? head[1].split("\\s*\\|\\s*", -1) : new String[] {""};
            switch (head[0]) {
                case "account":
                    account = account(f[0]);
                    if (account == null) throw new IOException("unknown account: " + line);
                    break;
                case "calendar":
                    cal = new Cal();
                    cal.id = f[0];
                    cal.access = f[1];
                    cal.color = f[2];
                    cal.title = f[3];
                    cal.authorName = f.length > 5 ? f[4] : account.name;
                    cal.authorEmail = f.length > 5 ? f[5] : account.email;
                    account.calendars.add(cal);
                    break;
                case "event":
                    String[] when = f[0].split("\\s+");
                    ev = new Event();
                    LocalDate day = today.plusDays(Integer.parseInt(when[0].replace("+", "")));
                    if (when[1].equals("allday")) {
                        setDays(ev, day, day.plusDays(when.length > 2 ? Integer.parseInt(when[2]) : 1));
                    } else {
                        ev.start = day.atTime(LocalTime.parse(when[1])).atZone(zone).toInstant();
                        ev.end = day.atTime(LocalTime.parse(when[2])).atZone(zone).toInstant();
                    }
                    ev.title = f[1];
                    ev.content = f.length > 2 ? f[2] : "";
                    ev.location = f.length > 3 ? f[3] : "";
                    if (f.length > 4) ev.transparency = f[4];
                    if (f.length > 5) ev.visibility = f[5];
                    add(cal, ev);
                    break;
                case "who":
                    ev.guests.add(new String[] {f[0], f[1]});
                    break;
                case "comment":
                    ev.comments.add(new String[] {f[0], f[1], f[2]});
                    break;
                default:
                    throw new IOException("bad seed line: " + line);
            }
        }
    }

    private static List<String> lines(File file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!l.trim().isEmpty() && !l.trim().startsWith("#")) out.add(l.trim());
        }
        return out;
    }

    private void setDays(Event ev, LocalDate from, LocalDate to) {
        if (!to.isAfter(from)) to = from.plusDays(1);
        ev.allDay = true;
        ev.startDay = from;
        ev.endDay = to;
        ev.start = from.atStartOfDay(zone).toInstant();
        ev.end = to.atStartOfDay(zone).toInstant();
    }

    private void add(Cal cal, Event ev) {
        ev.id = "ev" + (nextId++);
        if (ev.authorName == null) {
            ev.authorName = cal.authorName;
            ev.authorEmail = cal.authorEmail;
        }
        cal.events.add(ev);
    }

    // ---- look-ups ----

    Account account(String email) {
        for (Account a : accounts) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    static Cal calendar(Account a, String idOrTitle) {
        for (Cal c : a.calendars) if (c.id.equals(idOrTitle) || c.title.equals(idOrTitle)) return c;
        return null;
    }

    static Event event(Cal c, String id) {
        for (Event e : c.events) if (e.id.equals(id)) return e;
        return null;
    }

    /** Parses an RFC 3339 date or date-time; a date-time without offset is in the server's zone. */
    Instant instant(String s) {
        s = s.trim();
        if (s.length() == 10) return LocalDate.parse(s).atStartOfDay(zone).toInstant();
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException noOffset) {
            return LocalDateTime.parse(s).atZone(zone).toInstant();
        }
    }

    /** Events overlapping [min, max] whose title, content or location contain q, sorted by start. */
    List<Event> query(Cal c, String min, String max, String q, boolean descending) {
        Instant lo = min == null ? null : instant(min);
        Instant hi = max == null ? null : instant(max);
        String needle = q == null ? null : q.toLowerCase(Locale.ROOT);
        List<Event> out = new ArrayList<>();
        for (Event e : c.events) {
            if (hi != null && !e.start.isBefore(hi)) continue;
            if (lo != null && !e.end.isAfter(lo) && !(e.end.equals(e.start) && e.start.equals(lo))) continue;
            if (needle != null && !(e.title + "\n" + e.content + "\n" + e.location).toLowerCase(Locale.ROOT).contains(needle)) continue;
            out.add(e);
        }
        Comparator<Event> order = Comparator.comparing((Event e) -> e.start).thenComparing(e -> e.title);
        out.sort(descending ? order.reversed() : order);
        return out;
    }

    // ---- Atom input ----

    static Document parse(byte[] body) throws Exception {
        String head = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
        String charset = "UTF-8";
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("encoding=['\"]([^'\"]+)['\"]").matcher(head);
        if (m.find() && java.nio.charset.Charset.isSupported(m.group(1))) charset = m.group(1);
        String text = new String(body, charset);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // the text is already decoded, so a declared charset the JDK lacks must not stop the parser
        text = text.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
    }

    static Element first(Element root, String name) {
        NodeList l = root.getElementsByTagName(name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    static String text(Element root, String name) {
        Element e = first(root, name);
        return e == null ? "" : e.getTextContent();
    }

    static String kind(Element root, String name, String fallback) {
        Element e = first(root, name);
        String v = e == null ? "" : e.getAttribute("value");
        int i = v.indexOf("#event.");
        return i < 0 ? fallback : v.substring(i + 7);
    }

    /** Builds an event from a posted entry; throws IllegalArgumentException when it is unusable. */
    Event newEvent(Cal c, Account author, Document doc) {
        Element root = doc.getDocumentElement();
        Element when = first(root, "gd:when");
        // Only entries with gd:when are accepted here. The Calendar Data API also accepts
        // recurring events that give gd:recurrence instead, and this stub rejects those with
        // IllegalArgumentException.
        if (!root.getTagName().equals("entry") || when == null) throw new IllegalArgumentException("entry with gd:when expected");
        Event ev = new Event();
        ev.title = text(root, "title");
        ev.content = text(root, "content");
        Element where = first(root, "gd:where");
        ev.location = where == null ? "" : where.getAttribute("valueString");
        ev.status = kind(root, "gd:eventStatus", "confirmed");
        ev.transparency = kind(root, "gd:transparency", "opaque");
        ev.visibility = kind(root, "gd:visibility", "default");
        String s = when.getAttribute("startTime").trim(), e = when.getAttribute("endTime").trim();
        try {
            if (s.length() == 10) {
                setDays(ev, LocalDate.parse(s), e.length() == 10 ? LocalDate.parse(e) : LocalDate.parse(s));
            } else {
                ev.start = instant(s);
                ev.end = e.isEmpty() ? ev.start : instant(e);
                if (ev.end.isBefore(ev.start)) throw new IllegalArgumentException("endTime before startTime");
            }
        } catch (java.time.DateTimeException bad) {
            throw new IllegalArgumentException("bad gd:when: " + bad.getMessage());
        }
        NodeList who = root.getElementsByTagName("gd:who");
        for (int i = 0; i < who.getLength(); i++) {
            Element w = (Element) who.item(i);
            ev.guests.add(new String[] {w.getAttribute("valueString"), w.getAttribute("email")});
        }
        ev.authorName = author.name;
        ev.authorEmail = author.email;
        add(c, ev);
        return ev;
    }

    // ---- Atom output ----

    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : (s == null ? "" : s).toCharArray()) {
            switch (ch) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '\'': b.append("&apos;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(ch);
            }
        }
        return b.toString();
    }

    static String feedStart(String id, String title, int total, int startIndex, int perPage) {
        return "<?xml version='1.0' encoding='UTF-8'?><feed xmlns='http://www.w3.org/2005/Atom'"
            + " xmlns:openSearch='http://a9.com/-/spec/opensearchrss/1.0/'"
            + " xmlns:gCal='http://schemas.google.com/gCal/2005' xmlns:gd='http://schemas.google.com/g/2005'>"
            + "<id>" + esc(id) + "</id><updated>" + Instant.now() + "</updated>"
            + "<title type='text'>" + esc(title) + "</title>"
            + "<link rel='self' type='application/atom+xml' href='" + esc(id) + "'/>"
            + "<openSearch:totalResults>" + total + "</openSearch:totalResults>"
            + "<openSearch:startIndex>" + startIndex + "</openSearch:startIndex>"
            + "<openSearch:itemsPerPage>" + perPage + "</openSearch:itemsPerPage>";
    }

    static String author(String name, String email) {
        return "<author><name>" + esc(name) + "</name><email>" + esc(email) + "</email></author>";
    }

    String calendarsFeed(Account a) {
        StringBuilder b = new StringBuilder(feedStart(FEEDS + "default/allcalendars/full",
            a.name + "'s Calendar List", a.calendars.size(), 1, a.calendars.size()));
        for (Cal c : a.calendars) {
            // Every calendar is listed as selected and not hidden, whatever the account chose. The
            // real list reports each user's own selected and hidden settings.
            b.append("<entry><id>").append(FEEDS).append("default/allcalendars/full/").append(esc(c.id)).append("</id>")
             .append("<title type='text'>").append(esc(c.title)).append("</title>")
             .append("<link rel='alternate' type='application/atom+xml' href='").append(esc(c.url())).append("'/>")
             .append("<link rel='self' type='application/atom+xml' href='").append(FEEDS).append("default/allcalendars/full/")
             .append(esc(c.id)).append("'/>")
             .append(author(c.authorName, c.authorEmail))
             .append("<gCal:accesslevel value='").append(esc(c.access)).append("'/>")
             .append("<gCal:color value='").append(esc(c.color)).append("'/>")
             .append("<gCal:selected value='true'/><gCal:hidden value='false'/></entry>");
        }
        return b.append("</feed>").toString();
    }

    String eventsFeed(Cal c, List<Event> page, int total, int startIndex, int perPage) {
        StringBuilder b = new StringBuilder(feedStart(c.url(), c.title, total, startIndex, perPage));
        for (Event e : page) b.append(eventEntry(c, e, false));
        return b.append("</feed>").toString();
    }

    String eventEntry(Cal c, Event e, boolean standalone) {
        String self = c.url() + "/" + e.id;
        StringBuilder b = new StringBuilder(standalone ? "<?xml version='1.0' encoding='UTF-8'?><entry xmlns='http://www.w3.org/2005/Atom'"
            + " xmlns:gCal='http://schemas.google.com/gCal/2005' xmlns:gd='http://schemas.google.com/g/2005'>" : "<entry>");
        // The version in the edit link is always 1 because no path here updates an event. The
        // service changes that version with each edit.
        b.append("<id>").append(esc(self)).append("</id>")
         .append("<category scheme='").append(KIND).append("kind' term='").append(KIND).append("event'/>")
         .append("<title type='text'>").append(esc(e.title)).append("</title>")
         .append("<content type='text'>").append(esc(e.content)).append("</content>")
         .append("<link rel='self' type='application/atom+xml' href='").append(esc(self)).append("'/>")
         .append("<link rel='edit' type='application/atom+xml' href='").append(esc(self + "/" + e.version)).append("'/>")
         .append(author(e.authorName, e.authorEmail))
         .append("<gd:comments><gd:feedLink href='").append(esc(self + "/comments")).append("' countHint='")
         .append(e.comments.size()).append("'/></gd:comments>")
         .append("<gd:eventStatus value='").append(KIND).append("event.").append(esc(e.status)).append("'/>")
         .append("<gd:where valueString='").append(esc(e.location)).append("'/>");
        // Every guest is reported as accepted. The service reports each guest's own reply.
        for (String[] g : e.guests) {
            b.append("<gd:who email='").append(esc(g[1])).append("' valueString='").append(esc(g[0])).append("'>")
             .append("<gd:attendeeStatus value='").append(KIND).append("event.accepted'/></gd:who>");
        }
        b.append("<gd:transparency value='").append(KIND).append("event.").append(esc(e.transparency)).append("'/>")
         .append("<gd:visibility value='").append(KIND).append("event.").append(esc(e.visibility)).append("'/>")
         .append("<gd:when startTime='").append(e.allDay ? e.startDay.toString() : TIME.format(e.start.atZone(zone)))
         .append("' endTime='").append(e.allDay ? e.endDay.toString() : TIME.format(e.end.atZone(zone))).append("'/>");
        return b.append("</entry>").toString();
    }

    String commentsFeed(Cal c, Event e) {
        String self = c.url() + "/" + e.id + "/comments";
        StringBuilder b = new StringBuilder(feedStart(self, "Comments for: " + e.title, e.comments.size(), 1, e.comments.size()));
        for (int i = 0; i < e.comments.size(); i++) b.append(commentEntry(self, i, e.comments.get(i), false));
        return b.append("</feed>").toString();
    }

    static String commentEntry(String feed, int index, String[] comment, boolean standalone) {
        return (standalone ? "<?xml version='1.0' encoding='UTF-8'?><entry xmlns='http://www.w3.org/2005/Atom'>" : "<entry>")
            + "<id>" + esc(feed + "/c" + (index + 1)) + "</id>"
            + "<category scheme='" + KIND + "kind' term='" + KIND + "message'/>"
            + "<content type='text'>" + esc(comment[2]) + "</content>"
            + author(comment[0], comment[1]) + "</entry>";
    }

    // ---- inspection for tests ----

    List<String> titles(String email, String calendar) {
        List<String> out = new ArrayList<>();
        Account a = account(email);
        Cal c = a == null ? null : calendar(a, calendar);
        if (c != null) for (Event e : query(c, null, null, null, false)) out.add(e.title);
        return out;
    }

    List<String> comments(String email, String calendar, String eventTitle) {
        List<String> out = new ArrayList<>();
        Account a = account(email);
        Cal c = a == null ? null : calendar(a, calendar);
        if (c != null) {
            for (Event e : c.events) {
                if (e.title.equals(eventTitle)) for (String[] m : e.comments) out.add(m[0] + ": " + m[2]);
            }
        }
        return Collections.unmodifiableList(out);
    }
}

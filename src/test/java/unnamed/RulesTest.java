/*
 * Checks the rules the app's jobs rest on by calling its static helpers and parsers directly. Each
 * test first sets the Settings fields it reads, because those fields are static and keep whatever
 * an earlier test left in them. The helpers at, feed and event build the inputs. The two wrapped
 * helpers measure text with Units, where each character has a fixed width, so every line break can
 * be worked out by hand.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

/**
 * The rules the jobs rest on: times and their formats, feed parsing, request URLs, calendar
 * filters, the map projection and text wrapping.
 */
public class RulesTest {

	/**
	 * Takes a month from 1 to 12 and subtracts one for Calendar, so at(2026, 12, 18, 23, 0) means
	 * 18 December. clear() zeroes the milliseconds and every other field, so results never depend
	 * on the current clock.
	 */
	private static Calendar at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, 0);
		return c;
	}

	@Test
	public void eventTimesAreShiftedToTheLocalOffsetAndDateOnlyMeansAllDay() {
		// The local offset is one hour, given in milliseconds. 10:30 at +02:00 is 08:30 UTC, which
		// shows as 09:30 here. In the same way, 08:00 at -02:00 is 10:00 UTC, which shows as
		// 11:00.
		Settings.timeZoneOffset = 3600000;
		EventTime t = EventTime.parse("2026-12-17T10:30:00.000+02:00");
		assertFalse(t.allDay);
		assertEquals(9, t.time.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, t.time.get(Calendar.MINUTE));
		assertEquals(17, t.time.get(Calendar.DAY_OF_MONTH));
		assertEquals(11, EventTime.parse("2026-12-17T08:00:00.000-02:00").time.get(Calendar.HOUR_OF_DAY));

		// A date with no time part becomes all-day, and isSameDay compares dates only: 23:00 on
		// the 18th matches, midnight on the 19th does not.
		EventTime day = EventTime.parse("2026-12-18");
		assertTrue(day.allDay);
		assertEquals("All day", day.getTimeText());
		assertTrue(day.isSameDay(at(2026, 12, 18, 23, 0)));
		assertFalse(day.isSameDay(at(2026, 12, 19, 0, 0)));
	}

	@Test
	public void datesAndTimesFollowTheChosenFormats() {
		Calendar c = at(2026, 3, 7, 13, 5);
		// The asserts show dateOrder 0 as day/month/year, 1 as month/day/year and 2 as
		// year/month/day.
		Settings.dateOrder = 0;
		assertEquals("07/03/2026", DateFormatter.formatDate(c));
		Settings.dateOrder = 1;
		assertEquals("03/07/2026", DateFormatter.formatDate(c));
		Settings.dateOrder = 2;
		assertEquals("2026/03/07", DateFormatter.formatDate(c));
		// Format 0 is 12-hour with am/pm and shows hour 0 as 12. Format 1 is 24-hour.
		Settings.timeFormat = 0;
		assertEquals("01:05 pm", DateFormatter.formatTime(c));
		assertEquals("12:30 am", DateFormatter.formatTime(at(2026, 3, 7, 0, 30)));
		Settings.timeFormat = 1;
		assertEquals("13:05", DateFormatter.formatTime(c));

		// -19800000 ms is -5.5 hours, which gives -05:30. The ISO text below ends with this
		// suffix, so it has to be set before formatting.
		Settings.utcSuffix = DateFormatter.formatOffset(-19800000);
		assertEquals("-05:30", Settings.utcSuffix);
		assertEquals("+01:00", DateFormatter.formatOffset(3600000));
		assertEquals("2026-03-07T13:05:00.000-05:30", DateFormatter.formatIsoDateTime(c, false));
		assertEquals("2026-03-07", DateFormatter.formatIsoDateTime(c, true));
	}

	/**
	 * Declares the namespace prefixes (Atom default, gd, gCal, openSearch) used by the elements in
	 * these feeds.
	 */
	private static final String NS = " xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'"
			+ " xmlns:gCal='http://schemas.google.com/gCal/2005' xmlns:openSearch='http://a9.com/-/spec/opensearchrss/1.0/'";

	/**
	 * The total goes into openSearch:totalResults, which the parser stores as the calendar's
	 * totalEvents.
	 */
	private static byte[] feed(int total, String entries) {
		return ("<feed" + NS + "><openSearch:totalResults>" + total + "</openSearch:totalResults>" + entries + "</feed>").getBytes();
	}

	/**
	 * The title is also built into the edit and comments links, so each parsed event can be
	 * matched to its entry.
	 */
	private static String event(String title, String start) {
		return "<entry><link rel='edit' href='http://e/" + title + "'/><title type='text'>" + title + "</title>"
				+ "<gd:visibility value='http://schemas.google.com/g/2005#event.private'/>"
				+ "<gd:when startTime='" + start + "' endTime='" + start + "'/><gd:who email='a@b' valueString='Ann'/>"
				+ "<gd:comments><gd:feedLink href='http://c/" + title + "'/></gd:comments></entry>";
	}

	@Test
	public void feedsGiveCalendarsAndEventsAndAPageIsAppendedToTheEarlierOnes() throws Exception {
		// The second entry has no id, link or colour and only read access, so its owner flag is
		// false. The colour #2952A3 is read as the hex int 0x2952A3.
		CalendarInfo[] cals = FeedParser.parseCalendars(feed(0,
				"<entry><id>1</id><title type='text'>Mine</title><link rel='alternate' href='http://f/1'/>"
				+ "<gCal:color value='#2952A3'/><gCal:accesslevel value='owner'/></entry>"
				+ "<entry><title type='text'>Theirs</title><gCal:accesslevel value='read'/></entry>"));
		assertEquals("Mine", cals[0].title);
		assertEquals("http://f/1", cals[0].feedUrl);
		assertEquals(0x2952A3, cals[0].color);
		assertTrue(cals[0].owner);
		assertFalse(cals[1].owner);

		CalendarInfo cal = cals[0];
		// The first page, parsed with append false, gives a and b. The second page, parsed with
		// append true, adds c after them, giving 3 events in order a, b, c.
		FeedParser.parseEvents(cal, feed(3, event("a", "2026-12-17") + event("b", "2026-12-17")), false);
		FeedParser.parseEvents(cal, feed(3, event("c", "2026-12-18")), true);
		assertEquals(3, cal.totalEvents);
		assertEquals(3, cal.events.length);
		assertEquals("a", cal.events[0].title);
		assertEquals("c", cal.events[2].title);
		assertSame(cal, cal.events[2].calendar);
		assertEquals("http://e/c", cal.events[2].editUrl);
		assertEquals("http://c/c", cal.events[2].commentsUrl);
		assertEquals(1, cal.events[2].visibilityIndex);
		assertEquals("Ann", ((Attendee) cal.events[2].attendees.elementAt(0)).name);
	}

	@Test
	public void aDayQueryAsksForThatWholeDayAndLeavesTheCallersTime() {
		// The request should hold max-results 10 and start-index 11, then bounds from 00:00:00 to
		// 23:59:59 of the given day with the +01:00 suffix. The caller's 15:20 must stay
		// unchanged, as checked below.
		Settings.utcSuffix = "+01:00";
		Settings.maxResults = 10;
		CalendarInfo cal = new CalendarInfo();
		cal.feedUrl = "http://www.google.com/calendar/feeds/x/private/full";
		Calendar day = at(2026, 12, 17, 15, 20);
		AuthenticatedConnection request = CalendarService.eventsRequest(cal, day, null, 11);
		assertTrue(request.url, request.url.startsWith(cal.feedUrl + "?max-results=10&start-index=11&"));
		assertTrue(request.url, request.url.endsWith("&start-min=" + HttpRequest.urlEncode("2026-12-17T00:00:00.000+01:00")
				+ "&start-max=" + HttpRequest.urlEncode("2026-12-17T23:59:59.000+01:00")));
		assertEquals(15, day.get(Calendar.HOUR_OF_DAY));
		// Space, @ and . are all escaped with lowercase hex. Non-ASCII text goes as UTF-8 bytes,
		// so alpha becomes %ce%b1.
		assertEquals("a%20b%40c%2ed", HttpRequest.urlEncode("a b@c.d"));
		assertEquals("%09%ce%b1", HttpRequest.urlEncode("\t\u03b1"));
	}

	@Test
	public void onlyTheChosenCalendarsAreVisibleOnceAChoiceIsSaved() {
		CalendarInfo work = new CalendarInfo();
		work.title = "Work";
		CalendarInfo home = new CalendarInfo();
		home.title = "Home";
		// An empty saved list shows every calendar. Once any entry exists, only a title paired
		// with "1" is shown: Work with "0" is hidden, and Home is hidden while it is absent.
		Settings.calendars = new String[0][0];
		assertTrue(Settings.isCalendarVisible(work));
		Settings.calendars = new String[][] { { "Work", "0" }, { "Other", "1" } };
		assertFalse(Settings.isCalendarVisible(work));
		assertFalse(Settings.isCalendarVisible(home));
		Settings.calendars = new String[][] { { "Home", "1" } };
		assertTrue(Settings.isCalendarVisible(home));
	}

	/** Each character is one unit wide, X three; drawn lines are kept in order. */
	static final class Units extends FontMetrics {
		final java.util.Vector drawn = new java.util.Vector();
		public int stringWidth(String s) { return measureSpan(s, 0, s.length()); }
		public int charWidth(char c) { return c == 'X' ? 3 : 1; }
		public int measureSpan(String s, int offset, int length) {
			int w = 0;
			for (int i = offset; i < offset + length; i++) w += charWidth(s.charAt(i));
			return w;
		}
		public void drawString(javax.microedition.lcdui.Graphics g, String s, int x, int y, int anchor) { drawn.addElement(s); }
		public int getHeight() { return 10; }
	}

	/**
	 * Lays a TextItem out at the given width, with height 100 and a FeedParser style built with
	 * the Units font. Painting with a null Graphics works because Units.drawString ignores g and
	 * only records the line.
	 */
	private static String wrapped(String text, int width) {
		Units font = new Units();
		TextItem item = new TextItem(text);
		item.style = new FeedParser(null, 0, font, 0, 0, 0, 0, 20, 0);
		item.layoutChildren(width, 100);
		item.paintContent(null);
		return font.drawn.toString();
	}

	/**
	 * Calls TextUtil.wrapText directly with the given metrics, bypassing the TextItem layout.
	 */
	private static String wrapped(TextMetrics tm, String text, int width) {
		return java.util.Arrays.asList(TextUtil.wrapText(text, tm, width, 0)).toString();
	}

	@Test
	public void wrappedTextKeepsEveryCharacterAndEachLineFitsItsWidth() {
		// abcdef is cut after 4 units in the middle of the word. "ab cd" breaks at the space, and
		// the space is dropped.
		assertEquals("[abcd, ef]", wrapped("abcdef", 4));
		assertEquals("[ab, cd]", wrapped("ab cd", 4));

		final Units units = new Units();
		TextMetrics tm = new TextMetrics() {
			public int stringWidth(String s) { return units.stringWidth(s); }
			public int charWidth(char c) { return units.charWidth(c); }
			public int substringWidth(String s, int offset, int length) { return units.measureSpan(s, offset, length); }
			public void drawText(javax.microedition.lcdui.Graphics g, String s, int x, int y, int anchor) { }
			public int getHeight() { return 10; }
		};
		assertEquals("[abcd, ef]", wrapped(tm, "abcdef", 4));
		assertEquals("[ab, cd]", wrapped(tm, "ab cd", 4));
		// A newline forces a break, and \r\n counts as a single break.
		assertEquals("[ab, c]", wrapped(tm, "ab\nc", 4));
		assertEquals("[ab, cd]", wrapped(tm, "ab\r\ncd", 4));
		// X is 3 units wide, more than the width of 2, yet it takes a line of its own rather than
		// being lost. ab then fits on the next line.
		assertEquals("[X, ab]", wrapped(tm, "Xab", 2));
	}

	@Test
	public void aMapShiftOfNothingKeepsThePlaceAndUpMovesNorth() {
		GoogleMapsClient maps = new GoogleMapsClient();
		// With no shift at zoom 12, the same coordinates come back to within 1e-4.
		double[] same = maps.latLngToPixel(9.1919, 45.4641, 0, 0, 12);
		assertEquals(9.1919, same[0], 1e-4);
		assertEquals(45.4641, same[1], 1e-4);
		// A vertical shift of -100 raises the second value (north) and leaves the first unchanged.
		double[] moved = maps.latLngToPixel(9.1919, 45.4641, 0, -100, 12);
		assertTrue(moved[1] > 45.4641);
		assertEquals(9.1919, moved[0], 1e-4);
	}
}

package unnamed;

import static com.evdavia.pgt.core.EmulatorHarness.*;
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.evdavia.pgt.core.GameCanvas;

/**
 * The day view (jobs 4, 5 and 17): sections, Load more.., moving between days, the date picker,
 * Refresh, Filter calendars, the soft-key menus, Back and Exit. Each test goes on from the day
 * view the one before it left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DayViewTest {
	static final String TODAY = StartTest.USER_DAY;

	@Before
	public void onTheDayView() throws Exception {
		start();
		if (!(screen() instanceof CalendarScreen) || !popups().isEmpty()) restart(); // after a failed test
		loaded();
	}

	@Test
	public void a_oneCollapsibleSectionPerCalendarInItsColour() throws Exception {
		assertEquals("< " + day(0) + " Events >", title());
		assertEquals(TODAY, texts());
		java.awt.image.BufferedImage shot = ImageIO.read(screenshot("day-today"));
		int[] colours = {0x2952A3, 0x0D7813, 0xB1365F};
		for (int i = 0; i < 3; i++) {
			CalendarPanel header = header(i);
			assertEquals(colours[i], shot.getRGB(header.screenX + 150, header.screenY + header.getContentHeight() / 2) & 0xFFFFFF);
		}
		fire(); // the focus starts on Test User's arrow
		screenshot("day-collapsed");
		assertEquals("Test User (4 events)|Work (1 events)|02:00 pm Call with client|"
				+ "Italian Holidays (1 events)|All day Festa del Patrono|", texts());
		fire();
		assertEquals(TODAY, texts());

		right(); // tomorrow: Italian Holidays has no events, so it starts collapsed
		loaded();
		assertEquals("Test User (2 events)|10:00 am Project review|07:00 pm Cinema|Work (1 events)|09:00 am Workshop|"
				+ "Italian Holidays (0 events)|", texts());
		tap(header(2).screenX + 6, header(2).screenY + 6);
		screenshot("day-no-events");
		assertTrue(texts(), texts().endsWith("|Italian Holidays (0 events)|No events|"));

		servers().brokenFeeds.add(servers().calendarId("user@gmail.com", "Work"));
		menu(2, -1); // Refresh
		loaded();
		servers().brokenFeeds.clear();
		screenshot("day-broken-feed");
		assertEquals("Test User (2 events)|10:00 am Project review|07:00 pm Cinema|Work|Error while retrieving events|"
				+ "Italian Holidays (0 events)|", texts());
		left();
	}

	@Test
	public void b_loadMoreFetchesTheNextPageIntoItsSection() throws Exception {
		Settings.maxResults = 2; // as a saved "number of events" of 2 would
		try {
			menu(2, -1);
			loaded();
			assertTrue(texts(), texts().startsWith("Test User (4 events)|All day Mum's birthday|09:00 am Team standup|Load more..|Work (1 events)|"));
			for (int i = 0; i < 3; i++) down();
			assertTrue(screen().getRootPanel().focused instanceof IndexedOption);
			screenshot("day-load-more");
			fire();
			loaded();
			screenshot("day-loaded-more");
			assertEquals(TODAY, texts());
			assertTrue(last("user-main").contains("max-results=2&start-index=3&"));
		} finally {
			Settings.maxResults = 10;
		}
	}

	@Test
	public void c_keysSwipesGoToAndTheDatePickerMoveBetweenDays() throws Exception {
		right();
		loaded();
		assertEquals("< " + day(1) + " Events >", title());
		left();
		left();
		loaded();
		assertEquals("< " + day(-1) + " Events >", title());
		drag(150, 120, 30, 125, 4); // a swipe to the left shows the next day
		loaded();
		assertEquals("< " + day(0) + " Events >", title());
		assertEquals(TODAY, texts());

		menu(1, 1); // Go to.. > Tomorrow
		loaded();
		assertEquals("< " + day(1) + " Events >", title());
		menu(1, 0); // Go to.. > Today
		loaded();
		assertEquals("< " + day(0) + " Events >", title());

		menu(1, 2); // Go to.. > Choose date
		shown(DatePickerScreen.class);
		right(); // +1 day
		down(); // +1 week
		assertEquals(servers().today().plusDays(8), picked());
		menu(1, -1); // Next month: the 1st of next month
		assertEquals(servers().today().plusMonths(1).withDayOfMonth(1), picked());
		menu(2, -1); // Previous month
		menu(2, -1);
		assertEquals(servers().today().minusMonths(1).withDayOfMonth(1), picked());
		tap(150, 24); // the right half of the month's name
		assertEquals(servers().today().withDayOfMonth(1), picked());
		tap(20, 24);
		tap(150, 24);
		up(); // -1 week
		left(); // -1 day
		screenshot("picker");
		LocalDate chosen = servers().today().withDayOfMonth(1).minusDays(8);
		assertEquals(chosen, picked());
		leftSoft(); // Options > Select date
		fire();
		loaded();
		screenshot("day-picked");
		assertEquals("< " + day((int) servers().today().until(chosen, java.time.temporal.ChronoUnit.DAYS)) + " Events >", title());
		menu(1, 0);
	}

	@Test
	public void d_refreshReloadsTheDayFromTheServer() throws Exception {
		postEvent("user-work", "Board meeting", 16);
		int before = servers().requests.size();
		menu(2, -1);
		loaded();
		screenshot("day-refreshed");
		assertEquals("< " + day(0) + " Events >", title());
		assertTrue(texts(), texts().contains("|Work (2 events)|02:00 pm Call with client|04:00 pm Board meeting|Italian"));
		assertTrue(servers().requests.subList(before, servers().requests.size()).toString(),
				last("user-work").contains("start-min=" + servers().today().toString().replace("-", "%2d") + "T00"));
	}

	@Test
	public void dd_aFeedMovedOnItsHostIsFollowedAndOneMovedToAnotherHostGetsNoToken() throws Exception {
		servers().movedFeeds.put("user-work", "http://www.google.com");
		menu(2, -1); // Refresh
		loaded();
		assertTrue(texts(), texts().contains("|02:00 pm Call with client|"));
		assertTrue(last("user-work"), last("user-work").endsWith("&gsessionid=1"));

		servers().movedFeeds.put("user-work", "http://www.vendor.example");
		menu(2, -1);
		loaded();
		servers().movedFeeds.clear();
		assertTrue(texts(), texts().contains("|Work|Error while retrieving events|"));
		assertTrue("the other host asked", servers().requests.toString().contains("GET www.vendor.example /calendar/feeds/user-work/"));
		assertFalse("the token sent to the other host", servers().authorized.toString().contains("www.vendor.example"));
		menu(2, -1);
		loaded();
	}

	@Test
	public void e_filterCalendarsIsSavedAppliedAndKeptAtRestart() throws Exception {
		menu(4, -1);
		CalendarSelectionScreen filter = shown(CalendarSelectionScreen.class);
		screenshot("filter");
		assertEquals("true,true,true,", checks(filter));
		down(); // Work's check box
		fire();
		assertEquals("true,false,true,", checks(filter));
		leftSoft(); // Save settings
		MessagePopup saved = waitFor("a popup", () -> popups().isEmpty() ? null : (MessagePopup) popups().lastElement());
		screenshot("filter-saved");
		// The program's screens show a popup's text without its title.
		assertEquals("The selected calendars were correctly saved.|", texts(saved));
		assertEquals("Ok", saved.dismissLabel);
		rightSoft();
		loaded();
		screenshot("filter-day");
		assertEquals("Test User (4 events)|All day Mum's birthday|09:00 am Team standup|12:30 pm Lunch with Marco|"
				+ "05:00 pm Dentist|Italian Holidays (1 events)|All day Festa del Patrono|", texts());

		Settings.calendars = null; // a new start has none until the splash reads them
		restart();
		loaded();
		assertFalse(texts(), texts().contains("Work"));
		menu(4, -1);
		assertEquals("true,false,true,", checks(shown(CalendarSelectionScreen.class)));
		rightSoft(); // Back
		waitForScreen(CalendarScreen.class);
	}

	@Test
	public void f_softKeyMenusBackAndExit() throws Exception {
		CalendarScreen day = (CalendarScreen) screen();
		leftSoft();
		screenshot("menu-options");
		assertEquals("Create event|Go to..|Refresh|Search|Filter calendars|More..|Exit|", texts(menu("menu")));
		down();
		right();
		screenshot("menu-go-to");
		assertEquals("Today|Tomorrow|Choose date|", texts(menu("subMenu")));
		left();
		assertNull(menu("subMenu"));
		assertNotNull(menu("menu"));
		fire();
		assertNotNull(menu("subMenu"));
		rightSoft(); // Cancel closes the submenu, then the menu
		rightSoft();
		assertNull(menu("menu"));
		assertSame(day, screen());

		menu(1, 2);
		shown(DatePickerScreen.class);
		rightSoft(); // Back
		assertSame(day, waitForScreen(CalendarScreen.class));
		menu(6, -1); // Exit
		waitFor("the MIDlet ended", () -> exited());
	}

	static <T> T shown(Class<T> type) {
		T shown = waitForScreen(type);
		settle();
		return shown;
	}

	/** A new start through the program's own classes, then the login if the splash asks for it. */
	static void restart() {
		if (!(screen() instanceof SplashScreen))
			onEventThread(() -> {
				canvas().showScreen(new SplashScreen());
				canvas().clearScreens();
				return null;
			});
		waitFor("the splash gone", () -> !(screen() instanceof SplashScreen));
		if (!(screen() instanceof CalendarScreen)) {
			StartTest.logIn("user@gmail.com", "secret", false);
			waitForScreen(CalendarScreen.class);
		}
	}

	/** Opens Options and confirms the entry at that index and, unless -1, its submenu option. */
	static void menu(int entry, int option) {
		leftSoft();
		for (int i = 0; i < entry; i++) down();
		fire();
		for (int i = 0; i < option; i++) down();
		if (option >= 0) fire();
	}

	static ScrollableList menu(String field) throws Exception {
		Field f = GameCanvas.class.getDeclaredField(field);
		f.setAccessible(true);
		return (ScrollableList) f.get(canvas());
	}

	/** Waits until the day view shows and every calendar's section has loaded. */
	static void loaded() {
		waitFor("the day loaded", () -> screen() instanceof CalendarScreen && screen().getRootPanel().focused != null
				&& StartTest.loaded((CalendarScreen) screen()));
		settle();
	}

	/** The title's day, n days from the server's today, as in "Fri 18/12/2026". */
	static String day(int n) {
		return DateTimeFormatter.ofPattern("EEE dd/MM/yyyy", Locale.ENGLISH).format(servers().today().plusDays(n));
	}

	static String title() throws Exception {
		Field f = com.evdavia.pgt.core.Screen.class.getDeclaredField("titleLabel");
		f.setAccessible(true);
		return ((TextItem) f.get(screen())).getText();
	}

	static CalendarPanel header(int n) {
		for (Object o : screen().getRootPanel().children)
			if (o instanceof CalendarPanel && n-- == 0) return (CalendarPanel) o;
		return null;
	}

	/** The date picker's day. */
	static LocalDate picked() throws Exception {
		Field f = CalendarWidget.class.getDeclaredField("calendar");
		f.setAccessible(true);
		java.util.Calendar c = (java.util.Calendar) f.get(screen().getRootPanel().getChild(0));
		return LocalDate.of(c.get(1), c.get(2) + 1, c.get(5));
	}

	static String checks(CalendarSelectionScreen filter) {
		String out = "";
		for (int i = 0; i < 3; i++) out += ((CheckBoxItem) ((Container) filter.getRootPanel().getChild(i)).getChild(0)).isChecked() + ",";
		return out;
	}

	/** The last request for a calendar's event feed. */
	static String last(String calendarId) {
		String found = null;
		synchronized (servers().requests) {
			for (String r : servers().requests) if (r.startsWith("GET www.google.com /calendar/feeds/" + calendarId + "/")) found = r;
		}
		return found;
	}

	/** Adds an event of an hour today to a calendar of user@gmail.com through the server's HTTP API. */
	static void postEvent(String calendarId, String title, int hour) throws Exception {
		String login = http("http://www.google.com/accounts/ClientLogin", null, "Email=user@gmail.com&Passwd=secret");
		String auth = login.substring(login.indexOf("Auth=") + 5).trim();
		http("http://www.google.com/calendar/feeds/" + calendarId + "/private/full", auth,
				"<entry xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'><title>" + title
						+ "</title><gd:when startTime='" + servers().today() + "T" + hour + ":00:00' endTime='" + servers().today() + "T"
						+ (hour + 1) + ":00:00'/></entry>");
	}

	static String http(String url, String auth, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		if (auth != null) c.setRequestProperty("Authorization", "GoogleLogin auth=" + auth);
		try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) { return in.useDelimiter("\\A").next(); }
	}

	/** Texts shown (collapsed sections left out), each followed by '|'. */
	static String texts() { return texts(screen().getRootPanel()); }

	static String texts(UiComponent c) {
		StringBuilder out = new StringBuilder();
		collect(c, out);
		return out.toString();
	}

	static void collect(UiComponent c, StringBuilder out) {
		if (!c.painted) return;
		if (c instanceof TextItem) out.append(((TextItem) c).getText()).append('|');
		if (c instanceof Container)
			for (Object o : ((Container) c).children) collect((UiComponent) o, out);
	}
}

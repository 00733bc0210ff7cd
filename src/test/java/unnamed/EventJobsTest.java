package unnamed;

import static com.evdavia.pgt.core.EmulatorHarness.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.DateField;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The event jobs of user@gmail.com, each from the day view: details, create, duplicate, delete,
 * copy, comments and map. The MIDlet starts once for the class; the last test logs in as
 * other@gmail.com.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventJobsTest {
	static final String USER = "user@gmail.com";
	/**
	 * JUnit creates a new instance for each test, so the flag must be static to log in only once.
	 */
	static boolean loggedIn;

	@Before
	public void atTheDayView() throws Exception {
		start();
		if (!loggedIn) {
			logIn(USER, "secret");
			waitForScreen(CalendarScreen.class);
			loggedIn = true;
		}
		// Each right soft key press closes a popup or goes Back; eight presses at most bound the
		// loop. On a create form with no popup, Back asks to discard the new event, so the left
		// soft key answers Yes. The form check runs before the press because the question shows up
		// after it.
		for (int i = 0; i < 8 && !(screen() instanceof CalendarScreen && popups().isEmpty()); i++) {
			boolean form = screen() instanceof EventEditScreen && popups().isEmpty();
			rightSoft(); // dismiss, or Back
			if (form) leftSoft(); // Yes, discard the new event
		}
		CalendarScreen day = waitForScreen(CalendarScreen.class);
		// A CalendarScreen appears before its calendars are fetched, so tests wait for the data
		// too.
		waitFor("the day view loaded", () -> StartTest.loaded(day));
	}

	@Test
	public void a_detailsShowTheEventAndTheCommandsOfOwnedAndReadOnlyCalendars() throws Exception {
		EventDetailScreen lunch = open("Lunch with Marco");
		shot("event-details");
		// Same dd/MM/yyyy format as the detail screen. The all-day holiday ends on the next day.
		String today = day(0), tomorrow = day(1);
		assertEquals("When|From: " + today + " 12:30 pm - To: " + today + " 02:00 pm|Where|Piazza del Duomo, Milano|View map|"
				+ "Description|Pizza & catch-up|Calendar|Test User|Guests|Marco Rossi|Anna Bianchi|", texts(lunch));
		// The owned calendar's event offers Add comment and View map. The read-only holiday below
		// has neither, and its Actions.. submenu lacks Delete.
		assertEquals("[Actions.., Add comment, View comments, Send via SMS, View map]", Arrays.toString(lunch.getLeftCommands()));
		leftSoft();
		fire();
		shot("event-details-actions");
		assertEquals("[Delete, Copy to calendar, Duplicate, Save locally]", Arrays.toString(options(0)));
		rightSoft();
		rightSoft();
		rightSoft();

		EventDetailScreen holiday = open("Festa del Patrono");
		assertEquals("When|From: " + today + " - To: " + tomorrow + "|Description|Local holiday|Calendar|Italian Holidays|", texts(holiday));
		assertEquals("[Actions.., View comments, Send via SMS]", Arrays.toString(holiday.getLeftCommands()));
		assertEquals("[Copy to calendar, Duplicate, Save locally]", Arrays.toString(options(0)));
		menu("View comments");
		waitFor("no comments", () -> texts(holiday).endsWith("|Italian Holidays|No comments for this event|"));
		shot("event-details-read-only");
	}

	@Test
	public void b_createEventAsksBeforeDiscardingRefusesAnEndBeforeTheStartAndUploads() throws Exception {
		menu("Create event");
		EventEditScreen form = waitForScreen(EventEditScreen.class);
		// The first Back asks; No (right soft) keeps the same form with no popup. The second Back
		// followed by Yes discards the form.
		rightSoft();
		MessagePopup discard = popup("Discard new event?|");
		assertEquals("Yes", discard.acceptLabel);
		assertEquals("No", discard.dismissLabel);
		rightSoft();
		assertSame(form, screen());
		assertTrue(popups().isEmpty());
		rightSoft();
		leftSoft();
		waitForScreen(CalendarScreen.class);

		menu("Create event");
		form = waitForScreen(EventEditScreen.class);
		fire();
		type("Budget review");
		down();
		fire();
		type("Numbers for Q1");
		down();
		fire();
		type("Meeting room 2");
		assertTrue(texts(form), texts(form).contains("|Calendar|Test User|Work|Save on local calendar?|"));
		down();
		fire();
		// FIRE cycles the choice from Test User to Work, so the event is created in Work, as
		// checked against the server below.
		assertEquals("Work", focused()); // the owned calendars in turn
		downTo("All day?");
		fire();
		shot("event-create-all-day");
		// The third child of each picker is its time field. It is hidden while All day? is checked
		// and painted again once the box is cleared.
		assertFalse(form.startPicker.getChild(2).painted || form.endPicker.getChild(2).painted);
		fire();
		assertTrue(form.startPicker.getChild(2).painted && form.endPicker.getChild(2).painted);

		TimeField from = (TimeField) form.startPicker.getChild(2), to = (TimeField) form.endPicker.getChild(2);
		downTo(form.endPicker.getChild(0));
		fire();
		waitForScreen(DatePickerScreen.class);
		// UP in the date picker moves one week back, so the end date becomes a week before the
		// start.
		up(); // a week back
		fire();
		rightSoft();
		assertSame(form, waitForScreen(EventEditScreen.class));
		tapOn(from);
		waitFor("the time form", () -> current() instanceof TimeEditForm);
		// The time form's DateField is set on the event thread, keeping its date and changing only
		// the hour to 10:00.
		onEventThread(() -> {
			DateField field = (DateField) ((TimeEditForm) current()).get(0);
			Calendar time = Calendar.getInstance();
			time.setTime(field.getDate());
			time.set(Calendar.HOUR_OF_DAY, 10);
			time.set(Calendar.MINUTE, 0);
			field.setDate(time.getTime());
			return null;
		});
		command("Ok");
		waitFor("the form again", () -> current() == canvas());
		shot("event-create-time"); // the field shows its new time once painted
		assertEquals("10:00 am", ((TextItem) from).getText());
		// getDateText(false) gives the value Create sends, so the new time must reach it, not just
		// the label.
		assertTrue(form.startPicker.getDateText(false), form.startPicker.getDateText(false).contains("T10:00:")); // what Create sends
		leftSoft();
		popup("You cannot create an event that ends before it starts|");
		shot("event-create-end-before-start");
		rightSoft();

		// DOWN moves a week on, which undoes the week back and gives an end date after the start
		// again.
		downTo(form.endPicker.getChild(0));
		fire();
		waitForScreen(DatePickerScreen.class);
		down(); // a week on
		fire();
		rightSoft();
		waitForScreen(EventEditScreen.class);
		right();
		assertSame(to, screen().getRootPanel().focused);
		fire();
		while (to.getCalendar().get(Calendar.HOUR_OF_DAY) != 11) up();
		right();
		while (to.getCalendar().get(Calendar.MINUTE) != 30) down();
		left();
		up();
		down();
		fire();
		assertEquals("11:30 am", to.getText());
		downTo("Available");
		fire();
		downTo("Private");
		fire();
		// The title bar region right of the text must match, pixel by pixel, its pixel at (2,7).
		// Any content scrolled beneath the title would show as a different colour.
		BufferedImage filled = ImageIO.read(shot("event-create-filled"));
		for (int x = 120; x < 176; x++) // right of "New Event": the From time, scrolled under the title, does not show
			for (int y = 1; y < 14; y++) assertEquals(x + "," + y, filled.getRGB(2, 7), filled.getRGB(x, y));
		assertTrue(texts(form), texts(form).contains("|Show me as:|Busy|Available|This event is:|Default|Private|Public|"));
		// The selected option uses the "field" style; the unselected Busy uses "option", as the
		// duplicate test shows.
		assertEquals("field", ((TextItem) screen().getRootPanel().focused).label); // the selected option's style
		leftSoft();
		popup("Event correctly created|");
		assertTrue(servers().eventTitles(USER, "Work").contains("Budget review"));
		rightSoft();
		String day = refresh();
		assertTrue(day, day.contains("|Work (2 events)|10:00 am Budget review|02:00 pm Call with client|"));
	}

	@Test
	public void c_anAllDayEventIsSentWithDatesOnly() throws Exception {
		menu("Create event");
		waitForScreen(EventEditScreen.class);
		fire();
		type("Company day");
		downTo("All day?");
		fire();
		leftSoft();
		popup("Event correctly created|");
		rightSoft();
		String day = refresh();
		// An all-day event lists as "All day" with no time.
		assertTrue(day, day.startsWith("Test User (5 events)|") && day.contains("|All day Company day|"));
	}

	@Test
	public void d_duplicateFillsTheFormFromTheEventAndCreatesTheCopy() throws Exception {
		open("Mum's birthday");
		menu("Actions..", "Duplicate");
		EventEditScreen form = waitForScreen(EventEditScreen.class);
		assertTrue(texts(form), texts(form).startsWith("Title|Mum's birthday|Description|Call her in the morning|Where||"));
		assertFalse("all day", form.startPicker.getChild(2).painted);
		// The duplicate keeps the dates of the source: start today, end tomorrow. The end's
		// separators are removed so the two join with a single '|'.
		assertEquals(day(0) + "|" + day(1), texts(form.startPicker.getChild(0)) + texts(form.endPicker.getChild(0)).replace("|", ""));
		downTo("Busy");
		assertEquals("option", ((TextItem) screen().getRootPanel().focused).label);
		downTo("Available");
		shot("event-duplicate");
		assertEquals("field", ((TextItem) screen().getRootPanel().focused).label);
		downTo("Private");
		assertEquals("field", ((TextItem) screen().getRootPanel().focused).label);
		leftSoft();
		popup("Event correctly created|");
		rightSoft();
		waitForScreen(EventDetailScreen.class);
		assertEquals(2, servers().eventTitles(USER, "Test User").stream().filter("Mum's birthday"::equals).count());
	}

	@Test
	public void e_deleteAsksAndRemovesTheEventFromTheServerAndTheDayView() throws Exception {
		open("Dentist");
		menu("Actions..", "Delete");
		MessagePopup confirm = popup("Do you want to delete this event?|");
		assertEquals("Yes", confirm.acceptLabel);
		assertEquals("No", confirm.dismissLabel);
		// No leaves the event on the server.
		rightSoft();
		assertTrue(popups().isEmpty());
		assertTrue(servers().eventTitles(USER, "Test User").contains("Dentist"));
		menu("Actions..", "Delete");
		leftSoft();
		popup("This event was correctly deleted|");
		shot("event-deleted");
		assertFalse(servers().eventTitles(USER, "Test User").contains("Dentist"));
		List<String> requests = servers().requests;
		// The delete reaches the server as a POST on the event's feed, the newest request
		// recorded.
		assertTrue(requests.get(requests.size() - 1), requests.get(requests.size() - 1).startsWith("POST www.google.com /calendar/feeds/user-main/private/full/"));
		rightSoft();
		CalendarScreen day = waitForScreen(CalendarScreen.class);
		assertFalse(texts(day), texts(day).contains("Dentist"));
	}

	@Test
	public void f_copyToCalendarListsTheOtherOwnedCalendars() throws Exception {
		open("Call with client");
		menu("Actions..", "Copy to calendar");
		CopyEventScreen copy = waitForScreen(CopyEventScreen.class);
		// Call with client is in Work, so the only other owned calendar listed is Test User.
		assertEquals("Test User|", texts(copy));
		fire();
		popup("Event correctly copied|");
		assertTrue(servers().eventTitles(USER, "Test User").contains("Call with client"));
		rightSoft();
		waitForScreen(EventDetailScreen.class);
	}

	@Test
	public void g_commentsAreSentAndTheNewestFiveShown() throws Exception {
		EventDetailScreen lunch = open("Lunch with Marco");
		for (String text : new String[] {"One", "Two", "Three", "Four"}) {
			menu("Add comment");
			type(text);
			popup("Comment correctly sent|");
			rightSoft();
		}
		// The server keeps the comments in the order sent, after the two already there.
		assertEquals("[Marco Rossi: I'll book a table for three, Anna Bianchi: Count me in!, Test User: One, Test User: Two, "
				+ "Test User: Three, Test User: Four]", servers().comments(USER, "Test User", "Lunch with Marco").toString());
		menu("View comments");
		waitFor("the comments", () -> texts(lunch).contains("|Comments|"));
		// Scrolls to the comments section so the screenshot shows it.
		for (int i = 0; i < 15; i++) down();
		shot("event-comments");
		// Newest first and five at most: Marco's comment, the oldest of the six, is left out.
		assertTrue(texts(lunch), texts(lunch).endsWith("|Anna Bianchi|Comments|Test User said:|Four|Test User said:|Three|"
				+ "Test User said:|Two|Test User said:|One|Anna Bianchi said:|Count me in!|"));
	}

	@Test
	public void h_theMapOfTheEventsPlaceZoomsChangesTypeAndMoves() throws Exception {
		open("Lunch with Marco");
		assertTrue(screen().getRootPanel().focused instanceof FlaggedField); // "View map"
		fire();
		MapScreen map = waitForScreen(MapScreen.class);
		waitFor("the map", () -> idle(map) && map.getRootPanel().getChild(0) instanceof EdgeScroller);
		shot("event-map");
		// The static map request is centred on the geocoded place, with a marker, zoom 12 and the
		// screen's 176-pixel width.
		assertTrue(lastMap(), lastMap().contains("center=45.4641,9.1919&markers=45.4641,9.1919&format=png&zoom=12&size=176x"));
		menu("Zoom in");
		waitFor("zoom 13", () -> idle(map) && lastMap().contains("&zoom=13&"));
		menu("Zoom out");
		waitFor("zoom 12", () -> idle(map) && lastMap().contains("&zoom=12&"));
		menu("Map type..", "Satellite");
		waitFor("satellite", () -> idle(map) && lastMap().endsWith("&maptype=satellite"));
		right();
		// RIGHT pans east: the longitude grows to 9.2… while the latitude stays at 45.464….
		waitFor("east", () -> idle(map) && lastMap().matches(".*center=45\\.464\\d*,9\\.2\\d*&.*"));
		left();
		waitFor("back", () -> idle(map) && lastMap().contains("center=45.464") && lastMap().contains(",9.19"));
		up();
		waitFor("north", () -> idle(map) && lastMap().matches(".*center=45\\.4[7-9]\\d*,9\\.19\\d*&.*"));
		// Tapping at x=1, halfway down the map's area, hits the left arrow and pans west.
		tap(1, map.getRootPanel().getChild(0).screenY + map.mapHeight / 2); // the left arrow
		waitFor("west", () -> idle(map) && lastMap().matches(".*center=45\\.4[7-9]\\d*,9\\.1[0-8]\\d*&.*"));
		shot("event-map-moved");
		assertEquals(37.9838, new GoogleMapsClient().geocode("\u0391\u03b8\u03ae\u03bd\u03b1")[0], 1e-4); // Athens in Greek
		rightSoft();
		waitForScreen(EventDetailScreen.class);
		rightSoft();

		open("Team standup"); // "Office, room 3": the geocoder does not know it
		menu("View map");
		popup("There was an error while trying to retrieve map.|");
		shot("event-map-error");
		rightSoft();
		waitForScreen(EventDetailScreen.class);
	}

	@Test
	public void z_withNoOtherOwnedCalendarCopyHasNoCalendars() throws Exception {
		// Edit account leads back to the login screen.
		menu("More..", "Edit account");
		logIn("other@gmail.com", "hunter2");
		CalendarScreen day = waitForScreen(CalendarScreen.class);
		waitFor("other's day", () -> texts(day).contains("Book club"));
		open("Book club");
		menu("Actions..", "Copy to calendar");
		CopyEventScreen copy = waitForScreen(CopyEventScreen.class);
		shot("event-copy-no-calendars");
		// The other account owns no calendar besides the event's, so the copy screen shows only
		// its notice.
		assertEquals("No calendars available|", texts(copy));
	}

	static void logIn(String email, String password) throws Exception {
		// Typing begins only once the login screen is up and painting has settled.
		waitForScreen(LoginScreen.class);
		settle();
		StartTest.logIn(email, password, false);
	}

	/** Opens the event's details from the day view by moving the focus to its row. */
	static EventDetailScreen open(String title) throws Exception {
		// Twenty UP presses reach the top row; DOWN then moves at most thirty rows until the
		// focused event has the title.
		CalendarScreen day = waitForScreen(CalendarScreen.class);
		waitFor("the day view loaded", () -> StartTest.loaded(day));
		settle();
		for (int i = 0; i < 20; i++) up();
		for (int i = 0; i < 30 && !(focusedEntry() != null && focusedEntry().title.equals(title)); i++) down();
		assertEquals(title, focusedEntry().title);
		fire();
		return waitForScreen(EventDetailScreen.class);
	}

	static File shot(String name) throws Exception {
		// Settling first lets the screenshot show the finished painting. The returned file can be
		// read back as an image.
		settle();
		return screenshot(name);
	}

	static CalendarEvent focusedEntry() {
		// Returns null when the focus is not on an event row.
		UiComponent f = screen().getRootPanel().focused;
		return f instanceof EventItem ? ((EventItem) f).entry : null;
	}

	/** Picks an entry of the Options menu, and an option of its submenu if given. */
	static void menu(String entry, String... option) throws Exception {
		// The entry's index equals the number of DOWN presses from the menu's first entry; for
		// example, View comments at index 2 on the lunch details takes two.
		int index = Arrays.asList(screen().getLeftCommands()).indexOf(entry);
		assertTrue(entry, index >= 0);
		leftSoft();
		for (int i = 0; i < index; i++) down();
		fire();
		if (option.length > 0) {
			// The submenu opens on its first option. For example, Duplicate, third in [Delete,
			// Copy to calendar, Duplicate, Save locally], takes two DOWN presses. If the option is
			// not listed, the index is -1, so there are no presses and FIRE picks the first
			// option.
			for (int i = Arrays.asList(options(index)).indexOf(option[0]); i > 0; i--) down();
			fire();
		}
	}

	static String[] options(int entry) throws Exception {
		// Reflection reaches the screen's private getOptions(int, int), which lists the submenu
		// labels of the entry at that index.
		Method m = com.evdavia.pgt.core.Screen.class.getDeclaredMethod("getOptions", int.class, int.class);
		m.setAccessible(true);
		return (String[]) m.invoke(screen(), 2, entry);
	}

	static String refresh() throws Exception {
		menu("Refresh");
		CalendarScreen day = waitForScreen(CalendarScreen.class);
		// The holiday row shows once all the calendars have loaded after the refresh.
		waitFor("the day view loaded", () -> StartTest.loaded(day) && texts(day).contains("Festa"));
		return texts(day);
	}

	static String focused() {
		UiComponent f = screen().getRootPanel().focused;
		// A check box carries no text of its own, so its name is taken from the LabelBlock that
		// holds it.
		return f instanceof TextItem ? ((TextItem) f).getText() : ((LabelBlock) f.parent).text;
	}

	/** Presses DOWN until the focus is on that component, or on the item or check box with that text. */
	static void downTo(Object target) throws Exception {
		// The target matches by identity for a component or by equals() on focused() for a text.
		// Twenty presses at most.
		settle();
		for (int i = 0; i < 20 && screen().getRootPanel().focused != target && !target.equals(focused()); i++) down();
		assertTrue(target.toString(), screen().getRootPanel().focused == target || target.equals(focused()));
	}

	/** Taps the component where the program's own hit test finds it. */
	static void tapOn(UiComponent c) throws Exception {
		settle();
		// Scans a 176×220 area in 2-pixel steps with the active panel's own hit test, then taps
		// one pixel inside the first cell that finds c.
		for (int y = 0; y < 220; y += 2)
			for (int x = 0; x < 176; x += 2)
				if (screen().getActivePanel().findAt(x, y) == c) {
					tap(x + 1, y + 1);
					return;
				}
		fail("not on screen: " + c);
	}

	static MessagePopup popup(String text) {
		// waitFor returns the first non-null value. The last popup added is the topmost one.
		MessagePopup p = waitFor("a popup", () -> popups().isEmpty() ? null : (MessagePopup) popups().lastElement());
		assertEquals(text, texts(p));
		return p;
	}

	static boolean idle(MapScreen map) throws Exception {
		// The map is idle only when both loader fields are null, meaning no tile work is running.
		for (String name : new String[] {"tileLoader", "tileFetcher"}) {
			Field f = MapScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			if (f.get(map) != null) return false;
		}
		return true;
	}

	static String lastMap() {
		// The request list is locked while it is read, since requests are recorded as they arrive.
		// An empty result fails every check, so waitFor keeps polling.
		synchronized (servers().requests) {
			for (int i = servers().requests.size() - 1; i >= 0; i--)
				if (servers().requests.get(i).startsWith("GET maps.google.com /staticmap?")) return servers().requests.get(i);
		}
		return "";
	}

	static String day(int offset) {
		return servers().today().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	static String texts(Object c) {
		StringBuilder out = new StringBuilder();
		// Accepts a Screen or a component and walks depth-first from it, adding each TextItem's
		// text followed by '|', whether painted or not.
		collect(c instanceof com.evdavia.pgt.core.Screen ? ((com.evdavia.pgt.core.Screen) c).getRootPanel() : (UiComponent) c, out);
		return out.toString();
	}

	static void collect(UiComponent c, StringBuilder out) {
		if (c instanceof TextItem) out.append(((TextItem) c).getText()).append('|');
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).children.size(); i++) collect(((Container) c).getChild(i), out);
	}
}

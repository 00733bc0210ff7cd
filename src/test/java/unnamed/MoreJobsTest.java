package unnamed;

import static com.evdavia.pgt.core.EmulatorHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import com.evdavia.j2gcal.app.GCal;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.DeviceLog;
import standin.StandIns;

/**
 * Search, Settings, Edit account, Check updates and About, from the day view's Options menu. The
 * tests run in name order: Edit account changes the account and Update ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MoreJobsTest {

	@Before
	public void onTheDayView() throws Exception {
		start();
		waitFor("splash gone", () -> !(screen() instanceof SplashScreen));
		if (screen() instanceof LoginScreen) StartTest.logIn("user@gmail.com", "secret", true);
		waitFor("back on the day view", () -> {
			if (screen() instanceof CalendarScreen && popups().isEmpty() && canvas().screens.isEmpty()) return true;
			if (!popups().isEmpty() || canvas().screens.size() > 0) rightSoft();
			return false;
		});
		StartTest.dayView();
		settle();
	}

	/** Options, then the entry at that index (FIRE opens its submenu, if it has one). */
	static void options(int index) {
		leftSoft();
		for (int i = 0; i < index; i++) down();
		fire();
	}

	static String date(int days) {
		return servers().today().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	/** Picks a date on the form's date field under the focus: LEFT/RIGHT move by days, FIRE selects, Back returns. */
	static void pickDate(int days) {
		fire();
		waitForScreen(DatePickerScreen.class);
		for (int i = 0; i < Math.abs(days); i++) if (days < 0) left(); else right();
		fire();
		rightSoft();
		waitForScreen(SearchScreen.class);
	}

	/** The texts shown (of enabled components) in and under c, each followed by '|'. */
	static String shown(UiComponent c) {
		if (!c.painted) return "";
		String s = c instanceof TextItem ? ((TextItem) c).getText() + "|" : "";
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).children.size(); i++) s += shown(((Container) c).getChild(i));
		return s;
	}

	/** The day view's texts once its calendars have loaded. */
	static String dayView() {
		StartTest.dayView();
		return shown(screen().getRootPanel());
	}

	static String popupText() {
		return StartTest.texts(StartTest.popup());
	}

	@Test
	public void a_searchFindsEventsOfEveryCalendarGroupedByDayAndKeepsTheQuery() throws Exception {
		options(3);
		SearchScreen search = waitForScreen(SearchScreen.class);
		assertEquals("Search text:||Filter dates?|", shown(search.getRootPanel()));
		fire();
		type("Milano");
		leftSoft();
		assertEquals("Search results", title(screen()));
		assertEquals("Test User (3 events)|" + date(0) + "|12:30 pm Lunch with Marco|05:00 pm Dentist|" + date(1) + "|07:00 pm Cinema|"
				+ "Work (1 events)|" + date(1) + "|09:00 am Workshop|Italian Holidays (0 events)|", dayView());
		settle();
		screenshot("more-search-results");
		options(1); // Go to.. > Choose date: the results have no day, so the picker opens on today
		down(); down(); fire();
		waitForScreen(DatePickerScreen.class);
		assertEquals(servers().today(), DayViewTest.picked());
		rightSoft(); // Back to the results
		waitForScreen(CalendarScreen.class);

		options(3);
		search = waitForScreen(SearchScreen.class);
		assertEquals("Search text:|Milano|Filter dates?|", shown(search.getRootPanel()));
		fire();
		type("Festa");
		down();
		fire(); // Filter dates?
		down();
		pickDate(-1); // From: yesterday
		down();
		down();
		pickDate(1); // To: tomorrow
		settle();
		screenshot("more-search-dates");
		String form = shown(search.getRootPanel());
		assertTrue(form, form.startsWith("Search text:|Festa|Filter dates?|From date|" + date(-1) + "|") && form.contains("|To date|" + date(1) + "|"));
		leftSoft(); // Festa della Repubblica, in five days, is left out
		assertEquals("Test User (0 events)|Work (0 events)|Italian Holidays (1 events)|" + date(0) + "|All day Festa del Patrono|",
				dayView());
	}

	@Test
	public void b_settingsAreSavedAppliedAndLoadedAtStart() throws Exception {
		assertFalse("no update check with auto update off", servers().requests.toString().contains("check_version"));
		options(5); // More.. > Settings
		fire();
		OptionsScreen settings = waitForScreen(OptionsScreen.class);
		settle();
		screenshot("more-settings");
		assertEquals("Week starts on:|Monday|Date format:|dd/mm/yyyy|Hour format:|12-hour|# of retrieved events|10|Auto update:|Off|",
				shown(settings.getRootPanel()));
		for (int i = 0; i < 6; i++) fire(); // FIRE cycles the choices
		down();
		fire(); fire();
		down();
		fire();
		down();
		fire();
		type("");
		down();
		fire();
		for (int y = 1; y < settings.getRootPanel().screenY; y += 4) tap(60, y); // the title: no field scrolled under it changes
		assertEquals("Week starts on:|Sunday|Date format:|yyyy/mm/dd|Hour format:|24-hour|# of retrieved events||Auto update:|On|",
				shown(settings.getRootPanel()));
		leftSoft();
		assertEquals("You must specify a default number of events to retrieve for each calendar|", popupText());
		screenshot("more-settings-incorrect");
		rightSoft();
		up();
		fire();
		type("2");
		leftSoft();
		assertEquals("Your settings were correctly saved!|", popupText());
		screenshot("more-settings-saved");
		rightSoft();
		dayWithSettings("more-settings-day");
		while (!(ScrollableList.current.focused instanceof IndexedOption)) down();
		fire(); // Load more..
		assertTrue(dayView().startsWith("Test User (4 events)|All day Mum's birthday|09:00 Team standup|12:30 Lunch with Marco|17:00 Dentist|Work"));

		options(1); // Go to.. > Choose date
		down(); down();
		fire();
		DatePickerScreen picker = waitForScreen(DatePickerScreen.class);
		settle();
		screenshot("more-settings-picker"); // S M T W T F S
		UiComponent grid = picker.getRootPanel().getChild(0);
		tap(grid.screenX + 6, grid.screenY + grid.getContentHeight() * 5 / 14); // first column, second week
		fire();
		String title = title(waitForScreen(CalendarScreen.class));
		assertTrue(title, title.startsWith("< Sun "));
		dayView();
		settle();

		// A new start, with the settings' fields and the once-a-run update check as a new JVM has them
		onEventThread(() -> {
			Settings.timeFormat = Settings.dateOrder = Settings.firstDayOfWeek = 0;
			Settings.maxResults = 10;
			Settings.checkUpdatesOnStart = GCal.updateChecked = false;
			return null;
		});
		StartTest.restart();
		dayWithSettings("more-settings-restart");
	}

	/** The day view with the settings above: the update check, then dates, times and pages as set. */
	static void dayWithSettings(String shot) throws Exception {
		LocalDate date = servers().today();
		assertEquals("Your version is up to date!|", popupText());
		rightSoft();
		String shown = dayView();
		settle();
		screenshot(shot);
		assertEquals("< " + date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " "
				+ date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " Events >", title(screen()));
		assertEquals("Test User (4 events)|All day Mum's birthday|09:00 Team standup|Load more..|Work (1 events)|14:00 Call with client|"
				+ "Italian Holidays (1 events)|All day Festa del Patrono|", shown);
	}

	static String title(com.evdavia.pgt.core.Screen s) throws Exception {
		java.lang.reflect.Field f = com.evdavia.pgt.core.Screen.class.getDeclaredField("titleLabel");
		f.setAccessible(true);
		return ((TextItem) f.get(s)).getText();
	}

	@Test
	public void c_editAccountLogsInAnotherAccountAndLoadsItsCalendars() {
		options(5); // More.. > Edit account
		down();
		fire();
		LoginScreen login = waitForScreen(LoginScreen.class);
		assertEquals("Email|user@gmail.com|Password|*****|Save data?|", StartTest.texts(login.getRootPanel()));
		settle();
		screenshot("more-account");
		StartTest.logIn("other@gmail.com", "hunter2", false);
		String day = dayView();
		assertTrue(day, day.startsWith("Other Person (3 events)|") && day.contains("Morning run|") && day.contains("|Team Offsite (0 events)|"));
		assertFalse(day, day.contains("Test User"));
	}

	@Test
	public void d_aboutShowsLogoVersionWebsiteAndSupport() {
		options(5); // More.. > About
		down(); down(); down();
		fire();
		GcalInfoScreen about = waitForScreen(GcalInfoScreen.class);
		assertEquals("Gcal is a free Java ME Google Client developed by John Doe|Version:|0.3.5|Website:|http://www.devstudio.example|"
				+ "Support email:|info@devstudio.example|Phone #||Message||", StartTest.texts(about.getRootPanel()));
		UiComponent logo = ((Container) about.getRootPanel().getChild(0)).getChild(1);
		assertTrue(logo instanceof ImageItem && logo.getContentWidth() > 0);
		settle();
		screenshot("more-about");
		for (int i = 0; i < 10 && about.getRootPanel().focused == null; i++) down(); // to Phone #
		assertEquals("Phone #", ((LabelBlock) about.getRootPanel().focused.parent).text);
		fire();
		type("+391234567");
		down();
		fire(); // Message
		type("Try Gcal");
		leftSoft(); // Send
		assertEquals("SMS message was correctly sent!", popupText().replace("|", ""));
		Hashtable m = (Hashtable) DeviceLog.SMS_SENT.lastElement();
		assertEquals("sms://+391234567:0", m.get("address"));
		assertEquals("Try Gcal", m.get("text"));
		rightSoft();
		rightSoft(); // Back
		assertTrue(waitForScreen(CalendarScreen.class).hasNoPanels());
	}

	@Test
	public void e_checkUpdatesTellsUpToDateOrOffersTheUpdatePage() throws Exception {
		options(5); // More.. > Check updates
		down(); down();
		fire();
		assertEquals("Your version is up to date!|", popupText());
		screenshot("more-update-none");
		rightSoft();

		servers().latestVersion = "0.4.0";
		options(5);
		down(); down();
		fire();
		assertEquals("A new version (0.4.0) is available. Download it now?|", popupText());
		MessagePopup offer = StartTest.popup();
		assertEquals("Update", offer.acceptLabel); // the soft keys
		assertEquals("Cancel", offer.dismissLabel);
		screenshot("more-update-available");
		rightSoft();
		assertTrue(popups().isEmpty());

		servers().stop(); // the version check cannot be reached
		options(5);
		down(); down();
		fire();
		assertEquals("It was not possible to check for updates. Please retry later.|", popupText());
		rightSoft();
		StandIns.start(new File("stubs/data")).latestVersion = "0.4.0";
		options(5);
		down(); down();
		fire();
		StartTest.popup();
		leftSoft(); // Update
		waitFor("the MIDlet ended", () -> exited());
		assertEquals(Arrays.asList("http://www.vendor.example/m/gcal/update.php"), platformRequests);
	}
}

package unnamed;

import static com.evdavia.pgt.core.EmulatorHarness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import com.evdavia.pgt.core.Screen;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start, login, loading the calendars and the day view. The MIDlet starts once for the class, so
 * each test goes on from where the one before it ended.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	static final String USER_DAY = "Test User (4 events)|All day Mum's birthday|09:00 am Team standup|"
			+ "12:30 pm Lunch with Marco|05:00 pm Dentist|Work (1 events)|02:00 pm Call with client|"
			+ "Italian Holidays (1 events)|All day Festa del Patrono|";

	@Test
	public void a_withNoSavedAccountTheSplashLeadsToTheLoginForm() throws Exception {
		start();
		assertTrue(screen() instanceof SplashScreen);
		screenshot("start-splash");
		LoginScreen login = waitForScreen(LoginScreen.class);
		screenshot("start-login");
		assertEquals("Email|@gmail.com|Password||Save data?|", texts(login.getRootPanel()));
	}

	@Test
	public void b_aWrongPasswordShowsTheErrorAndKeepsTheForm() {
		LoginScreen login = waitForScreen(LoginScreen.class);
		logIn("user@gmail.com", "wrong", false);
		MessagePopup error = popup();
		screenshot("start-wrong-password");
		// MicroEmulator's HTTP layer throws on the 403, so the program shows that exception.
		assertTrue(texts(error), texts(error).startsWith("Exception: java.io.IOException: Server returned HTTP response code: 403"));
		assertEquals(null, error.acceptLabel);
		assertEquals("Ok", error.dismissLabel);
		rightSoft();
		assertSame(login, screen());
		assertTrue(popups().isEmpty());
		assertTrue("status cleared, input enabled", login.inputEnabled);
		assertEquals("Email|user@gmail.com|Password|*****|Save data?|", texts(login.getRootPanel()));
	}

	@Test
	public void c_withoutSaveDataTheLoginFormShowsAgainAtRestart() {
		logIn("user@gmail.com", "secret", false);
		assertEquals(USER_DAY, dayView());
		restart();
		LoginScreen login = waitForScreen(LoginScreen.class);
		screenshot("start-restart-unsaved");
		assertEquals("Email|@gmail.com|Password||Save data?|", texts(login.getRootPanel()));
	}

	@Test
	public void d_aSavedAccountLoadsTheDayViewAndLogsInByItselfAtRestart() {
		logIn("user@gmail.com", "secret", true);
		assertEquals(USER_DAY, dayView());
		screenshot("start-day");
		restart();
		assertEquals(USER_DAY, dayView());
	}

	@Test
	public void e_aKeyPressedWhileAnotherThreadShowsAScreenActsOnceTheScreenIsFocused() throws Exception {
		CountDownLatch entered = new CountDownLatch(1);
		Screen slow = new Screen() {
			public void onEnter() { entered.countDown(); sleep(300); }
		};
		slow.applyLayout(new CheckBoxItem("One"));
		slow.applyLayout(new CheckBoxItem("Two"));
		new Thread(() -> canvas().showScreenWithTransition(slow, -1000)).start(); // as loader threads do
		entered.await();
		down(); // lands after the screen's own first focus, not before it
		assertEquals("Two", ((LabelBlock) slow.getRootPanel().focused.parent).text);
	}

	@Test
	public void f_whenTheCalendarsCannotLoadRetryLoadsThemAndExitEnds() {
		servers().down = true;
		restart();
		LoadingScreen loading = waitForScreen(LoadingScreen.class);
		MessagePopup error = popup();
		screenshot("start-calendars-down");
		assertTrue(texts(loading.getRootPanel()), texts(loading.getRootPanel()).startsWith("Loading calendars.. Please wait|"));
		assertTrue(texts(error), texts(error).startsWith("Error loading calendars' data (java.io.IOException: Server returned HTTP response code: 503"));
		assertEquals("Exit", error.acceptLabel);
		assertEquals("Retry", error.dismissLabel);
		servers().down = false;
		rightSoft();
		assertEquals(USER_DAY, dayView());

		servers().down = true;
		restart();
		waitForScreen(LoadingScreen.class);
		popup();
		leftSoft();
		waitFor("the MIDlet ended", () -> exited());
	}

	/** Fills the login form from its top (Email, Password, Save data?) and presses Login. */
	static void logIn(String email, String password, boolean save) {
		waitForScreen(LoginScreen.class);
		up();
		up();
		fire();
		type(email);
		down();
		fire();
		type(password);
		if (save) {
			down();
			fire();
		}
		leftSoft();
	}

	/** A fresh start through the program's own classes: the splash re-reads the saved account. */
	static void restart() {
		onEventThread(() -> {
			canvas().showScreenWithTransition(new SplashScreen(), -1000); // no slide, as at a start
			canvas().clearScreens();
			return null;
		});
	}

	/** Waits for the day view to finish loading and returns its texts. */
	static String dayView() {
		CalendarScreen day = waitForScreen(CalendarScreen.class);
		waitFor("the calendars loaded", () -> loaded(day));
		return texts(day.getRootPanel());
	}

	/**
	 * True once no section shows a loader icon and the load chain has passed the last calendar:
	 * a section drops its icon before its rows are added.
	 */
	static boolean loaded(CalendarScreen day) throws Exception {
		Field index = CalendarScreen.class.getDeclaredField("currentIndex");
		index.setAccessible(true);
		return !loading(day.getRootPanel()) && index.getInt(day) == CalendarService.calendars.length;
	}

	static boolean loading(UiComponent c) {
		if (c instanceof LoaderIcon) return true;
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).children.size(); i++) if (loading(((Container) c).getChild(i))) return true;
		return false;
	}

	static MessagePopup popup() {
		return waitFor("a popup", () -> popups().isEmpty() ? null : (MessagePopup) popups().lastElement());
	}

	/** The texts of the TextItems in and under c, in order, each followed by '|'. */
	static String texts(UiComponent c) {
		StringBuilder out = new StringBuilder();
		collect(c, out);
		return out.toString();
	}

	static void collect(UiComponent c, StringBuilder out) {
		if (c instanceof TextItem) out.append(((TextItem) c).getText()).append('|');
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).children.size(); i++) collect(((Container) c).getChild(i), out);
	}
}

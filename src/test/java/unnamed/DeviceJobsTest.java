package unnamed;

import static com.evdavia.pgt.core.EmulatorHarness.*;
import static org.junit.Assert.*;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

import standin.DeviceLog;

/** Jobs that use the phone's own APIs: saving an event on the local calendar (PIM) and SMS. */
public class DeviceJobsTest {

	@Before
	public void loggedInOnTheDayView() throws Exception {
		start();
		assertTrue("the PIM and SMS stand-ins are found", PlatformInfo.hasPim() && PlatformInfo.isWirelessAvailable());
		waitFor("splash gone", () -> !(screen() instanceof SplashScreen));
		if (screen() instanceof LoginScreen) StartTest.logIn("user@gmail.com", "secret", false);
		waitFor("back on the day view", () -> {
			if (screen() instanceof CalendarScreen && popups().isEmpty()) return true;
			if (!popups().isEmpty() || canvas().screens.size() > 0) rightSoft();
			return false;
		});
		StartTest.dayView();
		settle();
		DeviceLog.clear();
	}

	/** Opens the detail screen of the event with that title, moving the focus from the day view's top. */
	static EventDetailScreen openEvent(String title) {
		UiComponent before;
		do { // up to the top
			before = screen().getRootPanel().focused;
			up();
		} while (screen().getRootPanel().focused != before);
		for (int i = 0; i < 30; i++) {
			UiComponent f = screen().getRootPanel().focused;
			if (f instanceof EventItem && ((EventItem) f).entry.title.equals(title)) {
				fire();
				EventDetailScreen detail = waitForScreen(EventDetailScreen.class);
				settle();
				return detail;
			}
			down();
		}
		throw new AssertionError("no event " + title + " in the day view");
	}

	/** Moves the focus down to the check box or field with that label. */
	static void focusField(String label) {
		for (int i = 0; i < 30; i++) {
			UiComponent f = ScrollableList.current.focused;
			if (f != null && f.parent instanceof LabelBlock && label.equals(((LabelBlock) f.parent).text)) return;
			down();
		}
		throw new AssertionError("no field " + label);
	}

	static String popupText() {
		return StartTest.texts(StartTest.popup());
	}

	/** Today at that minute of the day (local time), in milliseconds. */
	static long today(int minute) {
		return servers().today().atStartOfDay(ZoneId.systemDefault()).plusMinutes(minute).toInstant().toEpochMilli();
	}

	/** Actions.. > Save locally on the event's detail screen; returns what the phone recorded. */
	static Hashtable saveLocally(String title) {
		openEvent(title);
		leftSoft(); // Options, "Actions.." focused
		fire(); // its submenu: Delete, Copy to calendar, Duplicate, Save locally
		down(); down(); down();
		fire();
		assertEquals("Event successfully saved. |", popupText());
		screenshot("device-saved-locally");
		rightSoft();
		rightSoft(); // Back to the day view
		assertEquals(1, DeviceLog.PIM_EVENTS.size());
		return (Hashtable) DeviceLog.PIM_EVENTS.remove(0);
	}

	@Test
	public void actionsSaveLocallyWritesTheEventToThePhoneCalendar() {
		Hashtable e = saveLocally("Mum's birthday"); // all day: from midnight to midnight
		assertEquals(String.valueOf(today(0)), e.get("start"));
		assertEquals(String.valueOf(today(24 * 60)), e.get("end"));
		e = saveLocally("Lunch with Marco");
		assertEquals("Lunch with Marco", e.get("summary"));
		assertEquals("Piazza del Duomo, Milano", e.get("location"));
		assertEquals(String.valueOf(today(12 * 60 + 30)), e.get("start"));
		assertEquals(String.valueOf(today(14 * 60)), e.get("end"));
	}

	@Test
	public void aNewEventSavedOnTheLocalCalendarIsAlsoUploaded() {
		leftSoft();
		fire(); // Create event
		waitForScreen(EventEditScreen.class);
		fire();
		type("Picnic");
		String note = String.join("", java.util.Collections.nCopies(30, "Bring food "));
		focusField("Description");
		fire();
		type(note); // longer than the phone keeps: saved with the first 160 characters
		focusField("Save on local calendar?");
		fire();
		settle();
		screenshot("device-new-event");
		leftSoft(); // Create
		assertEquals("Event correctly created", popupText().replace("|", ""));
		screenshot("device-new-event-created");
		assertEquals(1, DeviceLog.PIM_EVENTS.size());
		Hashtable e = (Hashtable) DeviceLog.PIM_EVENTS.elementAt(0);
		assertEquals("Picnic", e.get("summary"));
		assertEquals(note.substring(0, 160), e.get("note"));
		assertTrue(servers().eventTitles("user@gmail.com", "Test User").contains("Picnic"));
	}

	@Test
	public void sendViaSmsSendsTheEventToTheNumberEntered() {
		openEvent("Lunch with Marco");
		leftSoft();
		down(); down(); down(); // Send via SMS
		fire();
		SendSmsScreen sms = waitForScreen(SendSmsScreen.class);
		String date = servers().today().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		String message = "Lunch with Marco @ " + date + " 12:30 pm - 02:00 pm in Piazza del Duomo, Milano";
		assertEquals("Phone #||Message|" + message + "|", StartTest.texts(sms.getRootPanel()));
		settle();
		screenshot("device-sms");
		leftSoft(); // Send with no number: the phone refuses
		assertEquals("There was an error while sending SMS message.", popupText().replace("|", ""));
		screenshot("device-sms-refused");
		rightSoft();
		assertEquals(0, DeviceLog.SMS_SENT.size());
		fire(); // Phone #
		type("+391234567");
		leftSoft();
		assertEquals("SMS message was correctly sent!", popupText().replace("|", ""));
		screenshot("device-sms-sent");
		assertEquals(1, DeviceLog.SMS_SENT.size());
		Hashtable m = (Hashtable) DeviceLog.SMS_SENT.elementAt(0);
		assertEquals("sms://+391234567:0", m.get("address"));
		assertEquals(message, m.get("text"));
	}
}

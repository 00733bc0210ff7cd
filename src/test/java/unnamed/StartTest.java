package unnamed;

import static com.evdavia.pgt.core.EmulatorHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void withNoSavedAccountTheSplashLeadsToTheLoginForm() throws Exception {
		start();
		LoginScreen login = waitForScreen(LoginScreen.class);
		screenshot("start-login");
		StringBuilder texts = new StringBuilder();
		collect(login.getRootPanel(), texts);
		assertTrue(texts.toString(), texts.indexOf("Email") >= 0 && texts.indexOf("Password") >= 0);
		fire();
		type("user@gmail.com");
		down();
		fire();
		type("secret");
		leftSoft();
		waitForScreen(CalendarScreen.class);
		sleep(3000);
		screenshot("start-day");
		down();
		screenshot("start-day2");
	}

	static void collect(UiComponent c, StringBuilder out) {
		if (c instanceof TextItem) out.append(((TextItem) c).getText()).append('|');
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).children.size(); i++) collect(((Container) c).getChild(i), out);
	}
}

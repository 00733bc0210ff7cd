/*
 * Handles the reply to the update check started by CalendarEventsScreen, showing either an
 * up-to-date note or an update offer. Both outcomes reset AppScreen.activeDialog and clear the
 * owner's status message.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

import javax.microedition.midlet.MIDlet;

public final class UpdateCheckListener implements ResultListener {
	public final CalendarEventsScreen owner;

	public UpdateCheckListener(final CalendarEventsScreen owner) {
		this.owner = owner;
	}

	public final void onComplete() {
		final String response = new String(AppScreen.activeDialog.response, 0, AppScreen.activeDialog.response.length);
		// A valid reply is OK followed by a version, so OK0.3 gives 0.3, which differs from 0.2
		// and opens the update dialog; any other reply goes to onError.
		if (response.indexOf("OK") == 0) {
			final String newVersion = response.substring(2);
			if (newVersion.compareTo("0.2") == 0) {
				GameScreen.navigator.display.showMessage("", "Your version is up to date!");
			}
			else {
				GameScreen.navigator.display.showDialog(new MessageScreen("Update available", "A new version (" + newVersion + ") is available. Download it now?", "Update", "Cancel") {
					public final void onOk() {
						try {
							((MIDlet)Application.getInstance()).platformRequest("http://updates.example/m/gcal/update.php");
							Application.getInstance().exit();
						}
						catch (Exception e) {
							GameScreen.navigator.display.showMessage("", "Please visit http://updates.example to update Gcal");
						}
					}
				});
			}
			AppScreen.activeDialog = null;
			owner.showMessage(null);
		}
		else {
			onError();
		}
	}

	public final void onError() {
		AppScreen.activeDialog = null;
		owner.showMessage(null);
		owner.showError("It was not possible to check for updates. Please retry later.");
	}
}

/*
 * Reads the shared AppScreen.versionCheck response. A body starting with "OK" followed by the
 * current version shows an up-to-date message, and any other version opens an UpdateDialog. Other
 * bodies go to onError. Both paths clear versionCheck before calling showStatus(null), which
 * otherwise would do nothing.
 */
package unnamed;

import com.evdavia.pgt.core.GameCanvas;

final class UpdateCheckCallback implements ActionCallback
{
	private CalendarScreen owner = null;

	UpdateCheckCallback(CalendarScreen screen) { owner = screen; }

	public final void onSuccess() 
	{ 
		String s = null, r = new String(AppScreen.versionCheck.request.responseBody, 0, AppScreen.versionCheck.request.responseBody.length);

		if(r.indexOf("OK") == 0) {
			// The text after "OK" is the version; for example, "OK0.4.0" gives "0.4.0".
			s = r.substring(2);

			if(s.compareTo("0.3.5") == 0)
				GameCanvas.current.currentScreen.showMessage("", "Your version is up to date!");
			else
				GameCanvas.current.currentScreen.showPopup(new UpdateDialog(this, "Update available", new StringBuffer("A new version (").append(s).append(") is available. Download it now?").toString(), "Update", "Cancel"));
		
			AppScreen.versionCheck = null;
			owner.showStatus(null);
			return;
		}

		onError();
	}

	public final void onError() 
	{ 
		AppScreen.versionCheck = null;

		owner.showStatus(null);
		owner.showError("It was not possible to check for updates. Please retry later.");
	}
}

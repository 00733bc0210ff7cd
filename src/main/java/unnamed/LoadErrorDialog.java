/*
 * Alert for a load failure: accepting exits the application, while dismissing closes the alert and
 * asks the given loading screen to load again.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

final class LoadErrorDialog extends AlertDialog {
	private LoadingScreen loadingScreen;
	LoadErrorDialog(LoadingScreen next, String title, String message) {
		super(title, message);
		loadingScreen=next;
	}
	public final void onAccept() {
		Application.getInstance().exit();
	}
	public final void onDismiss() {
		super.onDismiss();
		loadingScreen.load();
	}
}

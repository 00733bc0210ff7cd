/*
 * Alert shown after calendars are saved; dismissing it closes the alert and then slides from the
 * selection screen to a new CalendarScreen using the right direction.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

final class CalendarsSavedDialog extends AlertDialog {
	private CalendarSelectionScreen navigator;
	CalendarsSavedDialog (CalendarSelectionScreen nav, String title, String message) {
		super(title, message);
		navigator= nav;
	}
	public final void onDismiss() {
		super.onDismiss();
		navigator.openScreenWithTransition(new CalendarScreen(), Canvas.RIGHT);
	}
}

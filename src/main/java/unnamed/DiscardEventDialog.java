package unnamed;

import com.evdavia.pgt.core.GameCanvas;

/**
 * Asks whether the event being edited may be dropped.
 */
final class DiscardEventDialog extends AlertDialog {
	private EventEditScreen owner;

	DiscardEventDialog(EventEditScreen owner, String title, String text, String okText, String cancelText) {
		super(title, text, okText, cancelText);
		this.owner = owner;
	}

	/**
	 * Yes closes the dialog and leaves the form; No only closes the dialog.
	 */
	public final void onAccept() {
		GameCanvas.current.currentScreen.popPanel();
		owner.goBack();
	}
}

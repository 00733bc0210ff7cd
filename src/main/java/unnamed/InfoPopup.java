package unnamed;

/**
 * Tells the result of an action; dismissing it also leaves the screen that showed it.
 */
final class InfoPopup extends AlertDialog {
	private AppScreen owner;

	InfoPopup(AppScreen owner, String title, String message) {
		super(title, message);
		this.owner = owner;
	}

	public final void onDismiss() {
		super.onDismiss();
		owner.goBack();
	}
}

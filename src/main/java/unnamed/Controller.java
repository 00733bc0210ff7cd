package unnamed;

/**
 * Result of uploading the event created on an EventEditScreen.
 */
final class Controller implements ActionCallback {
	EventEditScreen screen;

	Controller(EventEditScreen screen) {
		this.screen = screen;
	}

	public final void onSuccess() {
		screen.showStatus((String) null);
		screen.showPopup(new RefreshCommand(this, "", "Event correctly created"));
	}

	public final void onError() {
		screen.showStatus((String) null);
		screen.showError("There was an error while creating the event");
	}
}

/*
 * Re-enables the screen's input, then either shows a confirmation that leaves the screen when
 * dismissed, or shows an error and stays.
 */
package unnamed;

/**
 * Result of uploading the event created on an EventEditScreen.
 */
final class EventCreateCallback implements ActionCallback {
	/**
	 * Package-visible because EventCreatedDialog reads it to leave this screen on dismiss.
	 */
	EventEditScreen screen;

	EventCreateCallback(EventEditScreen screen) {
		this.screen = screen;
	}

	public final void onSuccess() {
		screen.showStatus(null);
		screen.showPopup(new EventCreatedDialog(this, "", "Event correctly created"));
	}

	public final void onError() {
		screen.showStatus(null);
		screen.showError("There was an error while creating the event");
	}
}

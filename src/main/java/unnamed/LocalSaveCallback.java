package unnamed;

/**
 * Once the new event is on the local calendar, uploads it as well.
 */
final class LocalSaveCallback implements ActionCallback {
	private EventEditScreen owner;

	LocalSaveCallback(EventEditScreen owner) {
		this.owner = owner;
	}

	public final void onSuccess() {
		owner.submitEvent();
	}

	public final void onError() {
		owner.showStatus(null);
		owner.showError("Error while saving event on local calendar");
	}
}

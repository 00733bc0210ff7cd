package unnamed;

/**
 * Callback for saving a calendar entry to the
 * local calendar.
 */
final class EventSaveCallback implements ActionCallback {
   private EventDetailScreen owner;

   EventSaveCallback( final EventDetailScreen owner ) {
      this.owner = owner;
   }

   public final void onSuccess() {
      this.owner.showStatus(null);
      // Adds a note when the owner's local saver reports truncated, so the user knows the local
      // description was shortened.
      this.owner.showMessage("Confirm", (new StringBuffer("Event successfully saved. ")).append(this.owner.localSaver.truncated?"Note: local description was truncated to allow saving":"").toString());
   }

   public final void onError() {
      this.owner.showStatus(null);
      this.owner.showError("Error while saving event on local calendar");
   }
}

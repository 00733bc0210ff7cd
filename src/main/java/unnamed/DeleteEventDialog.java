package unnamed;

import com.evdavia.pgt.core.GameCanvas;

/**
 * Initiate deletion of a calendar entry.
 */
final class DeleteEventDialog extends AlertDialog {
   private EventDetailScreen owner;

   DeleteEventDialog( final EventDetailScreen owner, final String title, final String text, final String okText, final String cancelText ) {
      super(title, text, okText, cancelText);
      this.owner = owner;
   }

   /**
    * Deletion starts when the user accepts the dialog (Yes, the left soft key): the top panel is
    * popped and the owner screen receives the delete response.
    */
   public final void onAccept() {
      GameCanvas.current.currentScreen.popPanel();
      EventDetailScreen screen;
      (screen = this.owner).showStatus("Deleting event", false);
      screen.deleteResponse = new HttpAction(CalendarService.deleteEntry(screen.event));
      screen.deleteResponse.setListener(screen);
      screen.deleteResponse.start();
   }
}

/*
 * Lists as options every calendar in CalendarService.calendars whose owner flag is set and that is
 * not the event's own calendar, and copies the source event into the focused one. The copy goes
 * through CalendarService.saveEntry wrapped in a background HttpAction, with this screen as
 * listener, so onSuccess or onError later clears the status line and reports the result.
 */
package unnamed;

public final class CopyEventScreen extends AppScreen implements ActionCallback {
   private CalendarEvent source;

   /**
    * Each option carries its calendar's position in CalendarService.calendars, and copyEvent reads
    * that position back to pick the target. The outer loop runs once and returns. If nothing
    * qualifies, a message item is added in place of options.
    */
   public CopyEventScreen(CalendarEvent source) {
      super("Choose calendar");
      this.source = source;
      boolean found = false;
      int index = 0;

      while(true) {
         while(index < CalendarService.calendars.length) {
            if(CalendarService.calendars[index].owner && CalendarService.calendars[index] != source.calendar) {
               found = true;
               this.applyLayout(new OptionItem(this, CalendarService.calendars[index].title, index));
            }

            ++index;
         }

         if(!found) {
            UiComponent messageField = SlideTransition.createTextItem("No calendars available", "msg", false);
            this.applyLayout(messageField);
         }

         return;
      }
   }

   public final String[] getLeftCommands() {
      return new String[]{"Copy"};
   }

   public final String[] getRightCommands() {
      return new String[]{"Cancel"};
   }

   public final boolean handleKeyEvent(int keyCode, int action) {
      // Action 8 (Canvas.FIRE) copies at once, like the Copy command. Other actions go to the base
      // screen.
      if(action == 8) {
         this.copyEvent();
         return true;
      } else {
         return super.handleKeyEvent(keyCode, action);
      }
   }

   protected final void onCommand(int menu, int item) {
      // Menu 2 is the left menu, whose only item is Copy, so its item number is not checked. The
      // base handler still runs afterwards.
      if(menu == 2) {
         this.copyEvent();
      }

      super.onCommand(menu, item);
   }

   private void copyEvent() {
      // Nothing happens when no item has focus. The cast expects the focused item to be one of the
      // OptionItems added above.
      if(this.getRootPanel().focused != null) {
         this.showStatus("Copying event", false);
         CalendarInfo target = CalendarService.calendars[((OptionItem)this.getRootPanel().focused).index];
         BackgroundAction request;
         (request = new HttpAction(CalendarService.saveEntry(target, this.source))).setListener(this);
         request.start();
      }
   }

   public final void onSuccess() {
      this.showStatus(null);
      this.showPopup(new InfoPopup(this, "", "Event correctly copied"));
   }

   public final void onError() {
      this.showStatus(null);
      this.showError("There was an error while copying the event");
   }
}

package unnamed;

import com.evdavia.pgt.core.GameCanvas;
import javax.microedition.lcdui.Canvas;

/**
 * Dialog shown after a calendar event was deleted.
 */
final class EventDeletedDialog extends AlertDialog {
   private EventDetailScreen owner;

   EventDeletedDialog( final EventDetailScreen owner, final String title, final String message ) {
      super(title, message);
      this.owner = owner;
   }

   public final void onDismiss() {
      super.onDismiss();
      CalendarInfo calendar = this.owner.event.calendar;
      CalendarEvent event = this.owner.event;
      int index = 0;

      // remove the deleted event from its calendar
      while(index < calendar.events.length) {
         // Matched by identity, not equality; only the first match is removed.
         if(calendar.events[index] == event) {
            // Copies everything except the match, e.g. removing index 1 of 4 keeps 0, then 2 and
            // 3.
            CalendarEvent[] remaining = new CalendarEvent[calendar.events.length - 1];
            if(index > 0) {
               System.arraycopy(calendar.events, 0, remaining, 0, index);
            }

            if(index < calendar.events.length) {
               System.arraycopy(calendar.events, index + 1, remaining, index, calendar.events.length - index - 1);
            }

            calendar.events = remaining;
            calendar.totalEvents -= 1;
            break;
         }

         ++index;
      }

      // After leaving the detail screen, the current screen must be a CalendarScreen; UP moves
      // focus upward before the event's row is detached.
      this.owner.goBack();
      final CalendarScreen current = (CalendarScreen)GameCanvas.current.currentScreen;
      UiComponent row = this.owner.eventItem;
      current.getRootPanel().handleKey(Canvas.UP);
      row.detach();
   }
}

/*
 * Screen holding one calendar widget for picking a date, with the given listener handed to the
 * widget. Its three left commands either report the current date to the listener or move the shown
 * month forward or back. Resizing gives the widget the screen size less the title height.
 */
package unnamed;

import java.util.Date;

/**
 * Screen containing the calendar panel
 * for the date picker pop-up.
 */
public final class DatePickerScreen extends AppScreen {
   private CalendarWidget calendarView = null;

   public DatePickerScreen( final Date initialDate, final CalendarListener listener ) {
      super("Select date");
      this.getRootPanel().scrollBarVisible = false;
      this.calendarView = new CalendarWidget(this, initialDate);
      this.calendarView.listener = listener;
      this.calendarView.focusable = true;
      this.applyLayout(this.calendarView);
      this.cached = true;
   }

   public final String[] getLeftCommands() {
      return new String[]{"Select date", "Next month", "Previous month"};
   }

   protected final void onCommand( final int commandType, final int commandIndex ) {
      // The base handling runs first for every command; the date actions are added after it.
      super.onCommand(commandType, commandIndex);
      // commandIndex follows the order of getLeftCommands: 0 reports the date, while 1 and 2 move
      // the month.
      if(commandType == 2)
         switch(commandIndex) {
            case 0:
               this.calendarView.notifyListener();
               break;
            case 1:
               this.calendarView.shiftMonth(1);
               break;
            case 2:
               this.calendarView.shiftMonth(-1);
               break;
            default:
               break;
         }
   }

   public final void resize( final int newWidth, final int newHeight ) {
      super.resize(newWidth, newHeight);
      this.calendarView.setSizeIfUnlocked(newWidth, newHeight - this.titleHeight);
   }
}

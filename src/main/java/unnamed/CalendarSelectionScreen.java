/*
 * Lets the user pick which calendars are shown, with one panel and check box per entry of
 * CalendarService.calendars, each box first set from Settings.isCalendarVisible. The left command
 * saves a title and "1"/"0" flag pair for every calendar, clears the canvas's screen stack and
 * shows a confirmation popup.
 */
package unnamed;

import com.evdavia.pgt.core.GameCanvas;
import javax.microedition.lcdui.Canvas;

/**
 * Settings for selecting which calendar should
 * be displayed in the calendar view.
 */
public final class CalendarSelectionScreen extends AppScreen {
   private CalendarPanel[] calendarItems;
   private CheckBoxItem[] calendarChecks;

   public CalendarSelectionScreen() {
      super("Select calendars");
      this.cached = true;
      // Both arrays are indexed like CalendarService.calendars, so index i of each refers to the
      // same calendar when the settings are saved.
      this.calendarItems = new CalendarPanel[CalendarService.calendars.length];
      this.calendarChecks = new CheckBoxItem[CalendarService.calendars.length];

      for(int i = 0; i < CalendarService.calendars.length; ++i) {
         this.applyLayout(this.calendarItems[i] = new CalendarPanel(this.calendarChecks[i] = new CheckBoxItem(null), CalendarService.calendars[i], i));
         // Only the check box inside can take part in focus; the panel itself cannot.
         this.calendarItems[i].focusable = false;
         this.calendarChecks[i].setChecked(Settings.isCalendarVisible(CalendarService.calendars[i]));
      }

   }

   public final String[] getLeftCommands() {
      return new String[]{"Save settings"};
   }

   protected final void onCommand( final int commandType, final int commandNumber ) {
      if(commandType == Canvas.LEFT) {
         try {
            String[][] settings = new String[CalendarService.calendars.length][2];

            for(int i = 0; i < CalendarService.calendars.length; ++i) {
               settings[i] = new String[]{CalendarService.calendars[i].title, this.calendarChecks[i].isChecked()?"1":"0"};
            }

            Settings.saveCalendars(settings);
            // Runs only after saveCalendars returns; if saving throws, the catch shows the error
            // text and the screen stack is left as it was.
            GameCanvas.current.clearScreens();
            CalendarsSavedDialog dialog = new CalendarsSavedDialog(this, "Settings saved", "The selected calendars were correctly saved.");
            this.showPopup(dialog);
         } catch (Exception e) {
            this.showError((new StringBuffer("Error while saving calendar settings: ")).append(e.toString()).toString());
         }

      } else {
         super.onCommand(commandType, commandNumber);
      }
   }

   public final boolean handleKeyEvent( final int keyEventId, final int keyCode ) {
      return super.handleKeyEvent(keyEventId, keyCode);
   }
}

/*
 * Search form: a query field prefilled with the last query, a date-filter checkbox, and a from/to
 * date form that starts hidden. Search stores the query, clears the screen stack and opens a
 * CalendarScreen with the query and an optional date-range suffix.
 */
package unnamed;

import java.util.Date;
import javax.microedition.lcdui.Canvas;

import com.evdavia.pgt.core.GameCanvas;

public final class SearchScreen extends AppScreen {
   private TextInputField searchField;
   private CheckBoxItem filterDates;
   private DateTimePicker fromDate;
   private DateTimePicker toDate;
   Container dateForm;
   /**
    * Being static, the query outlives each screen instance, so the next SearchScreen opens with it
    * filled in.
    */
   private static String lastQuery = "";

   public SearchScreen() {
      super("Search");
      this.applyLayout(this.searchField = new TextInputField("Search text:", lastQuery, 255, 0));
      this.applyLayout(this.filterDates = new DateFilterCheckBox(this, "Filter dates?"));
      Date now = new Date();
      // Both pickers start at the current moment.
      this.dateForm = new Container();
      this.dateForm.add(SlideTransition.createTextItem("From date", "subtitle", false));
      this.dateForm.add(this.fromDate = new DateTimePicker(now));
      this.dateForm.add(SlideTransition.createTextItem("To date", "subtitle", false));
      this.dateForm.add(this.toDate = new DateTimePicker(now));
      // A disabled form is not painted and reports zero size, so it takes no space until it is
      // enabled again.
      this.dateForm.setEnabled(false);
      this.applyLayout(this.dateForm);
   }

   public final String[] getLeftCommands() {
      return new String[]{"Search"};
   }

   protected final void onCommand(int menu, int item) {
      if(menu == Canvas.LEFT) {
         // The screen is marked cached, and the stack is cleared before the results screen opens.
         this.cached = true;
         GameCanvas.current.clearScreens();
         lastQuery = this.searchField.getValue();
         // With dates filtered, "&start-min=...&start-max=..." is appended with both dates in ISO
         // form, URL-encoded as the day view's are. Otherwise nothing is added.
         this.openScreenWithTransition(new CalendarScreen(lastQuery, this.filterDates.isChecked()?(new StringBuffer("&start-min=")).append(HttpRequest.urlEncode(DateFormatter.formatIsoDateTime(this.fromDate.calendar, false))).append("&start-max=").append(HttpRequest.urlEncode(DateFormatter.formatIsoDateTime(this.toDate.calendar, false))).toString():""), -1000);
      }

      super.onCommand(menu, item);
   }
}

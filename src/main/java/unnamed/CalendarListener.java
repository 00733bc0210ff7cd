/*
 * Receives a Calendar whenever a chosen date changes; DateTimePicker implements it to copy the
 * year, month and day.
 */
package unnamed;

import java.util.Calendar;

public interface CalendarListener {
	public void onCalendarChanged(Calendar cal);
}

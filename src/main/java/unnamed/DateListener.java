/*
 * Reacts to a date change by clearing the canvas's screen stack and opening a new CalendarScreen
 * for that date.
 */
package unnamed;

import com.evdavia.pgt.core.GameCanvas;

import java.util.Calendar;

final class DateListener implements CalendarListener
{
	private CalendarScreen owner = null;

	DateListener(CalendarScreen screen) { owner = screen; }

	public final void onCalendarChanged(Calendar newValue) 
	{ 
		GameCanvas.current.clearScreens();
		owner.openScreen(new CalendarScreen(newValue));
	}
}

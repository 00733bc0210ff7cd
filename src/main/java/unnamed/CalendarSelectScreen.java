/*
 * Lists every calendar as a row with a checkbox, pre-checked from the saved visibility setting,
 * and saves the checked states on command. rows and checkBoxes run parallel to
 * CalendarRequests.calendars, so index i in all three is the same calendar.
 */
package unnamed;

public final class CalendarSelectScreen extends AppScreen {
	public EventForm[] rows;
	public CheckBoxItem[] checkBoxes;
	
	public CalendarSelectScreen() {
		super("Select calendars");
		selectable = true;
		
		rows = new EventForm[CalendarRequests.calendars.length];
		checkBoxes = new CheckBoxItem[CalendarRequests.calendars.length];
		for(int i=0; i<CalendarRequests.calendars.length; ++i) {
			addItem(rows[i] = new EventForm(checkBoxes[i] = new CheckBoxItem(null), CalendarRequests.calendars[i], i));
			rows[i].focused = false;
			checkBoxes[i].setChecked(Settings.isCalendarVisible(CalendarRequests.calendars[i]));
		}
	}
	
	public final String[] getMenuItems() {
		return new String[]{ "Save settings" };
	}
	
	public final void onCommand(int c, int type) {
		// Command 2 saves. Each pair holds a calendar name and "1" if checked or "0" if not, so
		// two calendars with only the first checked give {{name0,"1"},{name1,"0"}}.
		if(c == 2) {
			try {
				String[][] newCalendars = new String[CalendarRequests.calendars.length][2];
				for(int i=0; i<CalendarRequests.calendars.length; ++i)
					newCalendars[i] = new String[]{ CalendarRequests.calendars[i].name, (checkBoxes[i].checked ? "1" : "0") };
				Settings.saveCalendars(newCalendars);
				
				// The screen goes back before the confirmation appears. Pressing Ok closes the
				// dialog and then opens CalendarEventsScreen with a delay of 5.
				GameScreen.navigator.back();
				showDialog(new MessageScreen("Settings saved", "The selected calendars were correctly saved.") {
					public final void onOk() {
						super.onOk();
						navigateDelayed(new CalendarEventsScreen(), 5);
					}
				});
			} catch(Exception e) {
				showError("Error while saving calendar settings: " + e.toString());
			}
		} else
			super.onCommand(c, type);
	}

	public final boolean handleKey(int key, int repeatCount) {
		return super.handleKey(key, repeatCount);
	}
}

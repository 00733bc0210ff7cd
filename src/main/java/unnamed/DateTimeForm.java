/*
 * Lays out a date field, a 4x1 spacer and a time picker in a row. All three work on one shared
 * Calendar. Activating the date field opens a DatePickerScreen, and the picked date comes back
 * through onDateSelected, which copies year, month and day into the calendar. The time picker
 * writes hour and minute into it when all-day is switched off. getDateText formats the shared
 * calendar in ISO form.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class DateTimeForm extends LayoutContainer implements DateSelectionListener {
    public Calendar calendar = null;
    public DateSelectionListener listener = null;
    public TextField dateField;
    public TimePicker timePicker;

    public DateTimeForm(Date date) {
        super(1);
        calendar = DateFormatter.toCalendar(date);
        listener = this;
        dateField = new TextField(DateFormatter.formatDate(calendar));
        dateField.title = "field";
        dateField.lines = 1;
        dateField.focused = true;
        dateField.dirty = false;
        add(dateField);
        dateField.commandTarget = new ScreenLink() {
            public final Screen createScreen() {
                // calendar and listener are read when the screen is created, not when the link is
                // built, so a calendar swapped in later by setCalendar is used.
                return new DatePickerScreen(calendar.getTime(), listener); 
            } 
        };

        add(new ColorBox(4, 1));
        timePicker = new TimePicker(calendar) {
            public final void onAllDayChanged(boolean allDay) {
                super.onAllDayChanged(allDay);
                if (!allDay) { 
                    // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE. The picked
                    // time is copied only when leaving all-day mode.
                    calendar.set(11, pickedTime.get(11)); 
                    calendar.set(12, pickedTime.get(12)); 
                }
            }
        };

        add(timePicker);
    }
    
    public final void setAllDay(boolean value) {
        timePicker.setAllDay(value);
    }

    public final String getDateText(boolean dateOnly) {
        return DateFormatter.formatIsoDate(calendar, dateOnly);
    }

    public final void onDateSelected(Calendar date) {
        // Fields 1, 5 and 2 are YEAR, DAY_OF_MONTH and MONTH. The time of day in the shared
        // calendar is left unchanged.
        calendar.set(1, date.get(1));
        calendar.set(5, date.get(5));
        calendar.set(2, date.get(2));
        dateField.setText(DateFormatter.formatDate(calendar));
        GameScreen.current.refresh();
    }

    public final void setCalendar(Calendar cal) {
        calendar = cal;
        dateField.setText(DateFormatter.formatDate(calendar));
        // The time picker is given the same instance, so the date and time parts keep editing one
        // object.
        timePicker.setCalendar(calendar);
    }
}

package unnamed;

import java.util.Calendar;

/**
 * Time field for a DateTimePicker. When it loses active state it copies its hour and minute into
 * the owner's calendar and leaves the other fields unchanged.
 */
final class TimeEditHandler extends TimeField {
    private DateTimePicker owner;

    TimeEditHandler(DateTimePicker dateField2, Calendar cal) {
        super(cal);
        owner = dateField2;
    }

    public final void setActive(boolean b) {
        super.setActive(b);
        if (!b) {
            owner.calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            owner.calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        }
    }
}

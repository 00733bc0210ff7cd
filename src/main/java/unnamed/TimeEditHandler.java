package unnamed;

import java.util.Calendar;

final class TimeEditHandler extends DateTimeField {
    private DateField2 owner;

    TimeEditHandler(DateField2 dateField2, Calendar cal) {
        super(cal);
        owner = dateField2;
    }

    /**
     * Copies only hour of day (11) and minute (12) into the owner when editing ends, so the
     * owner's date part is kept.
     */
    public final void setActive(boolean b) {
        super.setActive(b);
        if (!b) {
            owner.calendar.set(11, calendar.get(11));
            owner.calendar.set(12, calendar.get(12));
        }
    }
}

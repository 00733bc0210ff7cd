package unnamed;

import com.evdavia.pgt.core.Screen;

/**
 * Opens a date picker seeded with the owner's calendar time, reporting to the owner's date
 * listener. A new screen is built on each call.
 */
final class PickDateTask extends ActionTask {
    private DateTimePicker owner;

    PickDateTask(DateTimePicker dateField2) {
        owner = dateField2;
    }

    public final Screen getTarget() {
        return new DatePickerScreen(owner.calendar.getTime(), owner.dateListener);
    }
}

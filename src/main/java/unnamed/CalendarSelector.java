package unnamed;

/**
 * Choice of the calendar a new event is saved to.
 */
final class CalendarSelector extends ChoiceGroup {
	CalendarSelector(EventEditScreen owner, String label, String[] calendarNames) {
		super(label, calendarNames);
	}
}

package unnamed;

/**
 * The name and event count shown in a calendar's header panel.
 */
final class CalendarTextItem extends TextItem {
	CalendarTextItem(CalendarPanel panel, String text) {
		super(text);
	}
}

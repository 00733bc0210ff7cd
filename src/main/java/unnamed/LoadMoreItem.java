/*
 * Text item carrying the calendar index whose further events it requests.
 */
package unnamed;

public final class LoadMoreItem extends TextItem {
	public int index;

	public LoadMoreItem(final CalendarEventsScreen screen, final String text, final int index) {
		super(text);
		this.index = index;
	}

}

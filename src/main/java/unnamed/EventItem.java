/*
 * One row in an event list. Its text is a time label followed by the event title, or "(No title)"
 * when the title is empty. paintContent draws the normal text first, then covers the label part
 * with a box in the calendar's color and redraws the time in white on top.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class EventItem extends TextItem {
	public CalendarEvent entry = null;
	public String timeLabel;
	public EventItem(CalendarEvent calendarEntry, int index, Calendar day) {
        super(formatTimeLabel(calendarEntry, day) + " "
			+ (calendarEntry.title.length() > 0 ? calendarEntry.title : "(No title)" ) );
		// The label is kept in its own field so paintContent can measure it and redraw it.
		timeLabel = formatTimeLabel(calendarEntry, day);
		entry = calendarEntry;

		label = "entryI";
		focusable = true;
	}

	public void paintContent(Graphics graphics) {
		super.paintContent(graphics);
        FontMetrics textMetrics = getFontMetrics();
		//draw color for event
		graphics.setColor(entry.calendar.color);
		// The colored box covers exactly the label's width at one line's height.
		graphics.fillRect(0, 0, textMetrics.stringWidth(timeLabel), textMetrics.getHeight());
		//draw time
		graphics.setColor(0xFFFFFF);
		textMetrics.drawString(graphics, timeLabel, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * If the event starts on the given day, the label is its start time. If it ends that day, the
	 * label is "To" plus the end time. Otherwise it is "All day".
	 */
	private static String formatTimeLabel(CalendarEvent calendarEntry, Calendar day) {
		if (calendarEntry.startTime.isSameDay(day)) {
			return calendarEntry.startTime.getTimeText();
		} else if (calendarEntry.endTime.isSameDay(day)) {
			return "To " + calendarEntry.endTime.getTimeText();
		} else {
			return "All day";
		}
	}
}

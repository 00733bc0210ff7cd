/*
 * Background task that requests one calendar's events for a day and a name query, then parses the
 * returned feed into that calendar's info. When more are being loaded, the request starts after
 * the events already held, and the flag is passed on to the parser.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

public final class CalendarSyncAction extends BackgroundAction {
	private CalendarInfo calendarInfo;
	private Calendar day;
	private String query;
	private boolean loadMore;

	public CalendarSyncAction(CalendarInfo calendarInfo, Calendar cal, String nameFilter, boolean batchLoad) {
		this.calendarInfo = calendarInfo;
		day = cal;
		// A copy: eventsRequest sets its hours on the loader thread while the day view may move the date.
		if (cal != null) {
			day = Calendar.getInstance();
			day.setTime(cal.getTime());
		}
		query = nameFilter;
		loadMore = batchLoad;
	}
	protected final void execute() throws IOException, XmlPullParserException {
		// Example: with 20 events loaded and loadMore set, the start index is 21; otherwise it is
		// 1.
		AuthenticatedConnection request=
		CalendarService.eventsRequest(calendarInfo,day,query, loadMore&& calendarInfo.events!=null ?calendarInfo.events.length+1 :1 );
		byte[] feed= request.send();

		FeedParser.parseEvents(calendarInfo, feed, loadMore);
	}
}

package unnamed;

import java.io.IOException;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

public final class CalendarSyncAction extends BackgroundAction {
	private EventData session;
	private Calendar calendar;
	private String name;
	private boolean hasPayload;

	public CalendarSyncAction(EventData calendarInfo, Calendar cal, String nameFilter, boolean batchLoad) {
		this.session = calendarInfo;
		calendar = cal;
		// A copy: eventsRequest sets its hours on the loader thread while the day view may move the date.
		if (cal != null) {
			calendar = Calendar.getInstance();
			calendar.setTime(cal.getTime());
		}
		name = nameFilter;
		hasPayload = batchLoad;
	}
	protected final void execute() throws IOException, XmlPullParserException {
		// With batch loading and ten events already held, the last argument is 11; without events
		// or batch loading it is 1.
		AuthenticatedConnection request=
		CalendarService.eventsRequest(session,calendar,name, hasPayload&& session.events!=null ?session.events.length+1 :1 );
		byte[] feed= request.send();

		// The batch flag is passed on so the parser knows how this response was requested.
		FeedParser.parseEvents(session, feed, hasPayload);
	}
}

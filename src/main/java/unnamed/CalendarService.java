/*
 * Static helpers that build authenticated Google Calendar feed requests, plus the shared list of
 * calendars loaded at startup. LoadingScreen fills calendars from the all-calendars feed.
 * findCalendar and writableCalendarNames index the array directly, so they need that load to have
 * finished first. The events, comments, save and delete helpers only build request objects from
 * URLs that FeedParser took out of the feeds, and the caller starts them.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

public final class CalendarService {
    /**
     * Stays null until LoadingScreen stores the result of FeedParser.parseCalendars.
     */
    public static CalendarInfo[] calendars;

    static {
        calendars = null;
    }

    public static AuthenticatedConnection allCalendarsRequest() {
        return AccountManager.getInstance().createRequest("http://www.google.com/calendar/feeds/default/allcalendars/full");
    }

    /**
     * Matches on the calendar title. Returns the first match, or null.
     */
    public static CalendarInfo findCalendar(String title) {
        // The first exact title match wins, so when two calendars share a title the later one is
        // never returned.
        for (int i = 0; i < calendars.length; i++) {
            if (calendars[i].title.compareTo(title) == 0)
                return calendars[i];
        }

        return null;
    }

    public static String[] writableCalendarNames() {
        Vector entries = new Vector();

        for (int i = 0; i < calendars.length; i++) {
            // owner is true for the owner, root and editor access levels, so read-only calendars
            // are left out of the returned names.
            if (calendars[i].owner)
                entries.addElement(calendars[i].title);
        }
        String[] list = new String[entries.size()];
        entries.copyInto(list);
        return list;
    }

    /**
     * Returns null if serialising the entry or creating the request throws, so callers must check
     * before starting it.
     */
    public static AuthenticatedUploadRequest saveEntry(CalendarInfo calendar, CalendarEvent entry) {
        try {
            byte[] entryXml = entry.toXml();

            return AccountManager.getInstance().createUploadRequest(calendar.feedUrl, entryXml);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AuthenticatedConnection commentsRequest(CalendarEvent event) {
        return AccountManager.getInstance().createRequest(event.commentsUrl);
    }

    public static AuthenticatedUploadRequest deleteEntry(CalendarEvent entry) {
        // The request goes to the entry's edit link. The body is empty, and the POST is marked as a
        // DELETE by the method override header.
        AuthenticatedUploadRequest request = AccountManager.getInstance().createUploadRequest(entry.editUrl, new byte[0]);
        request.methodOverride = "DELETE";
        return request;
    }

    public static AuthenticatedConnection eventsRequest(CalendarInfo calendar, Calendar selectedDate, String urlQuery, int sequence) {
        String dateQuery = "";
        if (selectedDate != null) {
            // The caller's Calendar is set to 00:00:00, then 23:59:59, for the day window and
            // restored afterwards. Milliseconds are untouched.
            int oldHours = selectedDate.get(Calendar.HOUR_OF_DAY);
            int oldMins = selectedDate.get(Calendar.MINUTE);
            int oldSecs = selectedDate.get(Calendar.SECOND);
            selectedDate.set(Calendar.HOUR_OF_DAY, 0);
            selectedDate.set(Calendar.MINUTE, 0);
            selectedDate.set(Calendar.SECOND, 0);
            String strStartMin = DateFormatter.formatIsoDateTime(selectedDate, false);
            selectedDate.set(Calendar.HOUR_OF_DAY, 23);
            selectedDate.set(Calendar.MINUTE, 59);
            selectedDate.set(Calendar.SECOND, 59);
            String strStartMax = DateFormatter.formatIsoDateTime(selectedDate, false);
            selectedDate.set(Calendar.HOUR_OF_DAY, oldHours);
            selectedDate.set(Calendar.MINUTE, oldMins);
            selectedDate.set(Calendar.SECOND, oldSecs);
            // Both bounds are URL-encoded so that characters of the ISO date-time text such as ':'
            // reach the server intact.
            dateQuery = new StringBuffer(String.valueOf(dateQuery)).append("&start-min=").append(HttpRequest.urlEncode(strStartMin)).append("&start-max=").append(HttpRequest.urlEncode(strStartMax)).toString();
        }

        if (urlQuery != null) {
            // urlQuery is appended as given, so the caller must supply it already URL-encoded.
            dateQuery = new StringBuffer(String.valueOf(dateQuery)).append("&q=").append(urlQuery).toString();
        }

        // sequence becomes start-index for paging. For example, with maxResults 25, sequence 26
        // and no date or query, the URL is feedUrl +
        // "?max-results=25&start-index=26&sortorder=a&singleevents=true&orderby=starttime&".
        String fullUrl = new StringBuffer(String.valueOf(calendar.feedUrl)).append("?max-results=").append(Settings.maxResults).append("&start-index=").append(sequence).append("&sortorder=a&singleevents=true&orderby=starttime&").append(dateQuery).toString();

        return AccountManager.getInstance().createRequest(fullUrl);
    }
}

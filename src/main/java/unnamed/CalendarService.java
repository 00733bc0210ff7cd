package unnamed;

import java.util.Calendar;
import java.util.Vector;

public final class CalendarService {
    /**
     * Stays null until LoadingScreen stores the parsed feed. The lookups below throw
     * NullPointerException before then.
     */
    public static EventData[] calendars;

    static {
        calendars = null;
    }

    public static AuthenticatedConnection allCalendarsRequest() {
        return AccountManager.getInstance().createRequest("http://www.google.com/calendar/feeds/default/allcalendars/full");
    }

    /**
     * Matches on description, which holds the calendar title. Returns the first match, or null.
     */
    public static EventData findCalendar(String calendarId) {
        for (int i = 0; i < calendars.length; i++) {
            if (calendars[i].description.compareTo(calendarId) == 0)
                return calendars[i];
        }

        return null;
    }

    /**
     * Titles of calendars whose access level allows writing, in feed order.
     */
    public static String[] writableCalendarNames() {
        Vector entries = new Vector();

        for (int i = 0; i < calendars.length; i++) {
            if (calendars[i].owner)
                entries.addElement(calendars[i].description);
        }
        String[] list = new String[entries.size()];
        entries.copyInto(list);
        return list;
    }

    /**
     * Uploads to the calendar's location. Any exception is printed and null is returned instead of
     * a request.
     */
    public static AuthenticatedUploadRequest saveEntry(EventData calendar, EventXmlBuilder entry) {
        try {
            byte[] entryXml = entry.toXml();

            new StringBuffer("ENTRY2: ").append(new String(entryXml, 0, entryXml.length)).toString();

            return AccountManager.getInstance().createUploadRequest(calendar.location, entryXml);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AuthenticatedConnection commentsRequest(EventXmlBuilder event) {
        return AccountManager.getInstance().createRequest(event.recurrence);
    }

    public static AuthenticatedUploadRequest deleteEntry(EventXmlBuilder entry) {
        new StringBuffer("EDIT URL: ").append(entry.organizer).toString();

        // organizer holds the entry's edit link. The body is empty, and the POST is marked as a
        // DELETE by the method override header.
        AuthenticatedUploadRequest request = AccountManager.getInstance().createUploadRequest(entry.organizer, new byte[0]);
        request.methodOverride = "DELETE";
        return request;
    }

    public static AuthenticatedConnection eventsRequest(EventData calendar, Calendar selectedDate, String urlQuery, int sequence) {
        String dateQuery = "";
        if (selectedDate != null) {
            // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. The caller's Calendar is
            // set to 00:00:00, then 23:59:59, for the day window and restored afterwards.
            // Milliseconds are untouched.
            int oldHours = selectedDate.get(11);
            int oldMins = selectedDate.get(12);
            int oldSecs = selectedDate.get(13);
            selectedDate.set(11, 0);
            selectedDate.set(12, 0);
            selectedDate.set(13, 0);
            String strStartMin = DateFormatter.formatIsoDateTime(selectedDate, false);
            selectedDate.set(11, 23);
            selectedDate.set(12, 59);
            selectedDate.set(13, 59);
            String strStartMax = DateFormatter.formatIsoDateTime(selectedDate, false);
            selectedDate.set(11, oldHours);
            selectedDate.set(12, oldMins);
            selectedDate.set(13, oldSecs);
            dateQuery = new StringBuffer(String.valueOf(dateQuery)).append("&start-min=").append(HttpRequest.urlEncode(strStartMin)).append("&start-max=").append(HttpRequest.urlEncode(strStartMax)).toString();
        }

        // urlQuery is appended as given, without encoding.
        if (urlQuery != null) {
            dateQuery = new StringBuffer(String.valueOf(dateQuery)).append("&q=").append(urlQuery).toString();
        }

        // sequence becomes start-index, and Settings.maxResults sets the page size.
        String fullUrl = new StringBuffer(String.valueOf(calendar.location)).append("?max-results=").append(Settings.maxResults).append("&start-index=").append(sequence).append("&sortorder=a&singleevents=true&orderby=starttime&").append(dateQuery).toString();

        return AccountManager.getInstance().createRequest(fullUrl);
    }
}

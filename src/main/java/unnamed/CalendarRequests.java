/*
 * Builds the feed requests for calendars, entries and events through the UserAccount singleton,
 * which makes GETs and POSTs. It also keeps the known calendars in the static calendars array.
 * findCalendar and getSelectedCalendarNames walk that array directly, so it must be assigned
 * before either one is called.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

public final class CalendarRequests {

	public static CalendarInfo[] calendars = null;

	public static AuthenticatedRequest allCalendarsRequest() {
		return UserAccount.getInstance().newRequest("https://www.google.com/calendar/feeds/default/allcalendars/full");
	}

	public static CalendarInfo findCalendar(String name) {
		for (int i = 0; i < calendars.length; i++) {
			// The name must match exactly and is case-sensitive. The first match in array order is
			// returned, and null means no calendar has that name.
			if (calendars[i].name.compareTo(name) == 0) {
				return calendars[i];
			}
		}

		return null;
	}

	public static String[] getSelectedCalendarNames() {
		Vector selectedCalendars = new Vector();

		for (int i = 0; i < calendars.length; ++i) {
			if (calendars[i].selected) {
				selectedCalendars.addElement(calendars[i].name);
			}
		}

		// Names are copied in the same order as the calendars array.
		String[] names = new String[selectedCalendars.size()];
		selectedCalendars.copyInto(names);

		return names;
	}

	public static AtomRequest updateEntry(CalendarInfo calendar, CalendarEntry entry) {

		try {
			byte[] data = entry.toBytes();
			String trace = "ENTRY2: " + new String(data, 0, data.length);
			// If toBytes or newPost throws, the error is printed and null is returned, so callers
			// get null instead of an exception.
			return UserAccount.getInstance().newPost(calendar.url, data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static AuthenticatedRequest entryRequest(CalendarEntry entry) {
		// The URL requested is whatever the entry's recurrence field holds.
		return UserAccount.getInstance().newRequest(entry.recurrence);
	}

	public static AtomRequest deleteEntry(CalendarEntry entry) {
		String trace = "EDIT URL: " + entry.notes;
		AtomRequest deleteRequest = UserAccount.getInstance()
				.newPost(entry.notes, new byte[0]);
		deleteRequest.methodOverride = "DELETE";
		return deleteRequest;
	}

	public static AuthenticatedRequest eventsRequest(CalendarInfo selectedCalendar, Calendar cal, String term, int startIndex) {
		String filter = "";
		String start = null;
		String end = null;

		// The request covers only the day of cal, from 00:00:00 to 23:59:59. The hour, minute and
		// second are saved first and restored afterwards, so the caller's Calendar keeps its time
		// of day. For example, 14:30:15 is bounded to that day's 00:00:00–23:59:59 and then set
		// back to 14:30:15.
		if (cal != null) {
			int hh = cal.get(Calendar.HOUR_OF_DAY);
			int mm = cal.get(Calendar.MINUTE);
			int ss = cal.get(Calendar.SECOND);

			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			start = DateFormatter.formatIsoDate(cal, false);

			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			end = DateFormatter.formatIsoDate(cal, false);

			cal.set(Calendar.HOUR_OF_DAY, hh);
			cal.set(Calendar.MINUTE, mm);
			cal.set(Calendar.SECOND, ss);

			filter += "&start-min=" + UrlEncoder.encode(start) + "&start-max="
					+ UrlEncoder.encode(end);
		}
		if (term != null) {
			filter += "&q=" + term;
		}

		// Results come one page at a time, Settings.maxResults per page starting at startIndex,
		// sorted ascending by start time.
		String eventsUrl = selectedCalendar.url + "?max-results=" + Settings.maxResults + "&start-index=" + startIndex + "&sortorder=a&orderby=starttime&" + filter;

		return UserAccount.getInstance().newRequest(eventsUrl);
	}
}

package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class EventTime {
	public Calendar time;
	public String text= null;
	public boolean allDay= false;
	public EventTime() {
		time= Calendar.getInstance();
	}

	/**
	 * All-day events show only the date.
	 */
	public final String toDisplayString() {
		return new StringBuffer(String.valueOf(DateFormatter.formatDate(time))).append(allDay ? "" :  new StringBuffer(" ").append(DateFormatter.formatTime(time)).toString()).toString();
	}
	public final String getTimeText() {
		return allDay ? "All day" : DateFormatter.formatTime(time);
	}
	public final boolean isSameDay(Calendar cal) {
		// Compares calendar fields, not instants, so time of day is ignored.
		return (time.get(Calendar.DAY_OF_MONTH)==cal.get(Calendar.DAY_OF_MONTH)&&time.get(Calendar.YEAR)==cal.get(Calendar.YEAR ) &&time.get(Calendar.MONTH)==cal.get(Calendar.MONTH)) ;
	}
	public final boolean isSameDay(EventTime et) {
		return isSameDay(et.time);
	}


	/**
	 * @param s either a date only (all day event)
	 * or a date plus time, optionally followed by a utc offset
	 */
	public static EventTime parse(String s) {
		EventTime et= new EventTime();
		et.text= s;

		// calendar from RFC 3339
		et.time.set(Calendar.YEAR, Integer.parseInt(s.substring(0, 4)) );
		// Fixed positions: yyyy-MM-dd, then HH:mm:ss from position 11. Calendar months are
		// zero-based.
		et.time.set(Calendar.MONTH, Integer.parseInt(s.substring(5,7))-1);
		et.time.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(8,10)));
		et.time.set(Calendar.MILLISECOND, 0);


		// A date-only string throws on the time substrings and marks the event all day.
		try {
			et.time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s.substring(11, 13)));
			et.time.set(Calendar.MINUTE, Integer.parseInt(s.substring(14, 16)));
			et.time.set(Calendar.SECOND, Integer.parseInt(s.substring(17, 19)));

			if(!Settings.noTimeZone) {
				try {
					// shift from the given utc offset to the configured one
					{int of=0;
					 char ofs;
					 // The sign is expected at position 23, after three fraction digits:
					 // 2010-05-01T10:00:00.000+02:00. Any other character there means an offset of
					 // zero.
					 if((ofs= (s.charAt(23))) =='+' ||ofs=='-') {
						 // +02:30 gives (2*60+30)*60*1000 = 9000000 ms.
						 of  =( Integer.parseInt( s.substring(24, 26  ) )*60+
							    Integer.parseInt( s.substring(27, 29  ) ))*60*1000;
						 if(ofs=='-') of=-of;
					 }


					 // Shift by the configured offset minus the string's own offset.
					 int local= Settings.timeZoneOffset- of;

					 Date date = et.time.getTime();
					 date = new Date(date.getTime()+ local);
					 et.time.setTime(date);}
				} catch (Exception encodingDisabled) {}
			}
		} catch (Exception allday) {
			et.allDay= true;
			// A date only starts at midnight, not at the time of day the Calendar was made.
			et.time.set(Calendar.HOUR_OF_DAY, 0);
			et.time.set(Calendar.MINUTE, 0);
			et.time.set(Calendar.SECOND, 0);
		}
		return et;
	}

}

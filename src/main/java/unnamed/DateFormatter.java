package unnamed;

import java.util.Calendar;

/**
 * General utility class.
 */
public class DateFormatter {
	public int top;
	public int width;
	public int color;
	public int left;
	public int bottom;
	public int right;

	/**
	 * Creates an empty instance.
	 */
	public DateFormatter() {
		/* No initialization */
	}
	
    /**
     * Creates a border of one width on every side; the third value is not used.
     * 
     * @param width the border width
     * @param color the border colour
     */
    public DateFormatter(int width, int color, int unused) {
    	this.width = width;
    	this.color = color;
    	
    	this.right = width;
    	this.top = width;
    	this.left = width;
        this.bottom = width;
    }
    
    /**
     * Formats a date as local datetime.
     */
    public static String formatDate(Calendar d) {
    	// dateOrder 1 gives MM/DD/YYYY, 2 gives YYYY/MM/DD, and any other value DD/MM/YYYY.
    	// Calendar.MONTH is zero-based, hence the +1.
    	final int order = Settings.dateOrder;

        switch(order) {
        case 1:
        	return pad( d.get(Calendar.MONTH) + 1) + "/" +
        		   pad( d.get(Calendar.DATE) ) + "/" +
        		   d.get(Calendar.YEAR);
        case 2:
        	return d.get(Calendar.YEAR) + "/" +
        		   pad( d.get(Calendar.MONTH) + 1) + "/" +
        		   pad( d.get(Calendar.DATE) );
        default:
            return pad( d.get(Calendar.DATE) ) + "/" +
            	   pad( d.get(Calendar.MONTH) + 1) + "/" + 
            	   d.get(Calendar.YEAR);
        }
    }

    /**
     * Formats time values in hh:mm or hh:mm am/pm format depending on user settings.
     */
    public static String formatTime(Calendar t) {
        final int format = Settings.timeFormat;
        int clock;

        // timeFormat 1 gives 24-hour HH:MM. Any other value gives 12-hour output, e.g. 13:05
        // becomes "01:05 pm" and 00:30 becomes "12:30 am".
        switch(format) {
        case 1:
            return (pad( t.get(Calendar.HOUR_OF_DAY) ) + ":" +
            		pad( t.get(Calendar.MINUTE) ));

        default:
            // hour 0 is shown as 12
            clock = t.get(Calendar.HOUR);
            if(clock == 0)
            {
                    clock = 12;
            }
            return pad( clock ) +
                            ":" + pad( t.get(Calendar.MINUTE) ) +
                            (t.get(Calendar.AM_PM) == 0 ? " am" : " pm");
        }	
    }
    
    /**
     * Formats a datetime in RFC3339 format 
     */
    public static String formatIsoDateTime(Calendar date, boolean dateOnly) {
        // Seconds are followed by a fixed ".000", and the offset suffix is left off when
        // Settings.useUtc is set.
        return date.get(Calendar.YEAR) + "-" +
        	pad( date.get(Calendar.MONTH) + 1) + "-" +
        	pad( date.get(Calendar.DATE) ) +
        	
        	// skipped if we have a date only value
        	(dateOnly ? "" : 				
        		"T" + 
                pad( date.get(Calendar.HOUR_OF_DAY) ) + ":" +
            	pad( date.get(Calendar.MINUTE) ) + ":" +
            	pad( date.get(Calendar.SECOND) ) + 
            	".000" + 
            	(Settings.useUtc ? "" : Settings.utcSuffix)
            
            );
    }
    
    /**
     * Formats a UTC offset in milliseconds as a sign, hours and minutes, e.g. 3600000 gives
     * "+01:00" and -19800000 gives "-05:30".
     */
    public static String formatOffset(int millis) {
        int minutes = Math.abs(millis / 60000);
        return (millis < 0 ? "-" : "+") + pad(minutes / 60) + ":" + pad(minutes % 60);
    }

    /**
     * Left-pads zeroes to a value.
     */
    public static String pad(int v) {
        // Example: 7 gives "07", while 12 stays "12".
        return ((v < 10) ? "0" : "") + v;
    }
}

package unnamed;

/**
 * Describes a calendar together with its events.
 */
public final class CalendarInfo {

    public String id = null;
    public String title = null;

    /**
     * Starts at −1 and events stays null until they are assigned.
     */
    public int color = -1;
    /**
     * Whether the user may write to the calendar (owner, root or editor access).
     */
    public boolean owner = false;
    public int totalEvents = 0;
    
    public String feedUrl = null;
    
    public CalendarEvent[] events = null;
    
}

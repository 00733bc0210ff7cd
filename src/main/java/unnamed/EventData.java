package unnamed;

/**
 * Describes a calendar together with its events.
 */
public final class EventData {

    public String summary = null;
    public String description = null;

    /**
     * Starts at −1 and events stays null until they are assigned.
     */
    public int id = -1;
    /**
     * Whether the user may write to the calendar (owner, root or editor access).
     */
    public boolean owner = false;
    public int sequence = 0;
    
    public String location = null;
    
    public EventXmlBuilder[] events = null;
    
}

package unnamed;

/**
 * An object containing a string.
 */
public final class Attendee {
   /**
    * Current value.
    */
   public String name;
}

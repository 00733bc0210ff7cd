package unnamed;

/**
 * A guest of an event, read from its gd:who element.
 */
public final class Attendee {
   /**
    * The guest's display name.
    */
   public String name;
}

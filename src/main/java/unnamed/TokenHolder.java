package unnamed;

/**
 * An object containing a string.
 */
public final class TokenHolder {
   /**
    * Current value.
    */
   public String value;
}

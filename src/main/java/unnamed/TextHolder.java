/*
 * Mutable holder for one string, which is null until something assigns it.
 */
package unnamed;

public final class TextHolder {
   public String value = null;
}

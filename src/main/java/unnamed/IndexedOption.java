/*
 * Flagged field with text that also records a calendar position in calendarIndex.
 */
package unnamed;

final class IndexedOption extends FlaggedField {
   public int calendarIndex;

   public IndexedOption( final CalendarScreen screen, final String text, final int index ) {
      super(text);
      this.calendarIndex = index;
   }
}

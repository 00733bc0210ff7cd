package unnamed;

/**
 * Focusable text item that remembers the option index it was built with.
 */
final class OptionItem extends TextItem {
   public int index;

   public OptionItem( final CopyEventScreen screen, final String text, final int index ) {
      super(text);
      this.index = index;
      this.focusable = true;
      this.label = "option";
   }
}

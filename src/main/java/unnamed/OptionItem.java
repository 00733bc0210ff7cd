package unnamed;

/**
 * Focusable text item that remembers its owner and the option index it was built with.
 */
final class OptionItem extends TextItem {
   public int index;
   public Object owner;

   public OptionItem( final Object owner, final String text, final int index ) {
      super(text);
      this.owner = owner;
      this.index = index;
      this.focusable = true;
      this.label = "option";
   }
}

/*
 * Alert bound to a map screen: dismissing it runs the normal dismissal, then sends that screen
 * back.
 */
package unnamed;

final class MapErrorDialog extends AlertDialog {
   private MapScreen owner;

   MapErrorDialog( final MapScreen screen, final String title, final String message ) {
      super(title, message);
      this.owner = screen;
   }

   public final void onDismiss() {
      super.onDismiss();
      this.owner.goBack();
   }
}

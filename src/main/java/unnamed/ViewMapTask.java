/*
 * Opens a map screen on the location of the owner screen's event when the action runs.
 */
package unnamed;

import com.evdavia.pgt.core.Screen;

final class ViewMapTask extends ActionTask {
   private EventDetailScreen owner;

   ViewMapTask( final EventDetailScreen owner ) {
      this.owner = owner;
   }

   public final Screen getTarget() {
      return new MapScreen(this.owner.event.location);
   }
}

package unnamed;

import com.evdavia.pgt.core.Screen;

final class EventSource extends ActionTask {
   private EventDetailScreen owner;

   EventSource( final EventDetailScreen owner ) {
      this.owner = owner;
   }

   public final Screen getTarget() {
      return new MapScreen(this.owner.event.location);
   }
}

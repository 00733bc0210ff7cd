package unnamed;

import com.evdavia.pgt.core.Application;
import com.evdavia.pgt.core.Screen;
import javax.microedition.lcdui.Canvas;

/**
 * Used for opening a new screen when it is
 * activated. 
 */
public abstract class ActionTask extends Command {
   private int direction;

   /**
    * The default of 2 is passed unchanged to showScreenWithTransition on every execute.
    */
   public ActionTask() {
      this(Canvas.LEFT);
   }

   public ActionTask( final int direction ) {
      this.direction = direction;
   }

   /**
    * Shift canvas focus to the new screen obtained by
    * calling getTarget().
    */
   public final void execute() {
      // getTarget is called again on each execution, so each run may build a fresh screen.
      Application.getInstance().getCanvas().showScreenWithTransition(this.getTarget(), this.direction);
   }

   /**
    * Get the next screen to switch to.
    * @return The screen to switch to.
    */
   public abstract Screen getTarget();
}

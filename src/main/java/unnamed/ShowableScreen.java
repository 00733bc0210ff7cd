/*
 * Command whose execute calls createDisplayable and has the application show the result. The
 * Displayable comes from the subclass on every call.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

import javax.microedition.lcdui.Displayable;

public abstract class ShowableScreen extends Command {
   public final void execute() {
      Application.getInstance().showDisplayable(this.createDisplayable());
   }

   public abstract Displayable createDisplayable();
}

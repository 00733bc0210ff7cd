/*
 * Shows a screen by having the subclass build its Displayable and handing that to the application
 * display.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

import javax.microedition.lcdui.Displayable;

public abstract class DisplayableScreen extends ActionBase {

    public final void show() {
        Application.getInstance().setDisplay(createDisplayable());
    }

    public abstract Displayable createDisplayable();
}

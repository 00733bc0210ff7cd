/*
 * An action that builds a Screen on demand and passes it, with a mode, to the game screen's
 * navigateDelayed. Subclasses supply createScreen, and the default mode is 2. Because go calls
 * createScreen every time, each activation builds a new screen.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

public abstract class ScreenLink extends ActionBase {
    public int mode;
    
    public ScreenLink() {
        this(2);
    }
    
    public ScreenLink(int mode) {
        this.mode = mode;
    }
    
    public final void go() {
        Application.getInstance().gameScreen.navigateDelayed(createScreen(), mode);
    }
    public abstract Screen createScreen();
}

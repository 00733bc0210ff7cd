/*
 * Action task whose target clears every stacked screen and returns a fresh LoadingScreen.
 */
package unnamed;

import com.evdavia.pgt.core.GameCanvas;
import com.evdavia.pgt.core.Screen;

final class ReloadCalendarsTask extends ActionTask
{
	ReloadCalendarsTask(CalendarScreen screen) { }

	public final Screen getTarget() 
	{
		GameCanvas.current.clearScreens();
		return new LoadingScreen();
	}
}

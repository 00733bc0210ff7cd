/*
 * Action task built with -1000 passed to ActionTask; its target is always a fresh LoadingScreen.
 */
package unnamed;

import com.evdavia.pgt.core.Screen;

final class LoadCalendarsTask extends ActionTask {
	LoadCalendarsTask(SplashScreen splash, int operationType) {
		super(-1000);
	}
	public final Screen getTarget() {
		return new LoadingScreen();
	}
}

/*
 * Lays out a logo, a progress bar and a brand line, then does startup work on its own thread. That
 * work preloads images, loads settings and saved calendars, and applies the chosen font size. If a
 * remembered account is saved, a login request starts, and its success or error callback leads to
 * LoadingScreen or LoginScreen. Otherwise the thread waits until the bar has wrapped once and then
 * opens LoginScreen through onError.
 */
package unnamed;

import com.evdavia.pgt.core.GameCanvas;
import com.evdavia.pgt.core.Screen;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen implements ActionCallback, Runnable
{
	private GoogleLoginRequest loader;
	private ProgressBar progressBar;
	
	public SplashScreen()
	{
		cached = true;
		Image splash = ImageCache.getImage("title2");
		
		int progressBarHeight = 8;
		// Splits the leftover height into four gaps. For example, a 320-pixel screen and a
		// 120-pixel logo give (320-120-8-50)/4 = 35.
		int margins = (GameCanvas.current.getHeight() - splash.getHeight() - progressBarHeight - 50) / 4;
		UiComponent rootLayout = new ColorBox(10, margins);
		applyLayout(rootLayout);
		ImageItem logoItem = new ImageItem(splash);
		applyLayout(logoItem);
		applyLayout(new ColorBox(10, margins / 2));
		progressBar = new ProgressBar(118, progressBarHeight);
		applyLayout(progressBar);
		
		applyLayout(new ColorBox(10, margins));
		TextItem brandlabel = SlideTransition.createTextItem("by www.pocketsoft.example", "msg", false);
		applyLayout(brandlabel);
		new Thread(this).start();
	}
	
	public final void run()
	{
		try
		{
			ImageCache.preload(new String[]
			{
				"loader0", "loader1", "loader2", "loader3", "loader4", "loader5", "cal_little"
			}, new String[] {});
			Settings.loadSettings();
			Settings.loadCalendars();
			// Runs after loadSettings because initFonts reads Settings.fontIndex.
			Theme.initFonts();
			if (AccountManager.getInstance().loadAccount() && AccountManager.getInstance().rememberLogin)
			{
				// we have a saved account, so we automatically login
				loader = new GoogleLoginRequest(AccountManager.getInstance().getEmail(), AccountManager.getInstance().getPassword());
				loader.setListener(this);
				loader.start();
				// Returning here skips the wait and onError, leaving the login callbacks to pick
				// the next screen.
				return;
			}
		}
		catch (Exception e)
		{
			// Any startup failure falls through to the wait and then to the login screen.
			e.printStackTrace();
		}
		// wait until the progress bar has completed a cycle
		try
		{
			// Checks every 100 ms. cycles rises only as the bar paints, so the splash stays up for
			// at least one full bar cycle.
			while (progressBar.cycles == 0)
				synchronized (this)
				{
					wait(100);
				}
		}
		catch (Exception ex)
		{
			
		}
		onError();
	}
	
	public final void onSuccess()
	{
		openScreenWithTransition(new LoadingScreen(), -1000);
	}
	
	public final void onError()
	{
		openScreenWithTransition(new LoginScreen(new LoadCalendarsTask(this, -1000)), -1000);
	}
}

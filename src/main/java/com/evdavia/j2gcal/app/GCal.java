/*
 * Configures the calendar application on the shared framework: white background, a splash start
 * screen, the theme as style sheet, and soft key bar settings.
 */
package com.evdavia.j2gcal.app;

import com.evdavia.pgt.core.Application;
import com.evdavia.pgt.core.GameCanvas;
import com.evdavia.pgt.core.Screen;

import javax.microedition.lcdui.Command;

import unnamed.Background;
import unnamed.PlatformInfo;
import unnamed.StyleResolver;
import unnamed.SplashScreen;
import unnamed.Theme;

public class GCal extends Application {


	public static boolean updateChecked=false;

	@Override
	protected final Background createBackground() {
		return new Background(0xffffff);
	}

	protected final Screen createStartScreen() {
		return new SplashScreen();
	}

	/**
	 * super.init creates the canvas, so it must run before GameCanvas.current is used below;
	 * setting the font also sets the bar height.
	 */
	protected final void init() {
		super.init();
		GameCanvas.setFont(Theme.normalFont);
		GameCanvas.barColor=0xdddddd;
		GameCanvas.topMargin=0;

		PlatformInfo.detectWirelessMessaging();
		PlatformInfo.detectPlatform();

		// On RIM devices a Back command on the canvas pops the current screen.
		if (PlatformInfo.isRimPlatform()) {
			//setup back as menu option
			GameCanvas.current.addCommand(new Command("Back", Command.BACK,
					1));
			GameCanvas.current
					.setCommandListener(new BackCommandListener(this));
		}
	}

	protected final StyleResolver createStyleSheet() {
		return new Theme();
	}


}

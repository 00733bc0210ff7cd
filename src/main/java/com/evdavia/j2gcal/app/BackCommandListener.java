/*
 * Listens for canvas commands and answers every one by popping the current screen, which exits
 * when no screen is stacked.
 */
package com.evdavia.j2gcal.app;

import com.evdavia.pgt.core.GameCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class BackCommandListener implements CommandListener {

	BackCommandListener(GCal app) {

	}

	public final void commandAction(Command c, Displayable d) {
		GameCanvas.current.popScreen();
	}

}

/*
 * Base menu screen that gives its root panel a translucent grey bordered look and adds a
 * status-text overlay painted on top of the normal screen contents. The right soft key shows
 * "Back" or "Exit", and onCommand sends either one to goBack. The showError, showException and
 * showConfirm helpers all route to showMessage. The static versionCheck field is shared with
 * UpdateCheckCallback: while it is non-null, showStatus still sets inputEnabled but leaves the
 * overlay as it is.
 */
package unnamed;

import com.evdavia.pgt.core.MenuScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class AppScreen extends MenuScreen 
{
	private TextItem statusView = null;

	static String versionCheckUrl = "http://www.vendor.example/m/gcal/check_version.php?v=";
	protected static HttpAction versionCheck = null;

	public AppScreen(String title) 
	{ 
		if(title != null)
			setTitle(title); 

		getRootPanel().opaque = true;
		getRootPanel().alpha = 0x99;
		getRootPanel().borderWidth = 3;
		getRootPanel().backgroundColor = 0xcccccc;
	}

	public final void showPopup(MessagePopup popup) {
		popup.getChild(0).detach();

		super.showPopup(popup);

		// Centres the popup horizontally and sets it on the bottom edge; for example, a width of
		// 240 and a popup width of 200 give x = 20.
		popup.setPosition((width - popup.getViewWidth()) / 2, height - popup.getViewHeight());
	}

	/**
	 * Both labels sit at index 0, so onCommand handles "Back" and "Exit" the same way.
	 */
	public String[] getRightCommands() { return canvas.screens.size() > 0 ? new String[] { "Back" } : new String[] { "Exit" }; }

	protected void onCommand(int type, int index) 
	{
		// The right soft key: the command list returned by getRightCommands
		if(type == Canvas.RIGHT) {
			switch(index) {
			case 0:
				goBack();
				break;
			}
		}
	}

	public final void showStatus(String text) { showStatus(text, true); }

	public final void showStatus(String text, boolean enableInput)
	{
		inputEnabled = enableInput;

		// This runs after inputEnabled is set, so a pending version check still blocks or unblocks
		// input but keeps its own status text.
		if(versionCheck != null)
			return;

		if(text == null)
			statusView = null;
		else {
			statusView = new TextItem(text, false, true, 0, 0);
			statusView.label = "status";
			statusView.validate(width, height);
			// The overlay is anchored top-right, just inside the border and below the title bar.
			statusView.layout(width - getRootPanel().borderWidth, titleHeight, Graphics.TOP | Graphics.RIGHT);
		}

		// Marks the screen for repaint so the overlay change becomes visible.
		dirty = true;
	}

	protected final void showError(String message) { showMessage("Error", message); }

	protected final void showException(Exception e) {
		if(e == null) {
			showMessage("Error", "An unspecified error occurred");
			return;
		}

		// An ActionException shows only its message, while other exceptions use toString, which
		// includes the class name.
		if(e instanceof ActionException)
			showMessage("Error", "Error: " + e.getMessage());
		else
			showMessage("Error", "Exception: " + e.toString());
	}

	protected final void showConfirm(String message) { showMessage("Confirm", message); }

	public final void paint(Graphics g) 
	{
		super.paint(g);

		if(statusView != null)
			statusView.paint(g);
	}
}

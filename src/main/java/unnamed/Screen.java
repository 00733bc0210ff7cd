/*
 * Holds a screen's header, its scrolling content area and a stack of dialog layouts drawn over it.
 * Keys go first to the top dialog's soft keys, then to the focused widget, then to the top dialog
 * or the root area. ScrollPanel.current follows pushes and pops, so focus moves act in the topmost
 * panel. needsLayout is raised whenever the stack changes and is cleared by paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Screen {
	public static String defaultTitle = "title";
	public Widget header = null;
	public int headerHeight = 0;
	
	public int width = 0, height = 0;
	public boolean enabled = true;
	
	// content
	public ScrollPanel rootScroll = null;

	public boolean busy = false;
	public boolean selectable = false;
	// dialogs
	public Vector dialogStack = new Vector();
	// layout
	public static int padding = 4;
	// display
	public GameScreen display = null;
	
	public boolean needsLayout = true;
	public boolean refreshing = false;
	
	public final void addItem(Widget w) {
		getScrollArea().add(w);
	}
	
	public static boolean allowExit() {
		return true;
	}

	public final void refreshDisplay() {
		display.refresh();
	}
	
	public final void navigateDelayed(Screen next, int delay) {
		display.navigateDelayed(next, delay);
	}
	
	public final void navigateTo(Screen next) {
		display.navigateTo(next);
	}
	
	public final void showMessage(String title, String message) {
		showDialog(new MessageScreen(title, message));
	}
	
	public void showDialog(Layout l) {
		// The dialog is sized to the screen minus padding on each side, laid out, shrunk to its
		// content and centred 2 pixels high. On a 240-wide screen it gets 232 pixels, and if it
		// shrinks to 200 it sits at x = 20.
		l.setSize2(width - 2*padding, height - 2*padding);
		l.layoutContent();
		l.clampSize();
		l.setPosition((width - l.viewWidth) / 2, (height - l.viewHeight) / 2 - 2);
		ScrollPanel.current = l;
		dialogStack.addElement(l);
		needsLayout = true;
	}
	
	/**
	 * Created on first use. isIdle, handleKey and paint read rootScroll directly, so this must run
	 * before them.
	 */
	public final ScrollPanel getScrollArea() {
		if(rootScroll == null)
			rootScroll = new ScrollPanel();
		return rootScroll;
	}
	
	public final void setTitle(String text) {
		header = new MessageBox(text);
		header.title = Screen.defaultTitle;
		layoutItems();
	}
	
	public void setSize(int w, int h) {
		width = w; height = h;
		layoutItems();
	}
	
	/**
	 * current falls back to the dialog beneath or to the root area. With an empty stack this
	 * returns null and changes nothing.
	 */
	public final ScrollPanel popDialog() {
		if(dialogStack.size() > 0) {
			Layout dialog = (Layout)dialogStack.lastElement();
			dialogStack.removeElement(dialog);
			if(dialogStack.size() > 0)
				ScrollPanel.current = (Layout)dialogStack.lastElement();
			else
				ScrollPanel.current = getScrollArea();
			needsLayout = true;
			return dialog;
		}
		return null;
	}
	
	public final void layoutItems() {
		if(header != null) {
			header.validated = false;
			header.validate(width, 0);
			headerHeight = header.getHeight();
		}
		// The content gets the height left under the header: a 320-high screen with a 20-pixel
		// header leaves 300.
		getScrollArea().setSize2(width, getContentHeight());
	}
	
	public final int getContentHeight() {
		return height - headerHeight;
	}
	
	public final boolean isIdle() {
		return (needsLayout || !rootScroll.validated);
	}
	
	public final boolean isEmpty() {
		return (dialogStack.size() == 0);
	}
	
	public final Layout currentDialog() {
		return (Layout)dialogStack.lastElement();
	}
	
	public boolean handleKey(int keyCode, int event) {
		if(!enabled)
			return false;
		
		// An event of 0 means keyCode is itself the game action. An event equal to -keyCode
		// replaces keyCode with that negative value before the soft-key checks.
		int gameAction = event;
		if(event == 0)
			gameAction = keyCode;
		else if(event == -keyCode)
			keyCode = event;
		
		if(dialogStack.size() > 0) {
			Layout dialog = (Layout)dialogStack.lastElement();
			if(SoftKeys.isRightSoftKey(keyCode)) {
				dialog.onOk();
				return true;
			} else if(SoftKeys.isLeftSoftKey(keyCode)) {
				dialog.onCancel();
				return true;
			}
		}
		// When Widget.canFocus() is true, the key is consumed here without reaching the focused
		// item.
		if(ScrollPanel.current.focusedItem != null && (Widget.canFocus() || ScrollPanel.current.focusedItem.handleKey(gameAction)))
			return true;

		if(dialogStack.size() > 0) {
			ScrollPanel dialog = (ScrollPanel)dialogStack.lastElement();
			return dialog.handleKey(gameAction);
		}
		return rootScroll.handleKey(gameAction);
	}
	
	public final void paintHeader(Graphics g) {
		if(header != null)
			header.paintComponent(g);
		g.translate(0, headerHeight);
		rootScroll.paintComponent(g);
		g.translate(0, -headerHeight);
	}
	
	public void paint(Graphics g) {
		needsLayout = false;
		rootScroll.updateView();
		
		paintHeader(g);
		
		// Dialogs are painted in push order, so the newest one is on top.
		for(int i=0; i<dialogStack.size(); ++i)
			((ScrollPanel)dialogStack.elementAt(i)).paintComponent(g);
	}
	
	public final void scrollToFocus() {
		getScrollArea().ensureFocusVisible();
	}
	
	public void onShow() {}
	
	public String[] getMenuItems() {
		return null;
	}
	
	public String[] getSecondaryMenuItems() {
		return null;
	}
	
	public void onCommand(int c, int type) {}
	
	public void onEvent(int event, int x, int y) {}
	
	public String[] getOptions(int command, int event) {
		return null;
	}
}

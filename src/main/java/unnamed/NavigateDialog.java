/*
 * An alert that, once dismissed, has the options screen open a new calendar screen with a
 * rightward transition, then pops its own panel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

final class NavigateDialog extends AlertDialog
{
	private OptionsScreen owner;
	
	NavigateDialog(OptionsScreen optionsScreen, String title, String text)
	{
		super(title, text);
		owner = optionsScreen;
	}
	
	public final void onDismiss()
	{
		owner.openScreenWithTransition(new CalendarScreen(), Canvas.RIGHT);
		super.onDismiss();
	}
}

package unnamed;

import com.evdavia.pgt.core.GameCanvas;

public class AlertDialog extends MessagePopup
{
	public AlertDialog(String title, String text)
	{
		this(title, text, null, "Ok");
	}
	
	/**
	 * Both soft key labels go to the base popup. text becomes a body item at least two lines tall.
	 */
	public AlertDialog(String title, String text, String acceptLabel, String dismissLabel)
	{
		super(title, acceptLabel, dismissLabel);
		TextItem t = new TextItem(text);
		t.minLines = 2;
		add(t);
	}
	
	public void onDismiss()
	{
		GameCanvas.current.currentScreen.popPanel();
	}
}

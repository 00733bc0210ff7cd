/*
 * A dialog holding one message box, with "Ok" as the right label and no left label by default.
 */
package unnamed;

public class MessageScreen extends Layout {

	public MessageScreen(String title, String message) {
		this(title, message, null, "Ok");
	}
	
	public MessageScreen(String title, String message, String leftLabel, String rightLabel) {
		super(title, leftLabel, rightLabel);
		add(new MessageBox(message));
	}
	
	/**
	 * Screen.handleKey calls this on the right soft key. Overrides call super first to pop the
	 * dialog.
	 */
	public void onOk() {
		GameScreen.navigator.display.popDialog();
	}
}

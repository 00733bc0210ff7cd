package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Opens the phone's text box to edit a text input field.
 */
final class TextChangeListener extends ShowableScreen {
	private TextInputField field;

	TextChangeListener(TextInputField field) {
		this.field = field;
	}

	public final Displayable createDisplayable() {
		return new TextEditBox(field);
	}
}

package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Opens the phone's text box to edit a text input field.
 */
final class EditTextCommand extends ShowableScreen {
	private TextInputField field;

	EditTextCommand(TextInputField field) {
		this.field = field;
	}

	public final Displayable createDisplayable() {
		return new TextEditBox(field);
	}
}

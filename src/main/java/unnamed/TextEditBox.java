/*
 * Full-screen text editor for a TextInputField, opened with the field's label, size limit and
 * constraint flags. Ok copies the typed string back through setValue, and either command returns
 * to the application canvas.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

final class TextEditBox extends TextBox implements CommandListener {
	private TextInputField textField;
	public TextEditBox(TextInputField field) {
		// Password fields open empty, because the displayed text is the mask and not the stored
		// value.
		super(field.text,(field.flags& TextField.PASSWORD)>0 ?""  : field.field.getText(), field.maxSize, field.flags);
		textField=field;
		addCommand(new Command("Ok",Command.OK,1));
		addCommand(new Command("Cancel",Command.CANCEL,1));
		setCommandListener(this);
	}
	public final void commandAction(Command c, Displayable d) {
		TextBox tb = (TextBox)d;
		if(c.getLabel().compareTo("Ok")==0)textField.setValue(tb.getString());
		Application.getInstance().showCanvas();
	}
}

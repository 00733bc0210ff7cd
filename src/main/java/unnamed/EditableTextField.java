/*
 * A labelled field that shows a value and edits it in a full-screen TextBox. value keeps the real
 * text while field shows it, masked when the constraints carry the PASSWORD flag. Activating the
 * field creates an EditDialog. Choosing Ok stores the typed text through setValue, and both
 * commands then call refreshDisplay.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class EditableTextField extends TextPanel {
    public int maxSize = 0;
    public int constraints = 0;
    public TextField field = null;
    public String value = null;
    
    public EditableTextField(String label, final String initial, final int maxLength, final int flags, int lines) {
        super(label);
        value = initial;
        maxSize = maxLength;
        constraints = flags;
        field = new TextField(maskValue(initial));
        field.focused = true;
        field.title = "field";
        field.lines = lines;
        add(field);
        field.commandTarget = new DisplayableScreen() { 
            public final Displayable createDisplayable() {
                return new EditDialog();
            } 
        };
    }

    public EditableTextField(String label, String initial, int maxLength, int flags) {
        this(label, initial, maxLength, flags, 1);
    }

    private String maskValue(String val) {
        // An empty value stays empty even for passwords, so an unset password shows blank. Any
        // non-empty password shows exactly five asterisks, whatever its length.
        if (val.length() == 0) 
            return val; 
        if ((constraints & javax.microedition.lcdui.TextField.PASSWORD) != 0) 
            return "*****"; 
        return val;
    }
    
    public final void setValue(String newValue) {
        value = newValue;
        field.setText(maskValue(newValue));
    }

    final class EditDialog extends TextBox implements CommandListener {
    
        public EditDialog() {
            // The dialog title is the panel's label text. Password fields open empty because
            // field.text holds only the mask; other fields start from the shown text. maxSize and
            // constraints go straight to TextBox, which rejects a maxSize of zero or less.
            super(text, (constraints & javax.microedition.lcdui.TextField.PASSWORD) > 0 ? "" : field.text, maxSize, constraints);
            addCommand(new Command("Ok", Command.OK, 1));
            addCommand(new Command("Cancel", Command.CANCEL, 1));
            setCommandListener(this);
        }

        public final void commandAction(Command c, Displayable d) {
            TextBox textBox = (TextBox) d;
            // Commands are matched by label, so the Ok command's label must stay "Ok" for edits to
            // be kept.
            if (c.getLabel().compareTo("Ok") == 0) 
                setValue(textBox.getString()); 
            Application.getInstance().refreshDisplay();
        }
    }
}

/*
 * Base for native text-entry boxes with Ok and Cancel commands. Subclasses implement onSubmit,
 * which receives the typed text only when Ok is chosen. Whichever command is used, the application
 * then goes back to its canvas through showCanvas.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public abstract class TextInputBox extends TextBox implements CommandListener {
    public Command okCommand = null;
    public TextInputBox(String title, String contents, int maxSize, int constraints) {
        super(title, contents, maxSize, constraints);
        okCommand = new Command("Ok", Command.OK, 1);
        addCommand(okCommand);
        Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public abstract void onSubmit(String text);

    public void commandAction(Command command, Displayable displayable) {
        // The command is matched by identity with okCommand rather than by label, so any other
        // command, including Cancel, only closes the box.
        if (command == okCommand) 
            onSubmit(getString()); 
        Application.getInstance().showCanvas();
    }
}

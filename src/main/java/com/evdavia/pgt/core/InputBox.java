/*
 * Wraps a MIDP TextBox with Ok and Cancel commands; subclasses implement onSubmit, which receives
 * the text only when Ok is chosen.
 */
package com.evdavia.pgt.core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A wrapper for a TextBox that simplifies its behavior allowing to use it with the PGT canvas
 *
 */
public abstract class InputBox extends TextBox implements CommandListener {

    private Command okCommand;

    public InputBox(String title,String current,int size,int constraints) {
        super(title,current,size,constraints);
        okCommand=new Command("Ok",Command.OK,1);
        addCommand(okCommand);
        addCommand(new Command("Cancel",Command.CANCEL,1));
        setCommandListener(this);
    }

    public abstract void onSubmit(String text);

    public void commandAction(Command c, Displayable d) {
        if (c==okCommand) {
            onSubmit(getString());
        }
        // Either command returns the display to the canvas, which also turns resize handling back
        // on.
        Application.getInstance().showCanvas();
    }

}

package unnamed;

import com.evdavia.pgt.core.Application;

import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Used to select a calendar time.
 */
public final class TimeEditForm extends Form implements CommandListener {
   private DateField dateField = null;
   private TimeField timeField = null;
   private Command okCommand;

   public TimeEditForm( final TimeField listener ) {
      super("Modify time");
      this.timeField = listener;
      super.append(this.dateField = new DateField("Time", DateField.TIME));
      // The field starts from the listener's current time.
      this.dateField.setDate(listener.getCalendar().getTime());
      super.addCommand(this.okCommand = new Command("Ok", Command.OK, 1));
      super.addCommand(new Command("Cancel", Command.CANCEL, 1));
      this.setCommandListener(this);
   }

   /**
    * Only Ok sets the picked hour and minute on the listener's own Calendar (the one its date field
    * reads); Cancel and any other command just return to the canvas.
    */
   public final void commandAction( final Command command, final Displayable displayable ) {
      if(command == this.okCommand) {
         Calendar calendar = this.timeField.getCalendar(), picked = Calendar.getInstance();
         picked.setTime(this.dateField.getDate());
         calendar.set(Calendar.HOUR_OF_DAY, picked.get(Calendar.HOUR_OF_DAY));
         calendar.set(Calendar.MINUTE, picked.get(Calendar.MINUTE));
         this.timeField.setCalendar(calendar);
      }

      Application.getInstance().showCanvas();
   }
}

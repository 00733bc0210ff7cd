/*
 * Builds a fixed panel of caption and text items and puts two input fields under it. Send reads
 * both fields and starts an SmsRequest in the background, with this screen as its listener. Once
 * that request ends, onSuccess or onError shows a confirmation or an error and clears the
 * "Sending" status.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

/**
 * Static info screen with a logo, a description, and the version, website and support contact,
 * each shown under a "subtitle" caption, then a phone number and a message that Send sends by SMS.
 */
public final class GcalInfoScreen extends AppScreen implements ActionCallback {
   private TextInputField phoneField;
   private TextInputField messageField;

   public GcalInfoScreen() {
      super("Gcal info");
      Container panel;
      (panel = new Container()).label = "pad";
      this.applyLayout(panel);
      // Each ColorBox(4, 4) is a small spacer between entries.
      panel.add(new ColorBox(4, 4));
      panel.add(new ImageItem("cap_man1"));
      panel.add(new ColorBox(4, 4));
      panel.add(new TextItem("Gcal is a free Java ME Google Client developed by John Doe"));
      panel.add(new ColorBox(4, 4));
      panel.add(SlideTransition.createTextItem("Version:", "subtitle", false));
      panel.add(new TextItem("0.3.5"));
      panel.add(new ColorBox(4, 4));
      panel.add(SlideTransition.createTextItem("Website:", "subtitle", false));
      panel.add(new TextItem("http://www.devstudio.example"));
      panel.add(new ColorBox(4, 4));
      panel.add(SlideTransition.createTextItem("Support email:", "subtitle", false));
      panel.add(new TextItem("info@devstudio.example"));
      // The phone number is limited to 64 characters and the message to 160.
      this.applyLayout(this.phoneField = new TextInputField("Phone #", "", 64, TextField.PHONENUMBER));
      this.applyLayout(this.messageField = new TextInputField("Message", "", 160, TextField.ANY, 3));
   }

   public final String[] getLeftCommands() {
      return new String[]{"Send"};
   }

   protected final void onCommand(int menu, int item) {
      if(menu == Canvas.LEFT) {
         // Only item 0 exists. After starting the request it falls into the empty default, and the
         // base handler still runs below.
         switch(item) {
         case 0:
            this.showStatus("Sending", false);
            BackgroundAction request;
            (request = new SmsRequest(this.phoneField.getValue(), this.messageField.getValue())).setListener(this);
            request.start();
         default:
         }
      }

      super.onCommand(menu, item);
   }

   public final void onSuccess() {
      // The confirmation is shown first and the status cleared after, as in onError.
      this.showConfirm("SMS message was correctly sent!");
      this.showStatus(null);
   }

   public final void onError() {
      this.showError("There was an error while sending SMS message.");
      this.showStatus(null);
   }
}

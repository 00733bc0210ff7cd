/*
 * Form that sends an event's details by SMS. The message field is prefilled with a one-line
 * summary of the event, and the phone field starts empty. Send starts an SmsRequest in the
 * background, and the listener callbacks report the result and clear the status.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class SendSmsScreen extends AppScreen implements ActionCallback {
   private TextInputField phoneField;
   private TextInputField messageField;

   public SendSmsScreen(CalendarEvent event) {
      super("Send by SMS");
      // The summary reads "<title> @ <start date> <start time> - <end time>". The end date is
      // added before the end time only when the event ends on another day, and " in <location>" is
      // appended only for a non-empty location. String.valueOf turns a null title into "null".
      String message = (new StringBuffer(String.valueOf(event.title))).append(" @ ").append(DateFormatter.formatDate(event.startTime.time)).append(" ").append(DateFormatter.formatTime(event.startTime.time)).append(" - ").append(event.startTime.isSameDay(event.endTime)?"":(new StringBuffer(String.valueOf(DateFormatter.formatDate(event.endTime.time)))).append(" ").toString()).append(DateFormatter.formatTime(event.endTime.time)).append(event.location != null && event.location.length() > 0?(new StringBuffer(" in ")).append(event.location).toString():"").toString();
      this.applyLayout(this.phoneField = new TextInputField("Phone #", "", 64, TextField.PHONENUMBER));
      // The 160-character limit bounds both the prefilled summary and what the user types.
      this.applyLayout(this.messageField = new TextInputField("Message", message, 160, TextField.ANY, 3));
   }

   public final String[] getLeftCommands() {
      return new String[]{"Send"};
   }

   protected final void onCommand(int menu, int item) {
      // Menu 2 is the left menu, and its only item, 0, is Send.
      if(menu == 2) {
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
      this.showConfirm("SMS message was correctly sent!");
      this.showStatus(null);
   }

   public final void onError() {
      this.showError("There was an error while sending SMS message.");
      this.showStatus(null);
   }
}

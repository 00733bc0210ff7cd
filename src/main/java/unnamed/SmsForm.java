/*
 * Lets the user send an event summary by SMS. It builds an editable message from the event, runs
 * an SmsSendTask on Send, and reports success or failure through the callbacks.
 */
package unnamed;

public final class SmsForm extends BaseScreen implements Callback {

    public InputField phoneField;
    public InputField messageField;

    public SmsForm(CalendarEvent event) {
        super("Send by SMS");
        // The message is the title, the start date and time, then the end time, with the end date
        // only when the event spans days, and the place appended after "in" when it is not empty.
        String message = "" + event.title + " @ "
                + DateFormatter.formatDate(event.startTime.calendar) + " "
                + DateFormatter.formatTime(event.startTime.calendar)
                + " - "
                + (event.startTime.isSameDay(event.endTime) ? ""
                : (DateFormatter.formatDate(event.endTime.calendar) + " "))
                + DateFormatter.formatTime(event.endTime.calendar)
                + (event.where != null && event.where.length() > 0 ? (" in " + event.where) : "");

        addItem(phoneField = new InputField("Phone #", "", 64, 3));
        // The message field allows 160 characters.
        addItem(messageField = new InputField("Message", message, 160, 0, 3));
    }

    public final String[] getMenuItems() {
        return new String[]{"Send"};
    }

    public final void onCommand(int command, int index) {
        if (command == 2) {
            switch (index) {
                case 0: {
                    showStatus("Sending", false);
                    Task task = new SmsSendTask(phoneField.value, messageField.value);
                    task.callback = this;
                    task.start();
                    break;
                }
            }
        }
        super.onCommand(command, index);
    }

    public final void onComplete() {
        showConfirm("SMS message was correctly sent!");
        // Both outcomes clear the Sending status shown when the task started.
        showMessage((String) null);
    }

    public final void onError() {
        showError("There was an error while sending SMS message.");
        showMessage((String) null);
    }
}

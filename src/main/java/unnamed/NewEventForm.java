/*
 * A form for a calendar event. It has title, description and place fields, a choice among the
 * selected calendars, an all-day flag, start and end date pickers, and show-as and visibility
 * choices. Create builds a CalendarEntry, rejects an end before the start, and posts it with
 * CalendarRequests.updateEntry through a DataRequestTask, with this form as listener. The save
 * counts as successful only on HTTP 201. Any other command asks before leaving the form.
 */
package unnamed;

import java.util.Date;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.TextField;

public final class NewEventForm extends AppScreen implements ResultListener {

    public CalendarEntry event = null;
    public EditableTextField titleField;
    public EditableTextField descriptionField;
    public EditableTextField whereField;
    public DateTimeForm fromDate;
    public DateTimeForm toDate;
    public OptionPicker calendarChoice;
    public OptionPicker visibilityChoice;
    public OptionPicker showAsChoice;
    public CheckBoxItem allDayItem;
    public DataRequestTask saveTask;

    public NewEventForm(CalendarEntry existingEvent) {
        // The fields are built for the current time first, and then filled from the given event
        // when there is one.
        this();

        event = existingEvent;

        if (event != null) {
            fillFromEvent();
        }
    }

    public NewEventForm() {
        this(new Date());
    }

    public NewEventForm(Date date) {
        super("New Event");
        titleField = new EditableTextField("Title", "", 255, TextField.ANY);
        addItem(titleField);

        descriptionField = new EditableTextField("Description", "", 4000,
        TextField.ANY, 3);
        addItem(descriptionField);

        whereField = new EditableTextField("Where", "", 255, TextField.ANY);
        addItem(whereField);

        // The choices come from getSelectedCalendarNames, so CalendarRequests.calendars must be
        // loaded before this form is built. The picker screen is an AppScreen with a title.
        calendarChoice = new OptionPicker("Calendar",
        CalendarRequests.getSelectedCalendarNames()) {
            public Screen createPicker() {
                return new AppScreen("Choose calendar");
            }
        };
        addItem(calendarChoice);

        allDayItem = new CheckBoxItem("All day?") {
            public void setChecked(boolean value) {
                super.setChecked(value);
                // The date forms receive the opposite of the checkbox. fromDate and toDate are
                // read when this runs, so setChecked must not be called before they are assigned
                // below.
                fromDate.setAllDay(!value);
                toDate.setAllDay(!value);
            }
        };
        addItem(allDayItem);
        addItem(ItemFactory.textItem("From date", "subtitle", false));
        fromDate = new DateTimeForm(date);
        addItem(fromDate);
        addItem(ItemFactory.textItem("To date", "subtitle", false));
        // The end time defaults to one hour after the start (3,600,000 ms). For example, 10:00
        // gives 11:00.
        toDate = new DateTimeForm(new Date(date.getTime() + 3600000));
        addItem(toDate);
        showAsChoice = new OptionPicker("Show me as:", new String[]{
                    "Busy", "Available"
                });
        // With selectOnFire set, the fire key moves to the next option in place instead of opening
        // a list.
        showAsChoice.selectOnFire = true;
        addItem(showAsChoice);

        visibilityChoice = new OptionPicker("This event is:", new String[]{
                    "Default", "Private", "Public"
                });
        visibilityChoice.selectOnFire = true;
        addItem(visibilityChoice);
        addItem(new ColorBox(6, 6));
    }

    public String[] getMenuItems() {
        return new String[]{"Create"};
    }

    public void onCommand(int commandId, int groupId) {
        if (commandId == 2) {
            saveEvent();
        } else {
            // onCancel closes the dialog and goes back, so the draft is lost. onOk only closes the
            // dialog and stays on the form.
            MessageScreen confirmMessage = new MessageScreen("", "Discard new event?",
                    "Yes", "No") {
                public void onCancel() {
                    GameScreen.navigator.currentScreen.popDialog();
                    GameScreen.navigator.goBack();
                }

                public void onOk() {
                    GameScreen.navigator.currentScreen.popDialog();
                }
            };
            showDialog(confirmMessage);
        }
    }

    private void fillFromEvent() {
        titleField.setValue(event.title);
        descriptionField.setValue(event.content);
        whereField.setValue(event.where);
        // The stored indexes are used directly as option positions, so they depend on the option
        // order above: Busy/Available and Default/Private/Public.
        showAsChoice.selectOption(event.transparencyIndex);
        visibilityChoice.selectOption(event.visibilityIndex);
        fromDate.setCalendar(event.startTime.calendar);
        toDate.setCalendar(event.endTime.calendar);
        // This runs last because setChecked also switches the date forms' all-day mode after their
        // calendars are set.
        allDayItem.setChecked(event.startTime.allDay);
    }

    private void saveEvent() {
        CalendarEntry entry = new CalendarEntry();
        entry.title = titleField.value;
        entry.content = descriptionField.value;
        entry.where = whereField.value;
        entry.visibilityIndex = visibilityChoice.selectedIndex;
        entry.transparencyIndex = showAsChoice.selectedIndex;
        // Both times are parsed from the text each date form renders for the current all-day
        // setting.
        entry.startTime = EventTime.parse(fromDate.getDateText(allDayItem.checked));
        entry.endTime = EventTime.parse(toDate.getDateText(allDayItem.checked));

        // The times are compared in milliseconds, so a start equal to the end is allowed.
        if (entry.startTime.calendar.getTime().getTime() > entry.endTime.calendar.getTime().getTime()) {
            showError("You cannot create an event that ends before it starts");
            return;
        }

        showMessage("Saving");
        saveTask = new DataRequestTask(CalendarRequests.updateEntry(
                CalendarRequests.findCalendar(calendarChoice.getSelectedValue()),
                entry));
        saveTask.listener = this;
        saveTask.start();
    }

    public void onComplete() {
        // Only 201 Created counts as saved. Any other response code goes down the error path.
        if (saveTask.request.responseCode != HttpConnection.HTTP_CREATED) {
            onError();
            return;
        }
        showMessage((String) null);

        MessageScreen confirmMessage = new MessageScreen("Event saved",
                "Your new event was correctly saved!") {
            public void onOk() {
                // Pressing OK on the confirmation refreshes this form's display.
                NewEventForm.this.refreshDisplay();
            }
        };
        showDialog(confirmMessage);
    }

    public void onError() {
        showMessage((String) null);
        showError("Error while saving the new event");
    }
}

package unnamed;

import java.util.Date;

import javax.microedition.lcdui.TextField;

/**
 * Screen for creating a calendar event.
 */
public final class EventEditScreen extends AppScreen {

    /*
     * UI fields.
     */
    private TextInputField titleField;
    private TextInputField descriptionField;
    private TextInputField whereField;
    DateTimePicker startPicker;
    DateTimePicker endPicker;
    private ChoiceGroup calendarChoice;
    private ChoiceGroup privacyChoice;
    private ChoiceGroup busyChoice;
    private CheckBoxItem allDayCheckbox;
    private CheckBoxItem saveLocalCheckbox;

    private CalendarEvent pendingEvent = null;
    HttpAction uploadTask;

    // writes the event to the local calendar
    private PimEventWriter saver;
    
    // event whose values prefill the form
    private CalendarEvent event = null;

	/**
	 * Creates a new EventEditScreen prefilled from a given event.
	 * 
	 * @param event event to copy the values from.
	 */
	public EventEditScreen(CalendarEvent event) {
            // Builds the form for the current time first, so every field exists before it is
            // prefilled. A null event keeps those defaults.
            this();

            this.event = event;
            
            if( event != null ){
                // fill all the form fields with the given info
                titleField.setValue( this.event.title );
                descriptionField.setValue( this.event.content );
                whereField.setValue( this.event.location );

                // Indexes are copied straight across, so they must follow the option order built
                // below: 0 Busy, 1 Available, and 0 Default, 1 Private, 2 Public.
                busyChoice.setSelectedIndex( this.event.transparencyIndex );
                privacyChoice.setSelectedIndex( this.event.visibilityIndex );

                // also fill datepickers with dates from the event
                startPicker.setCalendar( this.event.startTime.time );
                endPicker.setCalendar( this.event.endTime.time );
                allDayCheckbox.setChecked( this.event.startTime.allDay );
            }
	}

    public EventEditScreen() {
        // The start defaults to now.
        this( new Date() );
    }

	/**
	 * Creates a new EventEditScreen starting at the given date.
	 */
	public EventEditScreen(Date defaultDate) {
            super("New Event");

            // Add default fields
            applyLayout(titleField = new TextInputField("Title", "", 255, TextField.ANY));
            applyLayout(descriptionField = new TextInputField("Description", "", 4000, TextField.ANY, 3));
            applyLayout(whereField = new TextInputField("Where", "", 255, TextField.ANY));

            // Add remaining fields
            applyLayout(calendarChoice = new CalendarSelector(this, "Calendar", CalendarService.writableCalendarNames()));
            applyLayout(saveLocalCheckbox = new CheckBoxItem("Save on local calendar?"));
            
            applyLayout(allDayCheckbox = new AllDayCheckBox(this, "All day?") );
            
            applyLayout( SlideTransition.createTextItem("From date", "subtitle", false));
            applyLayout(startPicker = new DateTimePicker(defaultDate));
            applyLayout( SlideTransition.createTextItem("To date", "subtitle", false));
            // the end defaults to one hour after the start
            applyLayout(endPicker = new DateTimePicker(new Date(defaultDate.getTime() + 3600000L)));

            // The order of these options is stored as transparencyIndex on save; reordering them
            // changes what gets saved.
            applyLayout(busyChoice = new ChoiceGroup("Show me as:", new String[] { "Busy", "Available" }));
            busyChoice.expanded = true;
            // The order of these options is stored as visibilityIndex (0 Default, 1 Private, 2
            // Public).
            applyLayout(privacyChoice = new ChoiceGroup("This event is:", new String[] { "Default", "Private", "Public" }));
            privacyChoice.expanded = true;
            
            // creates a 6 pixels empty space between last visible
            // field and command list
            applyLayout(new ColorBox(6, 6)); 
	}

	/**
	 * Returns the commands.
	 */
	public String[] getLeftCommands() {
		return new String[] { "Create" };
	}
	
	/**
	 * Saves the new event.
	 */
	protected void onCommand(int side, int item) {
            // Side 2 holds only "Create", so any left item saves. Any other side asks whether to
            // discard.
            if( side == 2 ){
                // creates a new event to save
                CalendarEvent newEvent = new CalendarEvent();

                // set all the "raw" fields
                newEvent.title = this.titleField.getValue();
                newEvent.content = this.descriptionField.getValue();
                newEvent.location = this.whereField.getValue();

                newEvent.visibilityIndex = this.privacyChoice.selectedIndex;
                newEvent.transparencyIndex = this.busyChoice.selectedIndex;

                // parse dates
                newEvent.startTime = EventTime.parse(startPicker.getDateText(allDayCheckbox.isChecked()));
                // Both ends use the same all-day flag, so they are always parsed in the same form.
                newEvent.endTime = EventTime.parse(endPicker.getDateText(allDayCheckbox.isChecked()));
                
                // check that the end is not before the start date
                if( newEvent.startTime.time.getTime().getTime() > newEvent.endTime.time.getTime().getTime() ){
                    // Reached only when the end is strictly earlier; equal start and end times are
                    // accepted.
                    showError("You cannot create an event that ends before it starts");
                } else {

                    // modify loader status
                    showStatus("Saving", false);

                    // save this event object for later use
                    this.pendingEvent = newEvent;

                    // pendingEvent is set before either branch because submitEvent reads it.
                    if( saveLocalCheckbox.isChecked() == false ){
                        // just submit event without saving it locally
                        submitEvent();

                    } else {
                        // saves the new event locally using PimEventWriter
                        saver = new PimEventWriter(pendingEvent);

                        // When saving locally, the upload is not started here; the callback
                        // receives this screen.
                        saver.setListener(new LocalSaveCallback(this));

                        saver.start();
                    }
                }

            } else {
                // Cancel operation
                showPopup(
                    new DiscardEventDialog(
                        this,
                        "",
                        "Discard new event?",
                        "Yes", "No"
                    )
                );
            }
	}

   /**
    * Uploads the pending event to the selected calendar.
    */
   final void submitEvent() {
       // create the new entry in the requested calendar
       uploadTask = new HttpAction(CalendarService.saveEntry(CalendarService.findCalendar(calendarChoice.getSelectedValue()), pendingEvent));
       // The target calendar is looked up by the selected name, and the upload result goes to a
       // callback holding this screen.
       uploadTask.setListener(new EventCreateCallback(this));
       uploadTask.start();
   }
}

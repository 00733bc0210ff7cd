package unnamed;

import com.evdavia.pgt.core.Application;

/**
 * Screen for displaying a single Google Calendar event
 */
public final class EventDetailScreen extends AppScreen implements ActionCallback {

    // map link, only present when the event has a location
    private UiComponent mapLink = null;
    CalendarEvent event;
    UiComponent eventItem;
    
    /*
     * Async operations.
     */
    PimEventWriter localSaver;
    HttpAction deleteResponse;
    HttpAction commentsLoader;

    /*
     * Comments display.
     */
    Container commentsForm = null;

    public EventDetailScreen(CalendarEvent event, UiComponent parentScreen) {
        // Empty titles get a placeholder; event.title must be non-null.
        super(event.title.length() > 0 ? event.title : "(No title)");

        this.eventItem = parentScreen;
        this.event = event;

        // When and Where
        applyLayout( SlideTransition.createTextItem("When", "subtitle", false) );
        applyLayout(
            new TextItem(
                "From: " + event.startTime.toDisplayString() +
                " - To: " + event.endTime.toDisplayString()
            )
        );

        // creates the empty space between first section and
        // the second one
        applyLayout( SlideTransition.createSpacer() );

        // The map link and its command are created only for a non-empty location. getLeftCommands
        // tests mapLink to decide whether to offer "View map".
        if (event.location != null && event.location.length() > 0) {
            applyLayout(SlideTransition.createTextItem("Where", "subtitle", false));
            applyLayout(new TextItem(event.location));
           
            // link to display the map
            applyLayout( mapLink = new FlaggedField("View map") );
            mapLink.command = new ViewMapTask(this);

            applyLayout( SlideTransition.createSpacer() );
            
        }

        // description block
        applyLayout(SlideTransition.createTextItem("Description", "subtitle", false));
        applyLayout(new TextItem(event.content));

        // calendar name block
        applyLayout(SlideTransition.createTextItem("Calendar", "subtitle", false));
        applyLayout(new TextItem(event.calendar.title));

        // attendees block
        final int attendeesLength = event.attendees.size();

        if ( attendeesLength > 0 ){
            applyLayout( SlideTransition.createSpacer() );
            applyLayout(SlideTransition.createTextItem("Guests", "subtitle", false));

            for (int i = 0; i < attendeesLength; i++) {
                // Attendees are Attendee items, and only their name is shown.
                Attendee attendee = (Attendee) event.attendees.elementAt(i);

                applyLayout( new TextItem(attendee.name) );
            }
        }

        // final empty margin before the command bar
        applyLayout( SlideTransition.createSpacer() );
    }

    /**
     * Returns the commands, depending on ownership and map availability.
     */
    public String[] getLeftCommands() {
        // Indexes must line up with onCommand. Owners get "Add comment" at 1. Others lose it, and
        // onCommand shifts indexes up so "View map" is still handled as 4.
        if (event.calendar.owner) {
            // the map command is only offered with a map link
            if( mapLink != null ){
                return new String[] { "Actions..", "Add comment", "View comments", "Send via SMS", "View map" };
            } else {
                return new String[] { "Actions..", "Add comment", "View comments", "Send via SMS" };
            }
        } else {
            // not the calendar's owner: no comment can be added
            if( mapLink != null ){
                return new String[] { "Actions..", "View comments", "Send via SMS", "View map" };
            } else {
                return new String[] { "Actions..", "View comments", "Send via SMS" };
            }
        }
    }

	/* @Override */
    protected String[] getOptions(int side, int item) {
        // Options exist only under "Actions.." (item 0). "Save locally" comes last, so onAction's
        // indexes hold with or without PIM.
        if (side == 2 && item == 0) {

            /*with PIM support, we add also a save option*/
            if (PlatformInfo.hasPim()) {
                if (event.calendar.owner) {
                    return new String[] { "Delete", "Copy to calendar", "Duplicate", "Save locally" };
                }

                return new String[] { "Copy to calendar", "Duplicate", "Save locally" };

            } else {
                /*without PIM support, no local save option*/
                if (event.calendar.owner) {
                    return new String[] { "Delete", "Copy to calendar", "Duplicate" };
                }

                return new String[] { "Copy to calendar", "Duplicate" };
            }
        }

        return null;
    }

	/* @Override */
    protected void onAction(int side, int item, int option) {
        // After the shift, 0 is Delete, 1 Copy, 2 Duplicate and 3 Save locally, matching the
        // owner's list in getOptions.
        if (side == 2 && item == 0) {
            // the Delete option is only offered to the owner,
            // so shift the index when it is missing
            option += event.calendar.owner ? 0 : 1;

            switch (option) {
                case 0:
                        // Delete
                        showPopup(
                            new DeleteEventDialog(
                                this,
                                "",
                                "Do you want to delete this event?",
                                "Yes", "No"
                            )
                        );
                        break;
                    case 1:
                        // Copy to calendar
                        openScreen(
                            new CopyEventScreen(event)
                        );
                        break;
                    case 2:
                        // Duplicate
                        openScreen(new EventEditScreen(event));
                        break;

                    case 3:
                        // Save locally
                        // show loader
                        showStatus("Saving", false);

                        // write the event to the local calendar
                        localSaver = new PimEventWriter(event);
                        // The result of the local write is reported to EventSaveCallback.
                        localSaver.setListener( new EventSaveCallback(this) );
                        localSaver.start();
                        break;
                }
            }
    }

    /**
     * Processes command actions.
     */
	/* @Override */
    	public void onCommand(int side, int item) {
            if (side == 2) {
                // Item 0 ("Actions..") is never shifted and is left to super.onCommand.
                if (!event.calendar.owner && item != 0) {
                    /* If not the calendar's owner, the
        			* "Add comment" command is missing,
                            * so add one here to keep the order...*/
                    item++;
                }

                switch(item) {
                    case 1:
                        // Add comment
                        Application.getInstance().showDisplayable(new CommentSender(this, "Comment", "", 512, 0));
                        break;

                    case 2:
                        // View comments
                        if (commentsForm == null) {
                            // Comments are requested only once; later presses keep the form
                            // already added.
                            commentsForm = new Container();
                            // Show loading message
                            commentsForm.add(SlideTransition.createTextItem("Loading comments", "msg", false));
                            commentsForm.add(new LoaderIcon());
                            applyLayout(commentsForm);

                            // Spawn comments request
                            commentsLoader = new HttpAction(CalendarService.commentsRequest(event));
                            commentsLoader.setListener(new CommentsLoadCallback(this));
                            commentsLoader.start();
                        }

                        break;

                    case 3:
                        // Send via SMS
                        /* Check if we can supply this functionality*/
                        if (PlatformInfo.isWirelessAvailable()) {
                            openScreen(new SendSmsScreen(event));
                        } else {
                            showError("Your phone does not support this feature");
                        }

                        break;

                    case 4:
                        // we need a map with the current event location
                        openScreen(new MapScreen(event.location));
                        break;
                }
            }

            // The base handler receives the shifted item index.
            super.onCommand(side, item);
        }

    /**
    * Called upon event deletion.
    */
    public final void onSuccess() {
        // Only 200 and 201 count as success; any other code goes to onError. deleteResponse must
        // be set when this runs.
        if( deleteResponse.request.responseCode != 201 &&
            deleteResponse.request.responseCode != 200 )
        {
            onError();
            return;
        }

        // remove statuses
        showStatus(null);

        showPopup( new EventDeletedDialog(this, "Event deleted", "This event was correctly deleted") );
    }
    /**
    * Called if the delete fails.
    */
    public final void onError() {
        // Clears the loader before showing the error with the response code.
        showStatus(null);
        showError(
            "There was an error while trying " +
            "to delete this event (" + deleteResponse.request.responseCode + ")"
        );
    }
}

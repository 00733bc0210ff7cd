/*
 * Shows a loading message and progress bar, then starts an HttpAction for the all-calendars feed
 * with this screen as its listener. onSuccess parses the response into CalendarService.calendars
 * and opens a calendar screen for the current date. onError shows an error dialog labelled Retry
 * and Exit.
 */
package unnamed;

import java.util.Calendar;

public final class LoadingScreen extends AppScreen implements ActionCallback
{
	private HttpAction loader;
	
	public LoadingScreen()
	{
		super("Initializing");
		loader = null;
		applyLayout(SlideTransition.createTextItem("Loading calendars.. Please wait", "msg", false));
		applyLayout(new ProgressBar(8));
		cached = true;
		load();
	}
	
	final void load()
	{
		loader = new HttpAction(CalendarService.allCalendarsRequest());
		loader.setListener(this);
		loader.start();
	}
	
	public final void onSuccess()
	{
		try
		{
			// A missing response body is treated as an HTTP failure, and the response code is put
			// in the error message.
			if (loader.request.responseBody != null)
			{
				CalendarService.calendars = FeedParser.parseCalendars(loader.request.responseBody);
				openScreenWithTransition(new CalendarScreen(Calendar.getInstance()), -1000);
			}
			else
			{
				loader.error = new Exception("HTTP: " + loader.request.responseCode);
				onError();
			}
		}
		catch (Exception rx)
		{
			// Parse failures go through the same onError dialog, labelled as XML errors.
			loader.error = new Exception("XML: " + rx.toString());
			onError();
			rx.printStackTrace();
		}
	}
	
	public final void onError()
	{
		MessagePopup pop = new LoadErrorDialog(this, "Error", "Error loading calendars' data (" + loader.getMessage() + ")");
		pop.dismissLabel = "Retry";
		pop.acceptLabel = "Exit";
		showPopup(pop);
	}
}

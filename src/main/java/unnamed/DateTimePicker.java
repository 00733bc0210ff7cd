package unnamed;

import com.evdavia.pgt.core.GameCanvas;

import java.util.Calendar;
import java.util.Date;

public final class DateTimePicker extends Container implements CalendarListener {
	public Calendar calendar=null;
	CalendarListener dateListener= null;
	private TimeField timeField;
	private TextItem dateField;

	public DateTimePicker(Date d) {
		super(Container.HORIZONTAL);
		Calendar c= Calendar.getInstance();
		c.setTime(d);
		this.calendar=c;
		dateListener= this;

		dateField=new TextItem( DateFormatter.formatDate(calendar));
		dateField.label="field";
		dateField.minLines=1;
		dateField.focusable=true;
		// Hidden but still focusable, so it can take focus and run its command.
		dateField.visible=false;
		add(dateField);
		dateField.command= new PickDateTask(this);

		add(new ColorBox(4,1));

		// The time field is given this field's own calendar instance.
		timeField= new TimeEditHandler(this, calendar);
		add(timeField);
	}

	/**
	 * @param pickingActive if value picker should be displayed
	 */
	public final void showPicker (boolean pickingActive) {
		timeField.setEnabled(pickingActive);
	}

	public final String getDateText (boolean fullSpec) {
		return DateFormatter.formatIsoDateTime(calendar, fullSpec);
	}
	/**
	 * Callback for DatePickerScreen
	 *
	 * Will take the selected date from datetime and use it here!
	 *
	 * @param cal the calendar
	 */
	public final void onCalendarChanged (Calendar cal) {
		// take date contents, no time
		calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR) );
		// Only year, month and day are copied; hour and minute stay as they were.
		calendar.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) );
		calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH) );

		dateField.setText( DateFormatter.formatDate(calendar) );

		// Repaint so the new date text shows.
		GameCanvas.current.repaintNeeded=true;
	}
	/**
	 * If a calendar instance is available, feed it to the time field
	 *
	 * @param cal the calendar
	 */
	public final void setCalendar (Calendar cal) {
		// The caller's instance is kept rather than copied, so later changes to it show in
		// getDateText.
		calendar= cal;
		dateField.setText( DateFormatter.formatDate(cal) );

		timeField.setCalendar(cal);
	}

}

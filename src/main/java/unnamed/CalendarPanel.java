package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel showing a calendar entry
 */
public final class CalendarPanel extends Container {
	private CalendarInfo model=null;
	private TextItem titleItem;
	public int calendarIndex= 0;

	public CalendarPanel(UiComponent icon, CalendarInfo calendar, int calendarIndex) {
		super(Container.HORIZONTAL);
		model=calendar;
		this.calendarIndex = calendarIndex;
		// An icon, if given, sits before the text item.
		if(icon!=null)
			add(icon);


		add(
		titleItem=new CalendarTextItem(this, model.title )
		);
		label = "calendarI";
	}
	public final void paint(Graphics g) {
		// The background color is set from the model's color before every paint.
		getStyle().background.color = model.color;
		super.paint(g);
	}

	public final void setText(String text) {
		titleItem.setText(text);
	}
}

/*
 * Shows a row with an optional header widget and the event's title, painted in white. Before each
 * paint, paintComponent copies the event's color into the style background's prefWidth field, so a
 * change to event.color is picked up on the next repaint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EventForm extends LayoutContainer {
    public CalendarInfo event = null;
    public int mode = 0;
    public TextField eventField;

    public EventForm(Widget header, CalendarInfo event, int mode) {
        super(1);
        this.event = event;
        this.mode = mode;
        if (header != null) 
            add(header); 
        add(eventField = new TextField(this.event.title) {
            public final void paint(Graphics g) {
                // 16777215 is 0xFFFFFF, white; it is set before the field's own painting runs.
                g.setColor(16777215);
                super.paint(g);
            }
        });

        title = "calendarI";
    }

    public final void paintComponent(Graphics g) {
        style.background.prefWidth = event.color;
        super.paintComponent(g);
    }

    public final void setText(String string) {
        eventField.setText(string);
    }
}

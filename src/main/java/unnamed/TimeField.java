/*
 * Shows a Calendar's time as text and lets keys edit its hour, minute and am/pm parts in place.
 * updateFields formats the time and records each part's pixel span; paintContent draws the text
 * and then, while active and editing, redraws only the selected span in white over a filled box.
 * FIRE toggles editing, UP and DOWN change the selected part, LEFT and RIGHT move between parts,
 * and deactivation ends editing. A pointer press opens a TimeEditForm instead.
 */
package unnamed;

import com.evdavia.pgt.core.Application;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * FocusableItem which allows to pick a time.
 */
public class TimeField extends TextItem {
	Calendar calendar;
	/* UI State */
	private int selectedField = 0;	// 0 = Hours; 1 = Minutes; 2 = AM/PM
	private int fieldCount = 2;
	private boolean editing = false;
        
	/* Tracks field layout */
	private String timeText;
	/**
	 * Pairs of start offset and width per part, indexed at 2*selectedField: for "09:30 pm" the
	 * hour covers chars 0-1, minutes start after "09:" and am/pm after "09:30 ".
	 */
	private int[] fieldOffsets;
	
	/**
	 * Creates a new TimePicker.
	 */
	public TimeField(Calendar time) {
		super(DateFormatter.formatTime(time));
		calendar = time;
		fieldOffsets = new int[6];

		label = "field";
		focusable = true;
		visible = false;
                
                clipped = true;
	}
	
	/**
	 * Updates the selected time.
	 */
	public final void setCalendar(Calendar newValue) {
		calendar = newValue;
		// Trigger update
		timeText = null;
	}
	
	/**
	 * Gets the currently selected time.
	 */
	public final Calendar getCalendar() {
		return calendar;
	}

	public final void paintContent(Graphics g) {
		// A null timeText marks the layout as stale; setCalendar clears it so the next paint
		// reformats.
		if (timeText == null)
			updateFields();
		
		super.paintContent(g);
		
		if (active && editing) {
            g.setColor(0x112abb);
			// setClip takes a width, so the second super.paintContent draws white text only inside
			// the selected part's box.
			g.setClip(fieldOffsets[selectedField << 1], 0, fieldOffsets[(selectedField << 1) + 1], getInnerHeight());
                    g.fillRect(fieldOffsets[selectedField << 1], 0, fieldOffsets[(selectedField << 1) + 1], getInnerHeight());
			
                        g.setColor(0xffffff);
			super.paintContent(g);
		}		
	}

	private void updateFields() {
		timeText = DateFormatter.formatTime(calendar);
		setText(timeText);
		
		FontMetrics font = getStyle().font;

		fieldOffsets[0] = 0;
		fieldOffsets[1] = font.measureSpan(timeText, 0, 2);
		fieldOffsets[2] = font.measureSpan(timeText, 0, 3);
		fieldOffsets[3] = font.measureSpan(timeText, 3, 2);
		// Only the 12-hour form, e.g. "09:30 pm", is longer than five characters and gets a third
		// am/pm part; "14:30" keeps two.
		if (timeText.length() > 5) {
			fieldCount = 3;
			fieldOffsets[4] = font.measureSpan(timeText, 0, 6);
			fieldOffsets[5] = font.measureSpan(timeText, 6, 2);
		}
	}
	
	private void adjustField(int delta) {
		switch (selectedField) {
		// Adding 24 or 60 keeps the value non-negative: hour 0 with delta -1 gives 23, and minute
		// 59 with +1 gives (59+1+60)%60 = 0.
		case 0: calendar.set(Calendar.HOUR_OF_DAY,
				(calendar.get( Calendar.HOUR_OF_DAY ) + delta + 24) % 24);
			break;
		case 1: calendar.set(Calendar.MINUTE,
				(calendar.get( Calendar.MINUTE ) + delta + 60) % 60);
			break;
		// The am/pm part ignores delta and shifts by twelve hours, e.g. hour 9 becomes 21.
		case 2: calendar.set(Calendar.HOUR_OF_DAY,
				(calendar.get( Calendar.HOUR_OF_DAY) + 12) % 24);
			break;
		default:
			break;
		}
		updateFields();
	}
	
	/* Key handling */
	
        @Override
	public final boolean handleKey(int keyCode) {
		if (keyCode == Canvas.UP && editing) {
                    adjustField(1); 
                    return true; 
                }
		
		if (keyCode == Canvas.DOWN && editing) {
			adjustField(-1);
			return true; 
                }
		if (keyCode == Canvas.FIRE) {
			editing = !editing;	// Enter/exit edit mode
			return true;
		}
		
		if (editing && keyCode == Canvas.LEFT && selectedField > 0) {
			--selectedField;
			return true;
		}
		if (editing && keyCode == Canvas.RIGHT && selectedField < (fieldCount - 1)) {
			++selectedField;
			return true;
		}

		return super.handleKey(keyCode);
	}

	public void setActive(boolean active) {
		super.setActive(active);
		// Leaving the item ends edit mode, so a reactivated field starts outside editing.
		if (!active) editing = false;
	}

	/**
	 * Opens the time editor.
	 */
        @Override
	public final boolean onPointerPressed(int x, int y) {
            Application.getInstance().showDisplayable(new TimeEditForm(this));
            return true;
	}
}

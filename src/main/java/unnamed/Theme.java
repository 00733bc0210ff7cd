/*
 * Maps UI components to style records. A labelled component is matched on its label string, and an
 * unlabelled one on its widget class. lookupFallback supplies rootStyle. Nearly all styles share
 * the two static TextFont objects, so initFonts resizes them all at once. The styles themselves
 * are static, shared by every Theme instance.
 */
package unnamed;

import com.evdavia.pgt.core.GameCanvas;
import com.evdavia.pgt.core.Screen;
import javax.microedition.lcdui.Font;

public final class Theme extends StyleResolver {
	/**
	 * Public and shared by most styles; its Font is replaced in place by initFonts rather than
	 * reassigned.
	 */
	public static TextFont normalFont = TextFont.create(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private static TextFont boldFont = TextFont.create(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_SMALL);

	/**
	 * No background, black text, no margin, padding or border.
	 */
	private static FeedParser rootStyle = new FeedParser(null, 0, normalFont,
			0, 0, 0, 0, 17, 1);

	private static FeedParser padStyle = new FeedParser(null, 0, normalFont, 0,
			4, 0, 0, 17, 1);

	private static FeedParser dialogStyle = new FeedParser(null, 0, normalFont,
			0, 0, 0, 0, 20, 1);

	/**
	 * White bold text on a blue fill, with 2-pixel padding, used for screen titles.
	 */
	private static FeedParser titleStyle = new FeedParser(new Background(0x112abb),
			0xffffff, boldFont, 0, 2, 0, 0, 17, 1);

	private static FeedParser subtitleStyle = new FeedParser(null, 0x112abb,
			boldFont, 0, 2, 0, 0, 20, 1);

	private static FeedParser msgStyle = new FeedParser(null, 0x112abb, boldFont, 2,
			2, 0, 0, 17, 1);

	private static FeedParser dateStyle = new FeedParser(new Background(0xffff99), 0,
			boldFont, 0, 2, 0, 0, 24, 1);

	private static FeedParser headerStyle = new FeedParser(new Background(
			0xffffff), 0, normalFont, 0, 2,
			1, 0x999999, 20, 1);

	/**
	 * A white border of width 0, with margin 1 and padding 2.
	 */
	private static FeedParser calendarItemStyle = new FeedParser(new Background(
			0xffffff), 0, normalFont, 1, 2, 0, 0xffffff,
			5, 1);

	private static FeedParser selectedCalendarStyle = new FeedParser(
			new Background(0xc3d9ff), 0x112abb, normalFont, 1, 2, 0, 0x112abb,
			5, 1);

	private static FeedParser entryStyle = new FeedParser(null, 0, normalFont,
			1, 2, 0, 0, 20, 1);

	private static FeedParser selectedEntryStyle = new FeedParser(
			new Background(0xc3d9ff), 0, normalFont, 1, 2, 0, 0,
			20, 1);

	private static FeedParser linkStyle = new FeedParser(new Background(0xffff99),
			0x333333, normalFont, 0, 2, 1,
			0x999933, 17, 1);

	private static FeedParser emptyStyle = new FeedParser(null, 0, normalFont, 0,
			2, 0, 0, 20, 1);

	private static FeedParser selectedEmptyStyle = new FeedParser(new Background(0x9999ff),
			0xffffff, normalFont, 0, 2, 0, 0,
			20, 1);

	private static FeedParser fieldStyle = new FeedParser(new Background(0xcccccc),
			0x666666, normalFont, 4, 2, 1,
			0x999999, 20, 1);

	private static FeedParser selectedFieldStyle = new FeedParser(new Background(
			0xffff99), 0, normalFont, 4, 2, 1,
			0, 20, 1);

	/**
	 * 0xffffffff is -1 as an int. With the null font, this lets fillFrom take textColor and font
	 * from the default.
	 */
	private static FeedParser hiddenStyle = new FeedParser(null, 0xffffffff, null, 0,
			0, 0, 0, 5, 1);

	private static FeedParser optionStyle = new FeedParser(new Background(0xffffff),
			0x999999, boldFont, 2, 2, 1,
			0x999999, 20, 1);

	private static FeedParser selectedOptionStyle = new FeedParser(new Background(0x112abb),
			0xffffff, boldFont, 2, 2, 1,
			0x9999ff, 20, 1);

	/**
	 * A textColor of -1 is filled from the default by fillFrom.
	 */
	private static FeedParser statusBarStyle = new FeedParser(null, -1, normalFont,
			2, 2, 1, 0x999999,
			20, 1);

	private static FeedParser statusStyle = new FeedParser(new Background(0xffffcc),
			0x333333, normalFont, 0, 2, 1,
			0x999900, 5, 1);

	/**
	 * Every construction sets cornerRadius to 2 again on these shared static styles.
	 */
	public Theme()
	{
		selectedFieldStyle.cornerRadius = 2;
		fieldStyle.cornerRadius = 2;
		linkStyle.cornerRadius = 2;
		selectedEntryStyle.cornerRadius = 2;
		optionStyle.cornerRadius = 2;
		selectedOptionStyle.cornerRadius = 2;
		calendarItemStyle.cornerRadius = 2;
		statusStyle.cornerRadius = 2;
		selectedCalendarStyle.cornerRadius = 2;
	}
	
	public static void initFonts()
	{
		// Settings.fontIndex selects small, medium or large: for example, 1 gives SIZE_MEDIUM. Any
		// value outside 0..2 throws ArrayIndexOutOfBoundsException.
		int[] sizes = new int[]{Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
		normalFont.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, sizes[Settings.fontIndex]));
		boldFont.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, sizes[Settings.fontIndex]));
		// Also makes the plain font the canvas default.
		GameCanvas.setFont(normalFont);
	}
	
	public final FeedParser lookupFallback() {
		return rootStyle;
	}

	public final FeedParser lookupLocal(UiComponent node) {
		// Labels are checked in order, and the first match wins. An unmatched label returns null
		// without trying the class checks below.
		if (node.label != null) { // we have a style tag !
			if (node.label.compareTo(MessagePopup.POPUP_STYLE) == 0)
				return linkStyle;
			if (node.label
					.compareTo(OptionsScreen.OPTION_ROW_STYLE) == 0)
				return statusBarStyle;
			if (node.label.compareTo("entryI") == 0
					|| node.label.compareTo("option") == 0) {
				// An active entry or option gets the highlighted variant.
				if (node.active)
					return selectedEntryStyle;
				return entryStyle;
			}
			if (node.label.compareTo("calendarI") == 0) {
				return calendarItemStyle;
			}
			if (node.label.compareTo("pad") ==0)
				return padStyle;
			if (node.label.compareTo("subtitle") == 0
					|| node.label.compareTo("label") == 0)
				return subtitleStyle;
			if (node.label.compareTo(Screen.titleStyle) == 0)
				return titleStyle;
			if (node.label.compareTo(GameCanvas.optionsStyle) == 0)
				return headerStyle;
			if (node.label.compareTo(GameCanvas.cmdStyle) == 0) {
				if (node.active)
					return selectedEmptyStyle;
				return emptyStyle;
			}
			if (node.label.compareTo("field") == 0 || node.label.compareTo("optionsField") == 0) {
				if (node.active)
					return selectedFieldStyle;
				return fieldStyle;
			}
			if (node.label.compareTo("status") == 0)
				return statusStyle;
			if (node.label.compareTo("msg") == 0)
				return msgStyle;
			if (node.label.compareTo("date") == 0)
				return dateStyle;
			// Check boxes get the partial hiddenStyle, whose unset colour and font are left for
			// fillFrom to complete.
			if (node.label.compareTo(CheckBoxItem.checkStyle) == 0)
				return hiddenStyle;
			return null;
		} else {
			// widget style !
			if (node instanceof Container)
				return rootStyle;
			if (node instanceof FlaggedField) {
				if (node.active)
					return selectedOptionStyle;
				return optionStyle;
			}
			if (node instanceof TextItem)
				return dialogStyle;
			return null;
		}
	}
}

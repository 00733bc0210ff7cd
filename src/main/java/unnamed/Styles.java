/*
 * Builds one shared Style for each look and picks one per widget. computeBounds matches the
 * widget's title string first, falls back to its class for untitled widgets, and returns null when
 * nothing matches. A set hidden flag, which ScrollPanel uses to mark focus, selects the focused
 * variants. The styles are static, so changing one reaches every widget that resolves to it.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Styles extends SizeResolver {
	public static final SystemFont plainFont = SystemFont.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final SystemFont boldFont = SystemFont.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	
	/**
	 * Arguments are background, text colour, font, margin, padding, border width, border colour,
	 * horizontal align and vertical align.
	 */
	public static final Style defaultStyle = new Style(null, 0, plainFont, 0, 0, 0, 0, 17, 1);
	public static final Style padStyle = new Style(null, 0, plainFont, 0, 4, 0, 0, 17, 1);
	public static final Style blankStyle = new Style(null, 0, plainFont, 0, 0, 0, 0, 20, 1);
	public static final Style titleStyle = new Style(new BackgroundFill(0x112ABB), 0xffffff, boldFont, 0, 2, 0, 0, 17, 1);
	public static final Style labelStyle = new Style(null, 0x112ABB, boldFont, 0, 2, 0, 0, 20, 1);
	public static final Style messageStyle = new Style(null, 0x112ABB, boldFont, 2, 2, 0, 0, 17, 1);
	public static final Style dateStyle = new Style(new BackgroundFill(0xffff99), 0, boldFont, 0, 2, 0, 0, 24, 1);
	public static final Style entryStyle = new Style(new BackgroundFill(0xffffff), 0, plainFont, 0, 2, 1, 0x999999, 20, 1);
	public static final Style calendarStyle = new Style(new BackgroundFill(0xffffff), 0, plainFont, 1, 2, 0, 0xffffff, 5, 1);
	public static final Style calendarSelectedStyle = new Style(new BackgroundFill(0xc3d9ff), 0x112ABB, plainFont, 1, 2, 0, 0x112ABB, 5, 1);
	public static final Style optionStyle = new Style(null, 0, plainFont, 1, 2, 0, 0, 20, 1);
	public static final Style optionFocusedStyle = new Style(new BackgroundFill(0xc3d9ff), 0, plainFont, 1, 2, 0, 0, 20, 1);
	public static final Style headerStyle = new Style(new BackgroundFill(0xffff99), 0x333333, plainFont, 0, 2, 1, 0x999933, 17, 1);
	public static final Style fieldStyle = new Style(null, 0, plainFont, 0, 2, 0, 0, 20, 1);
	public static final Style fieldFocusedStyle = new Style(new BackgroundFill(0x9999ff), 0xffffff, plainFont, 0, 2, 0, 0, 20, 1);
	public static final Style optionsFieldStyle = new Style(new BackgroundFill(0xcccccc), 0x666666, plainFont, 4, 2, 1, 0x999999, 20, 1);
	public static final Style optionsFieldFocusedStyle = new Style(new BackgroundFill(0xffff99), 0, plainFont, 4, 2, 1, 0, 20, 1);
	/**
	 * As an int, 0xffffffff is -1, which mergeFrom treats as unset. This style and buttonStyle
	 * therefore take their text colour from the style merged in, and the null font here is filled
	 * the same way.
	 */
	public static final Style hiddenStyle = new Style(null, 0xffffffff, null, 0, 0, 0, 0, 5, 1);
	public static final Style dialogStyle = new Style(new BackgroundFill(0xffffff), 0x999999, boldFont, 2, 2, 1, 0x999999, 20, 1);
	public static final Style dialogFocusedStyle = new Style(new BackgroundFill(0x112ABB), 0xffffff, boldFont, 2, 2, 1, 0x9999ff, 20, 1);
	public static final Style buttonStyle = new Style(null, 0xffffffff, plainFont, 2, 2, 1, 0x999999, 20, 1);
	public static final Style statusStyle = new Style(new BackgroundFill(0xffffcc), 0x333333, plainFont, 0, 2, 1, 0x999900, 5, 1);
	
	public Styles() {
		// Nine styles get anchor 2 only when a Styles object is built; until then they keep anchor
		// 0. Building another object just repeats the assignment.
		optionsFieldStyle.anchor = optionsFieldFocusedStyle.anchor = headerStyle.anchor = optionFocusedStyle.anchor = 
				dialogStyle.anchor = dialogFocusedStyle.anchor = calendarStyle.anchor = statusStyle.anchor = 
						calendarSelectedStyle.anchor = 2;
	}
	
	public final Style defaultBounds() {
		return defaultStyle;
	}
	
	public final Style computeBounds(Widget c) {
		// Title checks run in order and the first match wins, so a title equal to two of these
		// constants gets the earlier branch.
		if(c.title != null) {
			if(c.title.compareTo(Layout.HEADER) == 0)
				return headerStyle;
			else if(c.title.compareTo(SettingsForm.optionContainerName) == 0)
				return buttonStyle;
			else if(c.title.compareTo("entryI") == 0 || c.title.compareTo("option") == 0)
			{
				if(c.hidden)
					return optionFocusedStyle;
				else
					return optionStyle;
			}
			else if(c.title.compareTo("calendarI") == 0)
				return calendarStyle;
			else if(c.title.compareTo("pad") == 0)
				return padStyle;
			else if(c.title.compareTo("subtitle") == 0 || c.title.compareTo("label") == 0)
				return labelStyle;
			else if(c.title.compareTo(Screen.defaultTitle) == 0)
				return titleStyle;
			else if(c.title.compareTo(GameScreen.ENTRY_TYPE) == 0)
				return entryStyle;
			else if(c.title.compareTo(GameScreen.FIELD_TYPE) == 0)
			{
				if(c.hidden)
					return fieldFocusedStyle;
				else
					return fieldStyle;
			}
			else if(c.title.compareTo("field") == 0 || c.title.compareTo("optionsField") == 0)
			{
				if(c.hidden)
					return optionsFieldFocusedStyle;
				else
					return optionsFieldStyle;
			}
			else if(c.title.compareTo("status") == 0)
				return statusStyle;
			else if(c.title.compareTo("msg") == 0)
				return messageStyle;
			else if(c.title.compareTo("date") == 0)
				return dateStyle;
			else if(c.title.compareTo(CheckBoxItem.DEFAULT_LABEL) == 0)
				return hiddenStyle;
		}
		else {
			// ItemGroup is tested first, so a subclass of it that is also a TextItem or MessageBox
			// gets defaultStyle.
			if(c instanceof ItemGroup)
				return defaultStyle;
			else if(c instanceof TextItem)
			{
				if(c.hidden)
					return dialogFocusedStyle;
				else
					return dialogStyle;
			}
			else if(c instanceof MessageBox)
				return blankStyle;
		}
		// Null is returned for an unmatched title and for untitled widgets of any other class.
		return null;
	}
}

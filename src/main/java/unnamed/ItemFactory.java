/*
 * Static helpers that build common widgets: a date header with a small calendar icon, a message
 * row of author and text, titled text boxes, a loading placeholder and a small spacer.
 */
package unnamed;

import java.util.Calendar;

public final class ItemFactory {

	public static Widget dateHeader(Calendar cal) {
		// A non-reversed LayoutContainer(1) holds the icon first and the date text second.
		LayoutContainer container = new LayoutContainer(1);
		container.reversed = false;
		container.add(new ImageItem(
				ImageCache.getImage("cal_little")));
		container.add(textItem(DateFormatter.formatDate(cal),
				"date", false));

		return container;
	}

	private static Widget subtitleItem(String title) {
		return textItem(title, "subtitle", false);
	}

	public static Widget messageItem(AtomEntry entry) {
		LayoutContainer container = new LayoutContainer();
		container.add(subtitleItem(entry.client.name + " said:"));
		// HTML is stripped from the body before it is shown.
		container.add(new MessageBox(TextUtil.stripHtml(entry.body)));

		return container;
	}

	public static MessageBox messageField(String message) {
		return textItem(message, "msg", false);
	}

	/**
	 * The title string tags the box, and focused is set straight from selectable.
	 */
	public static MessageBox textItem(String message, String title, boolean selectable) {
		MessageBox item = new MessageBox(message);
		item.title = title;
		item.focused = selectable;
		return item;
	}

	public static Widget emptyItem() {
		return new LoaderAnimation();
	}

	public static Widget colorItem() {
		// The spacer is 4 wide and one plain-font line tall.
		return new ColorBox(4, Styles.plainFont.getHeight());
	}
}

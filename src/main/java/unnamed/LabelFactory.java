/*
 * Builds a MessageBox for the given text with its title set to label.
 */
package unnamed;

public final class LabelFactory {
	public static Widget createLabel(final String key) {
		final MessageBox label = new MessageBox(key);
		label.title = "label";
		return label;
	}
}

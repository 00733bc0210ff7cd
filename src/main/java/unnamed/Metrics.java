package unnamed;

/**
 * Spacing used between the sections of a screen.
 */
final class Metrics {
	static final Metrics instance = new Metrics();

	/**
	 * One line of the normal font.
	 */
	int getSpacing() {
		return Theme.normalFont.getHeight();
	}
}

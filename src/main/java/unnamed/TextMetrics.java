/*
 * Abstract font contract through which widgets measure strings and characters, draw text at an
 * anchor and read the line height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextMetrics {
	public abstract int stringWidth(final String p0);

	public abstract int charWidth(final char p0);

	public abstract int substringWidth(final String p0, final int p1, final int p2);

	public abstract void drawText(final Graphics p0, final String p1, final int p2, final int p3, final int p4);

	public abstract int getHeight();
}

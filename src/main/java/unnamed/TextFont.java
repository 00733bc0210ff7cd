/*
 * Wraps an LCDUI Font as a FontMetrics so that measuring and drawing go through one object.
 * setFont swaps the font in place, so every style holding this object changes together.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextFont extends FontMetrics {
	private Font font;
	private TextFont(Font font) {
		this.font = null;
		this.font = font;
	}

	public final int charWidth(char c) {
		return font.charWidth(c);
	}

	public final void setFont(Font origin) {
		font = origin;
	}

	/**
	 * Only style is passed through. The font starts as the small system font, and Theme.initFonts
	 * later sets the chosen size.
	 */
	public static TextFont create(int face, int style, int size) {
		return new TextFont(Font.getFont(Font.FACE_SYSTEM,
		                                 style,
		                                 Font.SIZE_SMALL));
	}

	public final int getHeight() {
		return font.getHeight();
	}

	public final Font getFont() {
		return font;
	}

	public final void drawString(Graphics graphics, String text, int x, int y,
			int anchor) {
		// The font is set on the Graphics before each draw because other code may have changed it
		// in between.
		graphics.setFont(font);
		graphics.drawString(text, x, y, anchor);
	}

	public final int stringWidth(String text) {
		return font.stringWidth(text);
	}

	/**
	 * Measures length characters starting at offset, for wrapping text without building
	 * substrings.
	 */
	public final int measureSpan(String text, int offset, int length) {
		return font.substringWidth(text, offset, length);
	}
}

/*
 * Implements TextMetrics over a MIDP Font, passing measuring and drawing calls straight to it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemFont extends TextMetrics {
	public Font font = null;
	
	private SystemFont(Font f) {
		font = f;
	}
	
	public final int charWidth(char ch) {
		return font.charWidth(ch);
	}
	
	public static SystemFont create(int family, int style, int size) {
		return new SystemFont(Font.getFont(family, style, size));
	}

	public final int getHeight() {
		return font.getHeight();
	}

	public final void drawText(Graphics g, String s, int x, int y, int anchor) {
		// The font is set on every draw, since other code may have changed the Graphics font since
		// the last call.
		g.setFont(font);
		g.drawString(s, x, y, anchor);
	}

	public final int stringWidth(String s) {
		return font.stringWidth(s);
	}

	public final int substringWidth(String s, int offset, int len) {
		return font.substringWidth(s, offset, len);
	}
}

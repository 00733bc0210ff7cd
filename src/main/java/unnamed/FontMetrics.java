/*
 * Abstract font: measures whole strings, single characters and substrings, reports line height,
 * and draws text at an anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class FontMetrics{
    public abstract int stringWidth(String string);
    public abstract int charWidth(char ch);
    public abstract int measureSpan(String string, int offset, int length);
    public abstract void drawString(Graphics graphics, String string, int x, int y, int anchor);
    public abstract int getHeight();
}

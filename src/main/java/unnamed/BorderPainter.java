/*
 * Draws a solid border of `size` pixels in one color. With a radius, it fills a rounded rectangle
 * whose arc is widened by the border size. Without a radius, it draws `size` nested lines inward
 * from each edge, and each side's inset caps how many of those lines it gets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BorderPainter {

    public int size;
    public int color;

    public int topInset;
    public int rightInset;
    public int bottomInset;
    public int leftInset;

    public BorderPainter(int width, int strokeColor, int cornerRadius) {
        size = width;
        color = strokeColor;

        // Every inset starts out equal to the border size, so all four sides are full. Lowering
        // one inset thins only that side.
        rightInset = leftInset = bottomInset = topInset = size;
    }

    public final void paintBorder(Graphics graphics, int width, int height, int radius) {
        graphics.setColor(color);

        if (radius > 0) {
            // The outer arc grows with the border width. For example, radius 4 with size 2 gives
            // an arc of 12.
            graphics.fillRoundRect(0, 0, width, height, (radius + size) * 2, (radius + size) * 2);
        } else {
            // Line i is drawn i pixels in from each edge. For example, with size 2 on a 50-wide
            // panel, the right side gets x 49 and x 48.
            for (int i = 0; i < size; i++) {
                //right
                if (i < rightInset) {
                    graphics.drawLine(width - i - 1, 0, width - i - 1, height - 1);
                }

                //left
                if (i < leftInset) {
                    graphics.drawLine(i, 0, i, height - 1);
                }

                //bottom
                if (i < bottomInset) {
                    graphics.drawLine(0, height - i - 1, width - 1, height - i - 1);
                }

                //top
                if (i < topInset) {
                    graphics.drawLine(0, i, width - 1, i);
                }
            }
        }
    }
}

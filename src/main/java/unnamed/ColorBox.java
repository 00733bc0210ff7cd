/*
 * A box that takes a fixed size or fills the space it is given, and paints its inner area in one
 * color. A preferred size of -1 in either dimension makes the box take the matching constraint
 * passed to layoutChildren.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColorBox extends UiComponent {
    public int prefWidth = 0;
    public int prefHeight = 0;
    public int color = -1;

    public ColorBox(int width, int height) {
        prefWidth = width;
        prefHeight = height;
    }
    
    public ColorBox(int width, int height, int color) {
        prefWidth = width;
        prefHeight = height;
        this.color = color;
    }

    public final void layoutChildren(int constraintWidth, int constraintHeight) {
        setHeightWithInsets((prefHeight != -1 ? prefHeight : constraintHeight));
        setWidthWithInsets((prefWidth != -1 ? prefWidth : constraintWidth));
    }

    public final void paintContent(Graphics g) {
        // A negative color, including the default -1, paints nothing, so the two-argument
        // constructor gives an empty spacer.
        if (color >= 0) {
            g.setColor(color);
            g.fillRect(0, 0, getInnerWidth(), getInnerHeight());
        }
    }
}

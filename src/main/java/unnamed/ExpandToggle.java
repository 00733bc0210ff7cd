package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Focusable arrow drawn as a triangle: it points right when checked and down when not. It is white
 * when active and black otherwise, inside a 15 by 12 box.
 */
final public class ExpandToggle extends UiComponent {
    private boolean checked;
    private int size = 12;
    private int pad;

    public ExpandToggle(boolean val) {
        checked = val;
        // With size 12, pad is 3, so the triangles span from 3 to 9 on their short axis.
        pad = size / 4;
        focusable = true;
    }

    public final void toggle() {
        checked = !checked;
        requestRepaint();
    }

    public final void paintContent(Graphics g) {
        g.setColor(active ? 0xffffff : 0);
        if (checked) {
            g.fillTriangle(pad, 0, 3 * pad, size / 2, pad, size);
        } else {
            g.fillTriangle(0, pad, size, pad, size / 2, 3 * pad);
        }
    }
    public final void layoutChildren(int w, int h) {
        setSize(size + 3, size);
    }
}

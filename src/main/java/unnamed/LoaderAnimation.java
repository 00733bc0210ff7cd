/*
 * Spinner widget of fixed 16 by 16 size that draws one of six cached loader images per paint and
 * requests the next repaint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoaderAnimation extends Widget {

    public int frame = 0;

    public final void paint(Graphics g) {
        g.drawImage(ImageCache.get("loader" + frame), 0, 0, 20);
        frame = (frame + 1) % 6;
        requestRepaint();
    }

    public final void layout(int width, int height) {
        setSize(16, 16);
    }
}

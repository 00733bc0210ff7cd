/*
 * Paints a panel background in two layers: a solid fill in one color, with rounded corners when a
 * radius is given, and then an optional image drawn on top. The image is drawn once, or tiled
 * across, down or both, starting from the point its anchor picks. paint runs the fill first and
 * the image second. The image is placed from the panel origin (0,0) using only the panel's width
 * and height, while the fill uses the x and y it is given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundFill {

    public int color = 0;
    public Image image = null;
    /**
     * The anchor is used twice: it picks the start point in drawTiledImage and is also passed to
     * drawImage for every tile.
     */
    public int anchor = Graphics.TOP | Graphics.LEFT;
    /**
     * A value of 0 sets neither bit, so the image is drawn only once, at its anchor point.
     */
    public int tileMode = 0;

    public BackgroundFill(int color) {
        this.color = color;
    }

    private void fillBackground(Graphics graphics, int x, int y, int width, int height, int radius) {
        graphics.setColor(color);

        if (radius > 0) {
            // fillRoundRect takes arc diameters, so the radius is doubled. For example, radius 4
            // gives an arc of 8.
            graphics.fillRoundRect(x, y, width, height, radius * 2, radius * 2);
        } else {
            graphics.fillRect(x, y, width, height);
        }
    }

    private void drawTiledImage(Graphics graphics, int panelWidth, int panelHeight) {
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();

            // LEFT starts at 0, RIGHT starts at the panel's right edge, and anything else starts
            // at the middle. For example, a 100-wide panel with HCENTER starts at 50.
            int startX = (anchor & Graphics.LEFT) > 0 ? 0 : ((anchor & Graphics.RIGHT) > 0 ? panelWidth : panelWidth / 2);
            int startY = (anchor & Graphics.TOP) > 0 ? 0 : ((anchor & Graphics.BOTTOM) > 0 ? panelHeight : panelHeight / 2);
            // A tile reaches past its anchor point by the part of the image that lies after it, so
            // tiling goes on until that part is past the panel's edge too.
            int endX = panelWidth + ((anchor & Graphics.LEFT) > 0 ? 0 : ((anchor & Graphics.RIGHT) > 0 ? width : width / 2));
            int endY = panelHeight + ((anchor & Graphics.TOP) > 0 ? 0 : ((anchor & Graphics.BOTTOM) > 0 ? height : height / 2));

            // tile mode bit 1: tile horizontally, bit 2: tile vertically
            if ((tileMode & 1) > 0) {
                // The start is moved back by whole panel widths until it is 0 or less, so the
                // first tile begins at or before the left edge. For example, 50 on a 100-wide
                // panel becomes -50.
                startX = wrapOffset(startX, panelWidth);

                while (startX < endX) {
                    if ((tileMode & 2) > 0) {
                        // Only the first column really changes startY. After that, startY is
                        // already 0 or less, so later calls return it unchanged.
                        startY = wrapOffset(startY, panelHeight);
                        int tileY = startY;

                        while (tileY < endY) {
                            graphics.drawImage(image, startX, tileY, anchor);
                            tileY += height;
                        }
                    } else {
                        graphics.drawImage(image, startX, startY, anchor);
                    }

                    startX += width;
                }
            } else if ((tileMode & 2) > 0) {
                startY = wrapOffset(startY, panelHeight);

                while (startY < endY) {
                    graphics.drawImage(image, startX, startY, anchor);
                    startY += height;
                }
            } else {
                graphics.drawImage(image, startX, startY, anchor);
            }
        }
    }

    /**
     * When start is above 0, size must be positive for the loop to end. A start of 0 or less is
     * returned as it is.
     */
    private static int wrapOffset(int start, int size) {
        //correct start offset
        while (start > 0) {
            start -= size;
        }

        return start;
    }

    public final void paint(Graphics graphics, int x, int y, int width, int height, int radius) {
        fillBackground(graphics, x, y, width, height, radius);
        // The image pass ignores x and y and draws relative to (0,0).
        drawTiledImage(graphics, width, height);
    }
}

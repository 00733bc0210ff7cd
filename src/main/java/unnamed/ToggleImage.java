/*
 * Image item holding two frames and showing whichever one setFrame selects; it starts on the
 * first.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ToggleImage extends ImageItem {
    public Image[] images = null;
    public int index = 0;
    public ToggleImage(Image img1, Image img2) {
        super(img1);
        images = new Image[2];
        images[0] = img1;
        images[1] = img2;
    }

    public final void setFrame(int idx) {
        // Only 0 and 1 are valid frame indexes.
        index = idx;
        setImage(images[index]);
    }
}

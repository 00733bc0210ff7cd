package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageToggle extends ImageItem {
	private Image frames[]= null;
	private int frameIndex= 0;
	public ImageToggle (Image i1, Image i2) {
		super(i1);
		frames= new Image[] { i1, i2 };
	}

	/**
	 * Shows the image with the given index
	 *
	 * @param frameIndex 0 for the first image, 1 for the second
	 */
	public final void setFrame (int frameIndex) {
		// Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
		this.frameIndex= frameIndex;
		setImage(frames[this.frameIndex]);
	}
}

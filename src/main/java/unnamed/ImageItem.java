package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws an image on the screen.
 */
public class ImageItem extends UiComponent {
	private Image image = null;
	
	/**
	 * Creates a new ImageItem using a reference to an extra local image.
	 */
	public ImageItem(Image image) {
		this.image = image;
	}
	
	/**
	 * Creates a new ImageItem using the name of an extra local image.
	 */
	public ImageItem(String imageName) {
		this.image = ImageCache.getImage(imageName);
	}
	
	/**
	 * Sets the image to display.
	 */
	public final void setImage(Image newValue) {
		// A size change needs a new layout, while the same size needs only a repaint. Both the
		// current and the new image must be non-null.
		if (newValue.getWidth() != image.getWidth() || newValue.getHeight() != image.getHeight())
			resetValidation();
		else
			requestRepaint();
		
		image = newValue;
	}
	
	/* @Override */
	public final void layoutChildren(int availableWidth, int availableHeight) {
		// The item takes the image's exact size plus insets.
		setHeightWithInsets(image.getHeight());
		setWidthWithInsets(image.getWidth());
	}

	/* @Override */
        public final void paintContent(Graphics g) {
		g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}

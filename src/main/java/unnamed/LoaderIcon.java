/*
 * Spinner that draws one of six frames, "loader0" to "loader5", centred at the top. Each paint
 * moves to the next frame and asks for another repaint, so it keeps animating for as long as it is
 * painted. Its height is fixed at 16.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoaderIcon extends UiComponent {
   private int frame = 0;

   public final void paintContent(Graphics graphics) {
      graphics.drawImage(ImageCache.getImage("loader" + this.frame), this.getContentWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
      this.frame = (this.frame + 1) % 6;
      this.requestRepaint();
   }

   public final void layoutChildren(int width, int height) {
      this.setSize(width, 16);
   }
}

/*
 * Container that shows its children through a fixed-size window, scrolled only vertically by
 * scrollY. Focus moves between children on key presses and drags the window along in 60-pixel
 * steps. Hit tests and painting shift by scrollY, so content coordinates stay unscrolled. A
 * proportional bar is drawn at the right edge while scrollBarVisible is true, and its width is
 * taken off the children's layout width.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScrollableList extends Container {
   /**
    * Assigned in handleFocusKey and shared by every instance; it points at the list that last
    * handled a focus key.
    */
   public static ScrollableList current = null;
   public UiComponent focused = null;
   private int scrollX = 0;
   private int scrollY = 0;
   private int viewWidth = 0;
   private int viewHeight = 0;
   public int scrollBarWidth = 4;
   public int barColor = 16711680;
   public int trackColor = 16777215;
   public boolean scrollBarVisible = false;
   public boolean opaque = false;
   public int alpha = 0;
   public int borderWidth = 0;
   public int backgroundColor = 0;

   public ScrollableList() {
   }

   public ScrollableList( final int width, final int height ) {
      this.viewWidth = width;
      this.viewHeight = height;
   }

   public final int getViewWidth() {
      return this.viewWidth;
   }

   public final int getViewHeight() {
      return this.viewHeight;
   }

   private int scrollBarSpace() {
      return this.scrollBarVisible?this.scrollBarWidth:0;
   }

   /**
    * Shrinks the window to fit smaller content. For example, with content 100 wide, a bar of 4 and
    * a view of 200, viewWidth becomes 104. With content 150 high and a view of 300, the bar is
    * dropped, its width is taken back off and viewHeight becomes 150.
    */
   public final void updateScrollBounds() {
      if(this.getContentWidth() + this.scrollBarSpace() < this.viewWidth) {
         this.viewWidth = this.getContentWidth() + this.scrollBarSpace();
      }

      if(this.getContentHeight() < this.viewHeight) {
         this.viewWidth -= this.scrollBarSpace();
         this.scrollBarVisible = false;
         this.viewHeight = this.getContentHeight();
      }

   }

   public final void setViewSize( final int width, final int height ) {
      this.viewWidth = width;
      this.viewHeight = height;
   }

   public final void relayout() {
      this.relayoutScrollable();
   }

   public final void relayoutScrollable() {
      // Lays the children out at the window width less the bar, then pulls scrollY back if the
      // content now ends above the window bottom.
      super.onInput(this.viewWidth - this.scrollBarSpace(), this.viewHeight);
      if(this.scrollY + this.viewHeight > this.getContentHeight()) {
         this.scrollY = Math.max(0, this.getContentHeight() - this.viewHeight);
      }

   }

   public final boolean isInView( final UiComponent component ) {
      if(component == null) {
         return true;
      } else {
         int x = component.screenX - this.screenX;
         int y = component.screenY - this.screenY;
         // Only the vertical position is shifted by scrollY; horizontally the window always starts
         // at the list's left edge.
         return x < 0 + this.viewWidth && x + component.getContentWidth() >= 0 && y < this.scrollY + this.viewHeight && y + component.getContentHeight() >= this.scrollY;
      }
   }

   public final void moveFocusDown() {
      this.handleFocusKey(Canvas.DOWN, false);
   }

   /**
    * Moves focus to the next child in the key's direction; a candidate outside the view is
    * dropped. With scrolling on, DOWN and UP scroll by 60 when the next item ends below or starts
    * above the window, or when there is none.
    */
   private boolean handleFocusKey( final int key, final boolean scrollEnabled ) {
      current = this;
      UiComponent next = null;
      // With nothing focused, the list itself picks the first candidate; otherwise the focused
      // child's parent chooses the neighbour.
      if(this.focused != null) {
         if(this.focused.parent != null) {
            next = this.focused.parent.moveFocus(key);
         }
      } else {
         next = this.moveFocus(key);
      }

      if(next != null) {
         if(!this.isInView(next)) {
            next = null;
         } else {
            this.focusChild(next);
         }
      }

      if(scrollEnabled) {
         // For example, with viewHeight 200 and scrollY 0, a next item at 180 that is 40 high ends
         // at 220, so it gets focus and the list also scrolls by 60.
         if(key == Canvas.DOWN && (next == null || next.screenY - this.screenY + next.getContentHeight() > this.scrollY + this.viewHeight)) {
            this.scrollBy(60);
         } else if(key == Canvas.UP && (next == null || next.screenY - this.screenY < this.scrollY)) {
            this.scrollBy(-60);
         }
      }

      return next != null;
   }

   public final boolean handleKey( final int key ) {
      return this.handleFocusKey(key, true);
   }

   private void setScrollY( final int scrollY ) {
      this.scrollY = scrollY;
      this.clampScroll();
   }

   public final void scrollBy( final int units ) {
      // Nothing scrolls when the content fits in the window, and a repaint is requested only if
      // the clamped value changed.
      if(this.viewHeight < this.getContentHeight()) {
         final int oldY;
         this.scrollY = (oldY = this.scrollY) + units;
         this.clampScroll();
         if(this.scrollY != oldY) {
            this.requestRepaint();
         }
      }

   }

   private void clampScroll() {
      if(this.scrollY < 0) {
         this.scrollY = 0;
      }

      if(this.scrollY + this.viewHeight > this.getContentHeight()) {
         this.scrollY = this.getContentHeight() - this.viewHeight;
      }

   }

   /**
    * Scrolls so the focused item sits at the top if it lies above the window, otherwise so its
    * bottom meets the window bottom. Positions are taken relative to this list, as in isInView.
    */
   public final void ensureFocusVisible() {
      if(this.focused != null && !this.isInView(this.focused)) {
         UiComponent target = this.focused;
         int y = target.screenY - this.screenY;
         if(y < this.scrollY) {
            this.setScrollY(y);
         } else if(y > this.scrollY) {
            this.setScrollY(y + target.getContentHeight() - this.viewHeight);
         }
      }

   }

   final void alignChildren() {
      // Children are aligned to the window width less the bar space.
      this.setWidthIfUnlocked(this.viewWidth - this.scrollBarSpace());
      super.alignChildren();
   }

   public final void focusChild( final UiComponent child ) {
      // The old item is deactivated before the new one is activated, so refocusing the same child
      // turns it off and back on.
      if(this.focused != null) {
         this.focused.setActive(false);
         this.focused = null;
      }

      if(child != null) {
         child.setActive(true);
      }

      this.focused = child;
   }

   public final void paintContent( final Graphics graphics ) {
      ClipState clip = new ClipState(graphics);
      graphics.clipRect(0, 0, this.viewWidth, this.viewHeight);
      int trackHeight = this.viewHeight - this.getVerticalInset();
      int barHeight = 0;
      int barY = 0;

      try {
         // For example, with trackHeight 100, content 400 and scrollY 200, the bar is 25 high and
         // starts at 50; the min keeps the bar within the track when content is shorter than the
         // track.
         barHeight = Math.min(trackHeight, trackHeight * trackHeight / this.getContentHeight());
         barY = Math.max(0, trackHeight * this.scrollY / this.getContentHeight());
      } catch (Exception e) {
         // empty content: the bar keeps zero size
      }

      // Children paint shifted up by scrollY, and the bar is drawn after the shift is undone, so
      // it stays fixed in the window.
      graphics.translate(0, -this.scrollY);
      super.paintContent(graphics);
      graphics.translate(0, this.scrollY);
      if(this.scrollBarVisible) {
         graphics.setColor(this.trackColor);
         graphics.fillRect(this.viewWidth - this.scrollBarWidth - this.getHorizontalInset(), 0, this.scrollBarWidth, this.getContentHeight());
         graphics.setColor(this.barColor);
         graphics.fillRect(this.viewWidth - this.scrollBarWidth - this.getHorizontalInset(), barY, this.scrollBarWidth, barHeight);
      }

      clip.restore();
   }

   public final UiComponent findAt( final int screenX, final int screenY ) {
      // Hit tests add scrollY back to map a screen point onto the unscrolled content; a point
      // outside the window, such as on the title above a scrolled list, hits nothing.
      return screenY < this.screenY || screenY >= this.screenY + this.viewHeight ? null : super.findAt(screenX, screenY + this.scrollY);
   }
}

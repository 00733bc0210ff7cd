/*
 * Base of the UI tree. Each component has an optional parent Container, a style resolved from the
 * shared styleSheet, a preferred size, a position relative to its parent and a derived screen
 * position. validate applies the style and lays out once, until resetValidation clears the flag on
 * the component and its ancestors. paint shifts to the component's position, draws border and
 * background from the style, moves inside the padding, calls paintContent, then undoes every
 * shift. Repaint requests climb to the root, which sets the canvas flag.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.evdavia.pgt.core.GameCanvas;

public abstract class UiComponent {
   /**
    * applyStyle reads this with no null check, so it must be set before any component is
    * validated.
    */
   public static StyleResolver styleSheet = null;
   private UiListener listener = null;
   public Command command = null;
   /**
    * This is 1 once setSize has run, and the "IfUnlocked" setters then leave the size alone.
    * Nothing in this class sets it back.
    */
   int sizeLocked = 0;
   private int prefWidth;
   private int prefHeight;
   public int posX = 0;
   public int posY = 0;
   /**
    * Anchor flags that updateScreenPosition applies once to children of LAYER containers and then
    * resets to top-left.
    */
   private int pendingAlign = Graphics.TOP | Graphics.LEFT;
   public boolean visible = true;
   public boolean clipped = false;
   public boolean validated = false;
   FeedParser style = null;
   public int screenX = 0;
   public int screenY = 0;
   public Container parent = null;
   /**
    * This is the component's position among its parent's children. detach passes it to
    * shiftChildren, and setActive copies it into ancestors' defaultIndex.
    */
   public int index = -1;
   public String label = null;
   public boolean focusable = false;
   public boolean active = false;
   public boolean highlighted = false;
   /**
    * When this is false, paint returns at once and the content width and height report 0, so
    * layout gives the component no space.
    */
   public boolean painted = true;

   public final void requestRepaint() {
      // The request climbs the parents, and only the root marks the current canvas. With no canvas
      // yet, the request is dropped.
      if(this.parent != null) {
         this.parent.requestRepaint();
      } else {
         if(GameCanvas.current != null) {
            GameCanvas.current.repaintNeeded = true;
         }

      }
   }

   /**
    * validated set to true means already laid out. Clearing it on this component and every ancestor
    * makes the next validate lay them out again.
    */
   public final void resetValidation() {
      UiComponent component = this;

      while(true) {
         component.validated = false;
         if(component.parent == null) {
            return;
         }

         component = component.parent;
      }
   }

   public final FontMetrics getFontMetrics() {
      // This needs a resolved style: before the first applyStyle, style is null and this throws.
      return this.style.font;
   }

   public final void detach() {
      if(this.parent != null) {
         Container container = this.parent;
         // The rest runs only if the component really was in the parent's list. Its old index and
         // -1 go to shiftChildren, and the parent is marked for layout again.
         if(container.children.removeElement(this)) {
            this.parent = null;
            container.shiftChildren(this.index, -1);
            container.resetValidation();
         }
      }

   }

   public abstract void layoutChildren(int width, int height);

   public boolean handleKey(int action) {
      // Only FIRE with an attached command is handled. Anything else returns false so the caller
      // can handle it.
      if(action == Canvas.FIRE && this.command != null) {
         this.command.execute();
         return true;
      } else {
         return false;
      }
   }

   public final void onInput(int width, int height) {
      this.validate(width, height);
   }

   public void applyStyle() {
      this.style = styleSheet.resolve(this);
   }

   public final void setSize(int width, int height) {
      this.prefWidth = width;
      this.prefHeight = height;
      // The lock makes the explicit size win over later setSizeIfUnlocked, setWidthIfUnlocked and
      // setHeightWithInsets calls.
      this.sizeLocked = 1;
   }

   public void setSizeIfUnlocked(int width, int height) {
      if(this.sizeLocked != 1) {
         this.prefWidth = width;
         this.prefHeight = height;
      }

   }

   public final void setWidthIfUnlocked(int width) {
      if(this.sizeLocked != 1) {
         this.prefWidth = width;
      }

   }

   public final int getLineHeight() {
      return this.style.font.getHeight();
   }

   public final FeedParser getStyle() {
      return this.style;
   }

   public final void setEnabled(boolean enabled) {
      this.painted = enabled;
      this.resetValidation();
   }

   public void setActive(boolean active) {
      // Setting the same state again does nothing. Otherwise the component is restyled, so its
      // style can depend on the active state.
      if(active != this.active) {
         this.active = active;
         this.highlighted = active;
         this.applyStyle();
         UiComponent child = this;

         // Each ancestor up to the root gets the same highlighted flag. When the component becomes
         // active, each ancestor's defaultIndex is set to the index of the child on the path down
         // to it. On deactivation, defaultIndex is left as it was.
         for(Container container = this.parent; container != null; container = container.parent) {
            container.highlighted = active;
            if(active) {
               container.defaultIndex = active?child.index:-1;
            }

            child = container;
         }

         this.requestRepaint();
      }

   }

   public final int getVerticalInset() {
      // This is the sum of both margins, paddings and border sides, or 0 with no style. For
      // example, margins 2 + 2, paddings 3 + 3 and border 1 + 1 give 12.
      return this.style == null?0:this.style.topMargin + this.style.bottomMargin + this.style.topPadding + this.style.bottomPadding + this.style.border.top + this.style.border.bottom;
   }

   public final int getHorizontalInset() {
      return this.style == null?0:this.style.leftMargin + this.style.rightMargin + this.style.leftPadding + this.style.rightPadding + this.style.border.right + this.style.border.left;
   }

   protected final void setHeightWithInsets(int height) {
      // The inset is added to the inner height: with an inset of 12, an inner height of 20 stores
      // 32. The inset is computed even when the size is locked.
      int fullHeight = height + this.getVerticalInset();
      if(this.sizeLocked != 1) {
         this.prefHeight = fullHeight;
      }

   }

   protected final void setWidthWithInsets(int width) {
      this.setWidthIfUnlocked(width + this.getHorizontalInset());
   }

   public final int getInnerWidth() {
      // The inverse of the setters above: a preferred width of 100 with an inset of 12 leaves 88
      // for content.
      return this.prefWidth - this.getHorizontalInset();
   }

   public final int getInnerHeight() {
      return this.prefHeight - this.getVerticalInset();
   }

   public void refresh() {
      this.resetValidation();
   }

   public final void validate(int width, int height) {
      // The work runs once until resetValidation. Only a root computes its screen position here.
      if(!this.validated) {
         this.validated = true;
         this.applyStyle();
         this.layoutChildren(width, height);
         if(this.parent == null) {
            this.updateScreenPosition();
         }
      }

   }

   /**
    * This right-aligns the component on x = right: with right 240 and width 100, x becomes 140.
    * The third argument is ignored.
    */
   public final void layout(int right, int y, int unused) {
      this.setPosition(right - this.getContentWidth(), y);
   }

   public final void setPosition(int x, int y) {
      // Only roots and children of LAYER containers accept an explicit position. For other parents
      // the call changes nothing.
      if(this.parent == null || this.parent.layout == Container.LAYER) {
         this.pendingAlign = Graphics.TOP | Graphics.LEFT;
         this.posX = x;
         this.posY = y;
         // Before the first validate, the screen position is left for validate to compute.
         if(this.validated) {
            this.updateScreenPosition();
         }
      }

   }

   public void updateScreenPosition() {
      if(this.parent != null && this.parent.layout == Container.LAYER) {
         // For example, a RIGHT anchor at posX 200 with width 50 moves posX to 150. A horizontal
         // or vertical centre anchor subtracts half the size.
         if((this.pendingAlign & Graphics.RIGHT) > 0) {
            this.posX -= this.prefWidth;
         } else if((this.pendingAlign & Graphics.HCENTER) > 0) {
            this.posX -= this.prefWidth / 2;
         }

         if((this.pendingAlign & Graphics.BOTTOM) > 0) {
            this.posY -= this.prefHeight;
         } else if((this.pendingAlign & Graphics.VCENTER) > 0) {
            this.posY -= this.prefHeight / 2;
         }

         this.pendingAlign = Graphics.TOP | Graphics.LEFT;
      }

      // The screen position adds the parent's screen position, so the parent's must be current
      // before this runs.
      this.screenX = this.posX + (this.parent != null?this.parent.screenX:0);
      this.screenY = this.posY + (this.parent != null?this.parent.screenY:0);
   }

   public abstract void paintContent(Graphics graphics);

   public final int getContentHeight() {
      return this.painted?this.prefHeight:0;
   }

   public final int getContentWidth() {
      return this.painted?this.prefWidth:0;
   }

   public void paint(Graphics graphics) {
      if(!this.painted) {
         return;
      }

      // Every translate below is undone at the end, so the Graphics origin returns to where it
      // was.
      graphics.translate(this.posX, this.posY);
      FeedParser currentStyle = this.style;
      int offsetX = 0;
      int offsetY = 0;
      if(currentStyle != null) {
         int x = currentStyle.leftMargin;
         int y = currentStyle.topMargin;
         graphics.translate(x, y);
         if(currentStyle.border.width > 0) {
            DateFormatter border = currentStyle.border;
            // The border box is the preferred size minus the margins.
            int width = this.prefWidth - x - currentStyle.rightMargin;
            int height = this.prefHeight - y - currentStyle.bottomMargin;
            int radius = currentStyle.cornerRadius;
            graphics.setColor(border.color);
            if(radius <= 0) {
               // one line per border thickness step, drawn on each side that is still that thick
               for(int line = 0; line < border.width; ++line) {
                  if(line < border.top) {
                     graphics.drawLine(0, line, width - 1, line);
                  }

                  if(line < border.right) {
                     graphics.drawLine(width - line - 1, 0, width - line - 1, height - 1);
                  }

                  if(line < border.bottom) {
                     graphics.drawLine(0, height - line - 1, width - 1, height - line - 1);
                  }

                  if(line < border.left) {
                     graphics.drawLine(line, 0, line, height - 1);
                  }
               }
            } else {
               // With rounded corners, the whole box is filled with the border colour, and the
               // background painted later covers the inside. The arc is (radius + border width) *
               // 2: radius 4 with width 2 gives 12.
               graphics.fillRoundRect(0, 0, width, height, radius + border.width << 1, radius + border.width << 1);
            }

            // Moves past the left and top border.
            graphics.translate(currentStyle.border.left, currentStyle.border.top);
            x += currentStyle.border.left;
            y += currentStyle.border.top;
         }

         if(currentStyle.background != null) {
            // The background area lies inside the margins and the border on all four sides.
            int width = this.prefWidth - currentStyle.rightMargin - currentStyle.border.right - x;
            int height = this.prefHeight - currentStyle.bottomMargin - currentStyle.border.bottom - y;
            currentStyle.background.paintBackground(graphics, 0, 0, width, height, currentStyle.cornerRadius);
         }

         graphics.translate(currentStyle.leftPadding, currentStyle.topPadding);
         // offsetX and offsetY hold the total shift from margin, border and padding, so it can be
         // undone after painting.
         offsetX = x + currentStyle.leftPadding;
         offsetY = y + currentStyle.topPadding;
         graphics.setColor(currentStyle.textColor);
         if(currentStyle.font instanceof TextFont) {
            graphics.setFont(((TextFont)currentStyle.font).getFont());
         }
      }

      int clipX = 0;
      int clipY = 0;
      int clipWidth = 0;
      int clipHeight = 0;
      if(this.clipped) {
         // The caller's clip is saved so it can be restored after the content is clipped to the
         // inner size.
         clipX = graphics.getClipX();
         clipY = graphics.getClipY();
         clipWidth = graphics.getClipWidth();
         clipHeight = graphics.getClipHeight();
         graphics.clipRect(0, 0, this.getInnerWidth(), this.getInnerHeight());
      }

      this.paintContent(graphics);
      if(this.clipped) {
         graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      }

      if(currentStyle != null) {
         // This undoes the margin, border and padding shift in one step.
         graphics.translate(-offsetX, -offsetY);
      }

      graphics.translate(-this.posX, -this.posY);
   }

   public UiComponent findFocusable(int position) {
      return null;
   }

   public UiComponent findAt(int x, int y) {
      // Only focusable components are hit. The test covers the preferred size as a half-open box,
      // so x = screenX + prefWidth misses.
      if(this.focusable && this.screenX <= x && this.screenX + this.prefWidth > x && this.screenY <= y && this.screenY + this.prefHeight > y) {
         return this;
      } else {
         return null;
      }
   }

   public boolean onPointerPressed(int x, int y) {
      return false;
   }
}

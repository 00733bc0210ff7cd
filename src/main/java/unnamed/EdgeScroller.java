/*
 * Image laid over the map that turns presses near the middle of an edge into one-step scrolls.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class EdgeScroller extends ImageItem {
   private MapScreen map;

   EdgeScroller( final MapScreen map, final Image image ) {
      super(image);
      this.map = map;
   }

   public final boolean onPointerPressed( final int xPoint, final int yPoint ) {
      // For example, with mapHeight 200 and arrowWidth 40, y must lie within 19 of 100 and x below
      // 40 to scroll by (1, 0); a press elsewhere returns false.
      if(Math.abs(yPoint - this.map.mapHeight / 2) < this.map.arrowWidth / 2) {
         if(xPoint < this.map.arrowWidth) {
            return this.map.scrollBy(1, 0);
         }

         if(this.map.mapWidth - xPoint < this.map.arrowWidth) {
            return this.map.scrollBy(-1, 0);
         }
      } else if(Math.abs(xPoint - this.map.mapWidth / 2) < this.map.arrowWidth / 2) {
         if(yPoint < this.map.arrowWidth) {
            return this.map.scrollBy(0, 1);
         }

         if(this.map.mapHeight - yPoint < this.map.arrowWidth) {
            return this.map.scrollBy(0, -1);
         }
      }

      return false;
   }
}

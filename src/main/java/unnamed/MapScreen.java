/*
 * Shows a static map image for a place named by the screen title. Entering the screen first
 * geocodes the title through a LocationLoader. Its success then fetches the map image through an
 * HttpAction, and later successes put that image in a scrollable view. Zoom, map type and
 * direction keys each fetch a new image. While tileLoader or tileFetcher is non-null a request is
 * under way: fetchMap and zoomBy then do nothing, and onSuccess tells the two stages apart by
 * which field is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evdavia.pgt.core.GameCanvas;

public final class MapScreen extends AppScreen implements ActionCallback {
   /**
    * The order matches the choices offered in getOptions, so a chosen index picks the type name
    * sent in the URL.
    */
   private String[] mapTypes = new String[]{"roadmap", "mobile", "satellite", "terrain", "hybrid"};
   private LocationLoader tileLoader;
   private HttpAction tileFetcher;
   private String title;
   private int zoom;
   private double centerX;
   private double centerY;
   /**
    * The geocoded position is kept here and sent with every map URL, while centerX and centerY
    * move as the user scrolls.
    */
   private double startX;
   private double startY;
   private int mapTypeIndex = 0;
   private GoogleMapsClient mapProvider;
   private ImageItem imageView = null;
   int mapWidth;
   int mapHeight;
   private Image[] arrowImages = null;
   int arrowWidth;

   public MapScreen(String title) {
      super(title);
      this.mapProvider = new GoogleMapsClient();
      this.getRootPanel().scrollBarVisible = false;
      this.title = title;
      // Arrow images exist only on pointer devices. Entries 1 to 3 are transformed copies of entry
      // 0, drawn at the right, bottom and left edges by paintContent.
      if(GameCanvas.current.hasPointerEvents()) {
         ImageCache.cacheImage("map_arrow", false);
         this.arrowImages = new Image[4];
         this.arrowImages[0] = ImageCache.getImage("map_arrow");
         this.arrowImages[1] = Image.createImage(this.arrowImages[0], 0, 0, this.arrowImages[0].getWidth(), this.arrowImages[0].getHeight(), 5);
         this.arrowImages[2] = Image.createImage(this.arrowImages[0], 0, 0, this.arrowImages[0].getWidth(), this.arrowImages[0].getHeight(), 3);
         this.arrowImages[3] = Image.createImage(this.arrowImages[0], 0, 0, this.arrowImages[0].getWidth(), this.arrowImages[0].getHeight(), 6);
         this.arrowWidth = this.arrowImages[0].getWidth();
      }

   }

   public final void onEnter() {
      super.onEnter();
      this.showStatus("Loading");
      // The map size is taken when the screen is entered, and every later URL uses it.
      this.mapWidth = this.width;
      this.mapHeight = this.getContentHeight();
      (this.tileLoader = new LocationLoader(this.mapProvider, this.title)).setListener(this);
      this.tileLoader.start();
   }

   public final String[] getLeftCommands() {
      return new String[]{"Zoom in", "Zoom out", "Map type.."};
   }

   protected final String[] getOptions(int menu, int item) {
      return menu == 2 && item == 2?new String[]{"Roadmap", "Mobile", "Satellite", "Terrain", "Hybrid"}:super.getOptions(menu, item);
   }

   protected final void onAction(int menu, int item, int choice) {
      // Picking a map type always stores the choice, even if fetchMap then ignores it because a
      // request is under way.
      if(menu == 2 && item == 2) {
         this.mapTypeIndex = choice;
         this.fetchMap();
      }

      super.onAction(menu, item, choice);
   }

   protected final void onCommand(int menu, int item) {
      if(menu == 2) {
         switch(item) {
         case 0:
            this.zoomBy(1);
            break;
         case 1:
            this.zoomBy(-1);
         }
      }

      super.onCommand(menu, item);
   }

   private void zoomBy(int delta) {
      int newZoom;
      // The zoom changes only while no request is under way and the result stays within 0 to 19.
      // For example, zoom 19 with delta 1 gives 20, which is rejected, and the zoom stays 19.
      if(this.tileFetcher == null && this.tileLoader == null && (newZoom = this.zoom + delta) >= 0 && newZoom <= 19) {
         this.zoom = newZoom;
         this.fetchMap();
      }
   }

   private void fetchMap() {
      if(this.tileFetcher == null && this.tileLoader == null) {
         this.showStatus("Loading");
         this.tileFetcher = new HttpAction(this.mapProvider.buildStaticMapUrl(this.mapWidth, this.mapHeight, this.centerX, this.centerY, this.zoom, "png", this.startX, this.startY, this.mapTypes[this.mapTypeIndex]));
         this.tileFetcher.setListener(this);
         this.tileFetcher.start();
      }
   }

   public final void onSuccess() {
      this.showStatus(null);
      if(this.tileLoader != null) {
         // Geocoding fills result[0] and result[1] with the position and result[2] with a value
         // turned into the zoom. The cast applies before the shift, so 6.0 becomes zoom 12.
         this.startX = this.centerX = this.tileLoader.result[0];
         this.startY = this.centerY = this.tileLoader.result[1];
         this.zoom = (int)this.tileLoader.result[2] << 1;
         // The loader is cleared before fetchMap, which would do nothing while it is still set.
         this.tileLoader = null;
         this.fetchMap();
      } else if(this.tileFetcher != null) {
         // The first image creates the EdgeScroller view, and later images replace the picture in
         // that same view.
         if(this.imageView != null) {
            this.imageView.setImage(Image.createImage(this.tileFetcher.request.responseBody, 0, this.tileFetcher.request.responseBody.length));
         } else {
            this.applyLayout(this.imageView = new EdgeScroller(this, Image.createImage(this.tileFetcher.request.responseBody, 0, this.tileFetcher.request.responseBody.length)));
            this.imageView.focusable = true;
         }

         // Clearing the fetcher lets the next zoom, scroll or type change start a request.
         this.tileFetcher = null;
      }

   }

   public final void onError() {
      this.showStatus(null);
      this.showPopup(new MapErrorDialog(this, "Error", "There was an error while trying to retrieve map."));
   }

   public final boolean handleKeyEvent(int keyCode, int action) {
      switch(action) {
      // Each key shifts the centre by half a screen in the sign given here. For example, UP passes
      // dy = 1.
      case Canvas.UP:
         return this.scrollBy(0, 1);
      case Canvas.LEFT:
         return this.scrollBy(1, 0);
      case Canvas.RIGHT:
         return this.scrollBy(-1, 0);
      case Canvas.DOWN:
         return this.scrollBy(0, -1);
      default:
         return super.handleKeyEvent(keyCode, action);
      }
   }

   final boolean scrollBy(int dx, int dy) {
      // The offsets are half the content height times dy and half the width times dx, with the
      // height offset passed first. For a screen 240 wide with dx = 1, that is a shift of 120
      // pixels.
      double[] position = this.mapProvider.latLngToPixel(this.centerX, this.centerY, this.getContentHeight() * dy / 2, this.width * dx / 2, this.zoom);
      this.centerX = position[0];
      this.centerY = position[1];
      this.fetchMap();
      return true;
   }

   public final void paintContent(Graphics graphics) {
      super.paintContent(graphics);
      if(GameCanvas.current.hasPointerEvents()) {
         // The arrows are drawn in map coordinates below the title bar, and the translation is
         // undone afterwards.
         graphics.translate(0, this.titleHeight);
         graphics.drawImage(this.arrowImages[0], this.mapWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
         graphics.drawImage(this.arrowImages[1], this.mapWidth, this.mapHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
         graphics.drawImage(this.arrowImages[2], this.mapWidth / 2, this.mapHeight, Graphics.HCENTER | Graphics.BOTTOM);
         graphics.drawImage(this.arrowImages[3], 0, this.mapHeight / 2, Graphics.LEFT | Graphics.VCENTER);
         graphics.translate(0, -this.titleHeight);
      }
   }
}

/*
 * Shows a static map image for an address. On show it geocodes the address in a GeocodeTask, and
 * onComplete then takes the centre and zoom from the result and starts a MapImageRequest for the
 * current position, zoom and map type. Only one of loader and imageRequest runs at a time. Each is
 * non-null while pending, loadMap and zoomBy do nothing while either is set, and onComplete tells
 * the two results apart by which field is still set. Zoom, map type and panning commands change
 * the state and request a new image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MapForm extends BaseScreen implements Callback {

    public String address;
    public double latitude;
    public double longitude;
    public int zoom;
    public double defaultLatitude;
    public double defaultLongitude;
    /**
     * Indexed by mapTypeIndex and kept in the same order as the Map type option labels, so an
     * option index selects the matching name.
     */
    public String[] mapTypes = {"roadmap", "mobile", "satellite", "terrain", "hybrid"};
    public int mapTypeIndex = 0;
    public MapImage mapImage = null;
    public GeocodeTask loader;
    public GeoService mapService;
    public MapImageRequest imageRequest;

    public MapForm(String address) {
        super(address);
        mapService = new GeoService();
        getScrollArea().scrollable = false;
        this.address = address;
    }

    public final void onShow() {
        super.onShow();
        showMessage("Loading");
        loader = new GeocodeTask(mapService, address);
        loader.callback = this;
        loader.start();
    }

    public final String[] getMenuItems() {
        return new String[]{"Zoom in", "Zoom out", "Map type.."};
    }

    public final String[] getOptions(int command, int index) {
        // Command 2 with index 2 is the third menu entry, Map type.., which opens the option list.
        if (command == 2 && index == 2) {
            return new String[]{"Roadmap", "Mobile", "Satellite", "Terrain", "Hybrid"};
        }
        return super.getOptions(command, index);
    }

    public final void onEvent(int command, int index, int option) {
        if (command == 2 && index == 2) {
            mapTypeIndex = option;
            loadMap();
        }
        super.onEvent(command, index, option);
    }

    public final void onCommand(int command, int index) {
        if (command == 2) {
            switch (index) {
                case 0: {
                    zoomBy(+1);
                    break;
                }
                case 1: {
                    zoomBy(-1);
                    break;
                }
            }
        }
        super.onCommand(command, index);
    }

    private void zoomBy(int displacement) {
        if (imageRequest == null && loader == null) {
            int zoomNew = zoom + displacement;
            // Zoom stays within 0 to 19; from 19 a zoom in gives 20, which is rejected, so no
            // image is requested.
            if (zoomNew >= 0 && zoomNew <= 19) {
                zoom = zoomNew;
                loadMap();
            }
        }
    }

    private void loadMap() {
        if (imageRequest == null && loader == null) {
            showMessage("Loading");
            // The default centre fixed by geocoding is passed along with the current centre, and
            // the image fills the content width and height.
            String url = mapService.buildStaticMapUrl(width, getContentHeight(),
                    latitude, longitude, zoom, "png", defaultLatitude, defaultLongitude,
                    mapTypes[mapTypeIndex]);
            imageRequest = new MapImageRequest(url);
            imageRequest.callback = this;
            imageRequest.start();
        }
    }

    public final void onComplete() {
        showMessage((String) null);
        if (loader != null) {
            // Geocoding result: the first two coordinates become both the current and the default
            // centre, and the third, truncated and doubled, becomes the zoom, so 6.7 gives 12.
            latitude = loader.coordinates[0];
            defaultLatitude = latitude;
            longitude = loader.coordinates[1];
            defaultLongitude = longitude;
            zoom = ((int) loader.coordinates[2]) * 2;
            // Cleared before loadMap, which would otherwise see the task still pending and skip
            // the request.
            loader = null;
            loadMap();
        } else if (imageRequest != null) {
            if (mapImage != null) {
                // Removes the previous image from its parent so only the new one stays on the
                // form.
                mapImage.notifyParent();
            }
            mapImage = new MapImage(Image.createImage(imageRequest.response,
                    0, imageRequest.response.length));
            addItem(mapImage);
            imageRequest = null;
        }
    }

    public final void onError() {
        showMessage((String) null);
        // The failed image request no longer blocks later loads.
        imageRequest = null;
        MessageScreen alert = new MessageScreen("Error", "There was an error while trying to retrieve map.") {
            public final void onOk() {
                super.onOk();
                MapForm.this.refreshDisplay();
            }
        };
        showDialog(alert);
    }

    public final boolean handleKey(int group, int key) {
        switch (key) {
            case 2:
                return panBy(1, 0);
            case 5:
                return panBy(-1, 0);
            case 1:
                return panBy(0, 1);
            case 6:
                return panBy(0, -1);
            default:
                return super.handleKey(group, key);
        }
    }

    private boolean panBy(int deltaX, int deltaY) {
        // Moves the centre by half the content height and width in pixels at the current zoom;
        // with width 240 and deltaX 1 the horizontal shift is 120. The vertical offset is passed
        // before the horizontal one.
        double[] coordinates = mapService.latLngToPixel(
                latitude, longitude, (getContentHeight() * deltaY) / 2,
                (width * deltaX) / 2, zoom);
        latitude = coordinates[0];
        longitude = coordinates[1];
        loadMap();
        return true;
    }
}

/*
 * Task whose perform step geocodes the stored address through the given service and keeps the
 * resulting coordinate array for the callback.
 */
package unnamed;

public final class GeocodeTask extends Task {

    public double[] coordinates;
    public String address;
    public GeoService mapService;

    public GeocodeTask(GeoService service, String address) {
        mapService = service;
        this.address = address;
    }

    public final void perform() throws Exception {
        coordinates = mapService.geocode(address);
    }
}

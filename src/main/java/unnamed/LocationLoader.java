package unnamed;

/**
 * Resolves address to a double array through the provider. result stays null until execute has
 * run.
 */
public final class LocationLoader extends BackgroundAction {
   private String address;
   public double[] result;
   private GoogleMapsClient provider;

   public LocationLoader(GoogleMapsClient provider, String address) {
      this.provider = provider;
      this.address = address;
   }

   protected final void execute() throws Exception {
      this.result = this.provider.geocode(this.address);
   }
}

package unnamed;

/**
 * Resolves cacheKey to a double array through the provider. result stays null until execute has
 * run.
 */
public final class LocationLoader extends BackgroundAction {
   private String cacheKey;
   public double[] result;
   private GoogleMapsClient provider;

   public LocationLoader(GoogleMapsClient provider, String address) {
      this.provider = provider;
      this.cacheKey = address;
   }

   protected final void execute() throws Exception {
      this.result = this.provider.geocode(this.cacheKey);
   }
}

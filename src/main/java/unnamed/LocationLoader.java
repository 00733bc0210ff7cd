package unnamed;

/**
 * Resolves cacheKey to a double array through the provider. result stays null until execute has
 * run.
 */
public final class LocationLoader extends BackgroundAction {
   private String cacheKey;
   public double[] result;
   private MapProvider provider;

   public LocationLoader(MapProvider provider, String cacheKey) {
      this.provider = provider;
      this.cacheKey = cacheKey;
   }

   protected final void execute() {
      this.result = this.provider.locate(this.cacheKey);
   }
}

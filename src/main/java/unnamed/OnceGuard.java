/*
 * The first markUsed call only counts. Any later call sets valid to false, which no code here sets
 * back to true.
 */
package unnamed;

public abstract class OnceGuard {
   public boolean valid;
   private int useCount;

   public final void markUsed() {
      if(this.useCount > 0) {
         this.valid = false;
      } else {
         ++this.useCount;
      }
   }
}

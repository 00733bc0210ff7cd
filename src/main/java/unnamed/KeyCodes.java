/*
 * Maps raw key codes to the left and right soft keys. Each test accepts the adjustable code in the
 * matching field and fixed alternatives. It also accepts star or pound while starHashEnabled is
 * true, and for the right key one more code when PlatformInfo.isRimPlatform is true.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyCodes {
   public static int KEY_LEFT_SOFT = -21;
   public static int KEY_RIGHT_SOFT = -22;
   public static boolean starHashEnabled = false;

   public static boolean isLeftSoftKey( int key ) {
      if(key != KEY_LEFT_SOFT && key != -6 && (!starHashEnabled || key != Canvas.KEY_STAR)) {
         return false;
      } else {
         return true;
      }
   }

   public static boolean isRightSoftKey( int key ) {
      if(key != KEY_RIGHT_SOFT && key != -7 && key != 57346 && (!starHashEnabled || key != Canvas.KEY_POUND) && (!PlatformInfo.isRimPlatform() || key != -19)) {
         return false;
      } else {
         return true;
      }
   }
}

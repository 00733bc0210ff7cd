/*
 * Holds platform capability flags. Both stored flags stay false until detectPlatform and
 * detectWirelessMessaging are called. hasPim reads the PIM version property on every call.
 */
package unnamed;

final public class PlatformInfo {
    private static boolean wirelessAvailable = false;
    private static boolean rimPlatform = false;
    
    public static boolean isWirelessAvailable() {
        return wirelessAvailable;
    }

    public static boolean hasPim() {
        if (System.getProperty("microedition.pim.version") != null) {
            return true;
        }
        return false;
    }

    public static boolean isRimPlatform() {
        return rimPlatform;
    }

    public static void detectPlatform() {
        String info;
        // With no platform property, rimPlatform keeps its value.
        if ((info = System.getProperty("microedition.platform")) == null) {
            return;
        }
        String lower;
        // True only when both "rim" and "wireless" appear in the lower-cased platform string.
        rimPlatform = ((lower = info.toLowerCase()).indexOf("rim") >= 0) && (lower.indexOf("wireless") >= 0);
    }

    public static void detectWirelessMessaging() {
        try {
            // The flag is set only if the messaging class loads. Any exception leaves it false.
            Class.forName("javax.wireless.messaging.Message");
            wirelessAvailable = true;
        } catch (Exception e) {
        }
    }
}

/*
 * Records whether the wireless messaging API is present by trying to load one of its classes.
 */
package unnamed;

public final class WirelessSupport {
	public static boolean supported = false;

	public static boolean isSupported() {
		return supported;
	}

	public static void detectSupport() {
		try {
			Class.forName("javax.wireless.messaging.Message");
			supported = true;
		}
		catch (Exception e) {}
	}
}

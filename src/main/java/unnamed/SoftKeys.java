/*
 * Tests raw key codes against fixed sets of codes for the left and right soft keys.
 */
package unnamed;

public final class SoftKeys {
	public static boolean isLeftSoftKey(int code) {
		if(code != -21 && code != -6) 
			return false;
		return true;
	}
	
	public static boolean isRightSoftKey(int code) {
		if(code != -22 && code != -7 && code != 57346)
			return false;
		return true;
	}
}

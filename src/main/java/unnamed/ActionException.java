package unnamed;

/**
 * A failure whose message is meant for the user, shown as "Error: " plus the message.
 */
public final class ActionException extends Exception {
	public ActionException(String message) {
		super(message);
	}
}

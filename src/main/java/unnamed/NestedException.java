/*
 * An exception that carries a cause and, optionally, the XML parser position where it happened.
 * Both go into the message, and printStackTrace prints this message followed by the cause's own
 * trace.
 */
package unnamed;

import org.kxml2.io.KXmlParser;

public final class NestedException extends Exception {

	public Throwable cause;

	public NestedException(String message, KXmlParser parser, Throwable cause) {
		// Each of the three parts is left out when it is null. For example, the message can read
		// "bad tag (position:...) caused by: ...".
		super(
				(message == null ? "" : message + " ") +
				(parser == null ? "" : "(position:" + parser.getPositionDescription() + ") ") +
				(cause == null ? "" : "caused by: " + cause));
		this.cause = cause;
	}

	public final void printStackTrace() {
		if (cause == null) {
			super.printStackTrace();
		} else {
			// Holding System.err's lock keeps the heading line and the cause's trace together.
			synchronized (System.err) {
				System.err.println(super.getMessage() + "; nested exception is:");
				cause.printStackTrace();
			}
		}
	}
}

/*
 * An alert with a title and message; dismissing it calls goBack on the callback's screen.
 */
package unnamed;

final class EventCreatedDialog extends AlertDialog
{
	private EventCreateCallback owner = null;

	EventCreatedDialog(EventCreateCallback controller, String title, String message) { super(title, message);  owner = controller; }
	public final void onDismiss() { owner.screen.goBack(); }
}

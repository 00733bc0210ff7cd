package unnamed;

final class RefreshCommand extends AlertDialog
{
	private Controller owner = null;

	RefreshCommand(Controller controller, String title, String message) { super(title, message);  owner = controller; }
	/**
	 * Dismissing returns from the controller's current screen.
	 */
	public final void onDismiss() { owner.screen.goBack(); }
}

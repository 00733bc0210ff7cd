/*
 * Update prompt: accepting asks the platform to open the update page and then exits, and a
 * fallback message is shown if either call throws.
 */
package unnamed;

import com.evdavia.pgt.core.Application;
import com.evdavia.pgt.core.GameCanvas;

final class UpdateDialog extends AlertDialog
{
	UpdateDialog(UpdateCheckCallback listener, String title, String message, String confirmLabel, String cancelLabel) { super(title, message, confirmLabel, cancelLabel); }

	public final void onAccept()
	{
		try {
			Application.getInstance().platformRequest("http://www.vendor.example/m/gcal/update.php");
			Application.getInstance().exit();
		}catch(Exception e) {
				GameCanvas.current.currentScreen.showMessage("", "Please visit http://www.vendor.example to update Gcal");
		}
	}
}

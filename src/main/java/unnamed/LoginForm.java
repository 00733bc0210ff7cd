/*
 * A screen that collects an email, a password and a "save data" flag. The Login command stores the
 * credentials in UserAccount and starts a GoogleLoginTask, with this form as its listener. On
 * success, it clears the stored calendars if a different user logged in, saves the account
 * according to the checkbox, and selects the parent action. On error, it shows the task's message.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class LoginForm extends AppScreen implements ResultListener {

	public EditableTextField emailField;
	public EditableTextField passwordField;
	public CheckBoxItem saveDataItem;

	public ActionBase parent = null;
	public boolean loggedIn = false;
	public GoogleLoginTask loginTask;

	public LoginForm(ActionBase parentTarget) {
		super("Account data");
		selectable = true;

		parent = parentTarget;
		emailField = new EditableTextField("Email",
			UserAccount.getInstance().getUsername(),
			255, TextField.ANY);
		addItem(emailField);
		// The 4x4 ColorBoxes are spacers between the fields.
		addItem(new ColorBox(4, 4));
		passwordField = new EditableTextField("Password",
			UserAccount.getInstance().getPassword(),
				255,
				TextField.PASSWORD);
		addItem(passwordField);
		addItem(new ColorBox(4, 4));
		saveDataItem = new CheckBoxItem("Save data?");
		saveDataItem.setChecked(UserAccount.getInstance().rememberMe);
		addItem(saveDataItem);
		addItem(new ColorBox(4, 4));
	}

	public String[] getMenuItems() {
		return new String[]{"Login"};
	}

	public void onCommand(int commandId, int groupId) {
		// Command 2 in group 0 triggers a login, and every command, including this one, is still
		// passed to super.
		if (commandId == 2 && groupId == 0) {
			login();
		}
		super.onCommand(commandId, groupId);
	}

	private void login() {
		showStatus("Logging in", false);

		// isOtherUser has to be checked before setCredentials overwrites the stored user. loggedIn
		// here is true when a different account is signing in.
		loggedIn = UserAccount.getInstance().isOtherUser(emailField.value);
		UserAccount.getInstance().setCredentials(emailField.value,
				passwordField.value);
		loginTask = new GoogleLoginTask(emailField.value, passwordField.value);
		loginTask.listener = this;
		loginTask.start();
	}

	public void onComplete() {
		showMessage((String) null);
		if (loggedIn) {
			try {
				// A failure while clearing is only printed, and the login still goes on to save
				// the account.
				Settings.clearCalendars();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		try {
			UserAccount.getInstance().saveAccount(saveDataItem.checked);
		} catch (Exception e) {
			e.printStackTrace();
		}

		loginTask = null;
		parent.select();
	}

	public void onError() {
		showMessage((String) null);
		// The task's errorMessage has to be read before loginTask is set to null.
		showError(loginTask.errorMessage);
		loginTask = null;
	}
}

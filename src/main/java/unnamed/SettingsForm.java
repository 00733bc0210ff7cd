package unnamed;

import javax.microedition.lcdui.TextField;

public final class SettingsForm extends VersionCheckScreen {

	public OptionPicker weekStartChoice;
	public OptionPicker dateFormatChoice;
	public OptionPicker hourFormatChoice;
	public OptionPicker autoUpdateChoice;
	public EditableTextField eventCountField;

	public SettingsForm() {
		super("Settings");

		//Start day
		weekStartChoice = new OptionPicker("Week starts on:",
		new String[]{ "Monday", "Tuesday", "Wednesday", "Thursday",
				"Friday",  "Saturday", "Sunday" },
				Settings.zoomLevel) {

					public Screen createPicker() {
						return new VersionCheckScreen("Week starts on");
					}
				};
		addItem(weekStartChoice);

		//Date format
		dateFormatChoice = new OptionPicker("Date format:", new String[] {
						"dd/mm/yyyy", "mm/dd/yyyy", "yyyy/mm/dd" }, Settings.sortOrder) {

					public Screen createPicker() {
						return new VersionCheckScreen("Date format");
					}
				};
		addItem(dateFormatChoice);

		//Hour format
		hourFormatChoice = new OptionPicker("Hour format:", new String[] {
				"12-hour", "24-hour" },
				Settings.viewMode);
		// Fires cycle to the next option in place instead of opening a picker screen.
		hourFormatChoice.selectOnFire = true;
		addItem(hourFormatChoice);

		//Default maxResults
		eventCountField = new EditableTextField("# of retrieved events", String.valueOf(Settings.maxResults),
				3, TextField.NUMERIC);
		addItem(eventCountField);

		//Auto update
		autoUpdateChoice = new OptionPicker("Auto update:", new String[] {
				"Off", "On" }, Settings.notifyEnabled? 1 : 0);
		autoUpdateChoice.selectOnFire = true;
		addItem(autoUpdateChoice);

		//finish setup
		weekStartChoice.title = hourFormatChoice.title =
			dateFormatChoice.title = eventCountField.title =
				autoUpdateChoice.title = optionContainerName;
	}
	/**
	 * Shared title given to every option row; it is static, so it is set before any constructor
	 * runs.
	 */
	public static String optionContainerName = "optionContainer";


	public String[] getMenuItems() {
		return new String[]{"Save"};
	}

	public void onCommand(int commandId, int groupId) {

		// Command 2 is handled as Save.
		if (commandId == 2) {
			// Only an empty count is caught here; other values parseInt rejects throw and reach
			// the catch below.
			if (eventCountField.value.length() == 0) {
				showMessage("Incorrect value", "You must specify a default number of events to retrieve for each calendar");
			} else {
				try {
					saveSettings();
					GameScreen.navigator.commit();
					selectable = true;

					MessageScreen confirmMessage = new MessageScreen("Settings saved", "Your settings were correctly saved!") {
						public void onOk() {
							// Reaches the events screen only after the user dismisses the
							// confirmation.
							SettingsForm.this.navigateDelayed(new CalendarEventsScreen(), 5);
							super.onOk();
						}
					};
					showDialog(confirmMessage);
				} catch (Exception e) {
					e.printStackTrace();
					showError("Error while saving new settings");
				}
			}
		}
		// Runs for every command, including after a save.
		super.onCommand(commandId, groupId);
	}

	private void saveSettings() throws Exception {
		// Week start is stored in zoomLevel, date format in sortOrder, hour format in viewMode;
		// the constructor reads them back the same way.
		Settings.sortOrder = dateFormatChoice.selectedIndex;
		Settings.viewMode = hourFormatChoice.selectedIndex;
		Settings.zoomLevel = weekStartChoice.selectedIndex;
		Settings.maxResults = Integer.parseInt(eventCountField.value);
		Settings.notifyEnabled = autoUpdateChoice.selectedIndex == 1;
		Settings.saveSettings();
	}
}

package unnamed;

import com.evdavia.pgt.core.GameCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

public final class OptionsScreen extends AppScreen {

	public ChoiceGroup weekStartChoice;
	public ChoiceGroup dateFormatChoice;
	public ChoiceGroup hourFormatChoice;
	public ChoiceGroup autoUpdateChoice;
	public TextInputField eventCountField;
	/**
	 * Enabled by a ToggleChoice while its first element is selected.
	 */
	public UiComponent sync;

	public OptionsScreen() {
		super("Settings");

		// FIRE moves each choice on to its next option in place.
		//Start day
		weekStartChoice = new ChoiceGroup("Week starts on:",
		new String[]{ "Monday", "Tuesday", "Wednesday", "Thursday",
				"Friday",  "Saturday", "Sunday" },
				Settings.firstDayOfWeek);
		applyLayout(weekStartChoice);

		//Date format
		dateFormatChoice = new ChoiceGroup("Date format:", new String[] {
						"dd/mm/yyyy", "mm/dd/yyyy", "yyyy/mm/dd" }, Settings.dateOrder);
		applyLayout(dateFormatChoice);

		//Hour format
		hourFormatChoice = new ChoiceGroup("Hour format:", new String[] {
				"12-hour", "24-hour" },
				Settings.timeFormat);
		applyLayout(hourFormatChoice);

		//Default maxResults
		eventCountField = new TextInputField("# of retrieved events", String.valueOf(Settings.maxResults),
				3, TextField.NUMERIC);
		applyLayout(eventCountField);

		//Auto update
		autoUpdateChoice = new ChoiceGroup("Auto update:", new String[] {
				"Off", "On" }, Settings.checkUpdatesOnStart? 1 : 0);
		applyLayout(autoUpdateChoice);

		//finish setup
		weekStartChoice.label = hourFormatChoice.label =
			dateFormatChoice.label = eventCountField.label =
				autoUpdateChoice.label = OPTION_ROW_STYLE;
	}
	/**
	 * Shared style label given to every option row; it is static, so it is set before any
	 * constructor runs.
	 */
	public static String OPTION_ROW_STYLE = "optionContainer";


	public String[] getLeftCommands() {
		return new String[]{"Save"};
	}

	protected void onCommand(int commandId, int groupId) {

		// The left soft key is Save.
		if (commandId == Canvas.LEFT) {
			// Only an empty count is caught here; other values parseInt rejects throw and reach
			// the catch below.
			if (eventCountField.getValue().length() == 0) {
				showMessage("Incorrect value", "You must specify a default number of events to retrieve for each calendar");
			} else {
				try {
					saveSettings();
					GameCanvas.current.clearScreens();
					cached = true;

					// Reaches the events screen only after the user dismisses the confirmation.
					showPopup(new NavigateDialog(this, "Settings saved", "Your settings were correctly saved!"));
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
		Settings.dateOrder = dateFormatChoice.selectedIndex;
		Settings.timeFormat = hourFormatChoice.selectedIndex;
		Settings.firstDayOfWeek = weekStartChoice.selectedIndex;
		Settings.maxResults = Integer.parseInt(eventCountField.getValue());
		Settings.checkUpdatesOnStart = autoUpdateChoice.selectedIndex == 1;
		Settings.saveSettings();
	}
}

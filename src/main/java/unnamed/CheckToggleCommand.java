package unnamed;

/**
 * Flips a check box when its box is activated.
 */
final class CheckToggleCommand extends Command {
	private CheckBoxItem owner;

	CheckToggleCommand(CheckBoxItem checkBox) {
		owner = checkBox;
	}

	public final void execute() {
		owner.setChecked(!owner.isChecked());
	}
}

package unnamed;

/**
 * Selects its option in the owning choice group.
 */
final class OptionCommand extends Command {
	private ChoiceOption option;

	OptionCommand(ChoiceOption option) {
		this.option = option;
	}

	public final void execute() {
		option.owner.onSelect(option.value);
	}
}

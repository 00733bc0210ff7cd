package unnamed;

/**
 * An Item corresponding to an option in a ChoiceGroup.
 */
final class ChoiceOption extends TextItem {
	public int value;
	final ChoiceGroup owner;
	
	public ChoiceOption(ChoiceGroup owner, String label, int value) {
		super(label);
		this.owner = owner;
		this.value = value;
		focusable = true;
                this.label = "option";
		
		// Choosing this option runs an OptionCommand bound to this item.
		command = new OptionCommand(this);
	}

	/**
	 * The selected option is drawn as a field, and a collapsed group shows only that one.
	 */
	public final void applyStyle() {
		label = owner.selectedIndex == value ? "field" : "option";
		painted = owner.expanded || owner.selectedIndex == value;
		super.applyStyle();
	}
}

package unnamed;

/**
 * A labelled choice among fixed options. Expanded, every option is listed and FIRE on one selects
 * it; otherwise only the selected option shows and FIRE moves on to the next one.
 */
public class ChoiceGroup extends LabelBlock {
	public int selectedIndex = 0;
	public boolean expanded = false;
	private String[] options;
	private Container optionList;

	public ChoiceGroup(String label, String[] options) {
		this(label, options, 0);
	}

	public ChoiceGroup(String label, String[] options, int selected) {
		super(label);
		this.options = options;
		optionList = new Container();
		for (int i = 0; i < options.length; i++) {
			optionList.add(new ChoiceOption(this, options[i], i));
		}
		add(optionList);
		setSelectedIndex(selected);
	}

	/**
	 * Called with the value of the option that was activated.
	 */
	public void onSelect(int itemIndex) {
		setSelectedIndex(expanded ? itemIndex : (itemIndex + 1) % options.length);
		// Collapsed, the activated option is hidden now: focus moves to the one shown.
		if (!expanded) ScrollableList.current.focusChild(optionList.getChild(selectedIndex));
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		// Each option restyles, and shows or hides itself, at the next layout.
		optionList.refresh();
	}

	public final String getSelectedValue() {
		// An index of -1 means no selection and gives null.
		return selectedIndex == -1 ? null : options[selectedIndex];
	}
}

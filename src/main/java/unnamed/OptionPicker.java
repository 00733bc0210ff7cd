/*
 * A titled panel that shows the current choice from a list of strings. Key code 8 either moves to
 * the next option in place, when selectOnFire is set, or opens a picker screen. buildPicker fills
 * that screen with one OptionItem per option and focuses the current one. OptionSelectListener
 * later calls selectOption with the chosen index.
 */
package unnamed;

public class OptionPicker extends TextPanel {

	public String [] options = null;
	public int selectedIndex = 0;
	public MessageBox optionsField;
	public boolean selectOnFire = false;

	public OptionPicker(String title, String [] options2) {
		this(title, options2, 0);
	}

	public OptionPicker(String title, String [] optionList, int selected) {
		super(title);
		selectedIndex = selected;
		// The initial text reads optionList[selected], so selected must be a valid index. The key
		// handler reads options only when a key is pressed, by which time the assignment below has
		// run.
		optionsField = new MessageBox(optionList[selected]) {
			public boolean handleKey(int keyCode) {
				if(keyCode == 8) {
					if (selectOnFire) {
						// The index wraps past the end. For example, with 3 options, index 2 moves
						// to 0.
						selectOption((selectedIndex + 1) % options.length);
					} else {
						GameScreen.navigator.navigateTo(buildPicker());
					}
					return true;
				}
				return super.handleKey(keyCode);
			}
		};
		optionsField.selectable = false;
		optionsField.focused = true;
		optionsField.title = "optionsField";
		addItem(optionsField);
		options = optionList;
	}

	public final void selectOption(int index) {
		selectedIndex = index;
		optionsField.setText(options[selectedIndex]);
	}

	public final String getSelectedValue() {
		// A selectedIndex of -1 means nothing is chosen, and null is returned.
		return selectedIndex == -1 ? null : options[selectedIndex];
	}

	/**
	 * Subclasses override this to supply their own screen, for example one with a title.
	 */
	public Screen createPicker() {
		return new Screen();
	}

	public final Screen buildPicker() {
		Screen picker = createPicker();

		OptionItem optionItem;

		for (int i = 0; i < options.length; ++i) {
			optionItem = new OptionItem(this, options[i], i);
			picker.addItem(optionItem);
			if (i == selectedIndex) {
				// The current option is focused, so the list opens on it.
				picker.getScrollArea().focusItem(optionItem);
			}
		}
		return picker;
	}
}

/*
 * A choice group on the options screen. Picking the first element enables the screen's sync
 * control, and picking any other element disables it.
 */
package unnamed;

final class ToggleChoice extends ChoiceGroup
{
	private OptionsScreen owner;
	
	ToggleChoice(OptionsScreen optionsScreen, String label, String[] elements, int curSel)
	{
		super(label, elements, curSel);
		owner = optionsScreen;
	}
	
	public final void onSelect(int itemIndex)
	{
		// The base class records the selection before sync is enabled or disabled.
		super.onSelect(itemIndex);
		
		owner.sync.setEnabled(itemIndex == 0);
	}
}

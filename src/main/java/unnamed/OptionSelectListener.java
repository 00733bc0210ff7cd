/*
 * An action tied to one OptionItem. Selecting it writes that item's index back to the OptionPicker
 * that owns it and returns to the previous screen.
 */
package unnamed;

public final class OptionSelectListener extends ActionBase {
    
    public final OptionItem option;


    public OptionSelectListener(OptionItem option) {
        this.option = option;
    }

    public final void select() {
        ((OptionPicker) option.owner).selectOption(option.index);
        GameScreen.navigator.goBack();
    }
}

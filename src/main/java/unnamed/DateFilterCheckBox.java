package unnamed;

/**
 * Check box whose state also enables or disables the owning SearchScreen's date form.
 */
final class DateFilterCheckBox extends CheckBoxItem {
    private SearchScreen owner;

    DateFilterCheckBox(SearchScreen searchScreen, String label) {
        super(label);
        owner = searchScreen;
    }

    public final void setChecked(boolean selected) {
        super.setChecked(selected);
        owner.dateForm.setEnabled(selected);
    }
}

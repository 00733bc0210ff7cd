package unnamed;

final class AllDayCheckBox extends CheckBoxItem {
    private EventEditScreen owner;

    AllDayCheckBox(EventEditScreen eventEditScreen, String label) {
        super(label);
        owner = eventEditScreen;
    }

    public final void setChecked(boolean selected) {
        // An all day event has no times, so both time pickers are hidden while this is checked.
        super.setChecked(selected);
        owner.startPicker.showPicker(!selected);
        owner.endPicker.showPicker(!selected);
    }
}

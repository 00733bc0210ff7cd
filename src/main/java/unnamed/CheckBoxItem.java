package unnamed;

/**
 * Shows a label with a two-frame check image put first in a horizontal row. The image is focusable
 * and runs a CheckToggleCommand for this item.
 */
public class CheckBoxItem extends LabelBlock {
    private boolean checked = false;
    private ImageToggle checkBox = null;
    public static String checkStyle = "check";

    public CheckBoxItem(String label) {
        super(label);
        checkBox = new ImageToggle(ImageCache.getImage("check_off"),
                ImageCache.getImage("check_on"));
        checkBox.label = "field";
        layout = HORIZONTAL;
        // Reads the static checkStyle, so changing it affects only items created afterwards.
        this.label = checkStyle;
        insert(checkBox, 0);
        checkBox.focusable = true;
        checkBox.command = new CheckToggleCommand(this);
    }

    /**
     * Keeps the stored state and the image frame in step: frame 1 is checked, frame 0 unchecked.
     */
    public void setChecked(boolean selected) {
        checked = selected;
        checkBox.setFrame(selected ? 1 : 0);
    }

    public final boolean isChecked() {
        return checked;
    }
}

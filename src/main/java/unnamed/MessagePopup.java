package unnamed;

/**
 * A popup dialog which displays a message with a dismiss button.
 */
public class MessagePopup extends ScrollableList {
    public String acceptLabel;
    public String dismissLabel;

    /**
     * Creates a new message popup dialog.
     */
    public MessagePopup(String title, String acceptLabel, String dismissLabel) {
        // A null title adds no title item.
        if (title != null) {
            final TextItem titleItem = new TextItem(title);
            titleItem.label = com.evdavia.pgt.core.Screen.titleStyle;
            add(titleItem);
        }

        this.acceptLabel = acceptLabel;
        this.dismissLabel = dismissLabel;

        // The style is read from the static POPUP_STYLE at construction.
        label = POPUP_STYLE;
    }

    /* @Override */
    public void onAccept() {
        // Do nothing...
    }

    /* @Override */
    public void onDismiss() {
        // Dismissing closes the menu of the current screen.
        com.evdavia.pgt.core.GameCanvas.current.currentScreen.popPanel();
    }
    
    public static String POPUP_STYLE = "popup";
}

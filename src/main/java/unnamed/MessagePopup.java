package unnamed;

/**
 * A popup dialog which displays a message with a dismiss button.
 */
public class MessagePopup extends ScrollableList {
    public String title;
    public String message;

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

        this.title = acceptLabel;
        this.message = dismissLabel;

        // The style is read from the static POPUP_STYLE at construction.
        label = POPUP_STYLE;
    }

    /* @Override */
    public void onShow() {
        // Do nothing...
    }

    /* @Override */
    public void onDismiss() {
        // Dismissing closes the menu of the current screen.
        com.evdavia.pgt.core.GameCanvas.current.currentScreen.popPanel();
    }
    
    public static String POPUP_STYLE = "popup";
}

/*
 * Container that starts with a label child from LabelFactory when label text is given; a null
 * label adds no child.
 */
package unnamed;

public class TextPanel extends LayoutContainer {
    public String text = null;
    public TextPanel(String label) {
        text = label;
        if (text != null) add(LabelFactory.createLabel(text));
    }
}

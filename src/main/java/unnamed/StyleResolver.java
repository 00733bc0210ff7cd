/*
 * Builds a complete style for a component. It uses the component's own style, then fills missing
 * values from its ancestors nearest first, then from the fallback. Subclasses supply both lookups.
 */
package unnamed;

abstract public class StyleResolver{
    public abstract FeedParser lookupLocal(UiComponent c);
    public abstract FeedParser lookupFallback();
    
    public final FeedParser resolve(UiComponent component) {
        FeedParser style;
        // A complete local style is returned as is, without visiting any parents.
        if (isComplete(style = lookupLocal(component))) {
            return style;
        }
        UiComponent p = component;
        // With no local style, a new one is created so that parents and the fallback have
        // something to fill.
        if (style == null) {
            style = new FeedParser(null, -1, null, 0, 0, 0, 0, 4,
                    -1);
        }
        // fill missing values from the parents, then from the fallback
        while ((!isComplete(style)) && (p.parent != null)) {
            FeedParser parentStyle;
            if ((parentStyle = lookupLocal(p.parent)) != null) {
                style.fillFrom(parentStyle);
            }
            p = p.parent;
        }
        // The fallback supplies whatever is still missing after the root.
        if (!isComplete(style)) {
            style.fillFrom(lookupFallback());
        }
        return style;
    }

    /**
     * Complete means textColor, anchor and lineSpacing are not -1 and font is set.
     */
    private static boolean isComplete(FeedParser q) {
        if ((q == null) || (q.textColor == -1) || (q.anchor == -1)
                || (q.lineSpacing == -1) || (q.font == null)) {
            return false;
        }
        return true;
    }
}

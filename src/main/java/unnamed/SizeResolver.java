/*
 * Resolves a widget's Style. A subclass supplies computeBounds for any widget and defaultBounds.
 * getBounds returns the widget's own style when complete, and otherwise a filled-in copy.
 */
package unnamed;

public abstract class SizeResolver {
	public abstract Style computeBounds(final Widget p0);

	public abstract Style defaultBounds();

	public final Style getBounds(final Widget widget) {
		final Style style = computeBounds(widget);
		if (isBoundsComplete(style)) {
			return style;
		}
		return fillBounds(widget, style);
	}

	/**
	 * Complete means textColor and both alignments are set, -1 marking unset, and a font is
	 * present.
	 */
	public static boolean isBoundsComplete(final Style bounds) {
		return bounds != null && bounds.textColor != -1 && bounds.horizontalAlign != -1 && bounds.verticalAlign != -1 && bounds.font != null;
	}

	// Fills missing values from the parent chain, then from the defaults.
	private Style fillBounds(Widget widget, final Style completeBounds) {
		Style bounds;
		if ((bounds = completeBounds) == null) {
			// With no own style, starts from an empty one with horizontal alignment 4 and nothing
			// else set.
			bounds = new Style(null, -1, null, 0, 0, 0, 0, 4, -1);
		} else {
			// Fills a copy, so a shared style keeps its missing values for the next widget.
			bounds = new Style(completeBounds.background, completeBounds.textColor, completeBounds.font, completeBounds.margin, completeBounds.padding, 0, 0, completeBounds.horizontalAlign, completeBounds.verticalAlign);
			bounds.border = completeBounds.border;
			bounds.anchor = completeBounds.anchor;
		}
		Style newBounds = null;
		// Stops at the first complete result or at the root widget.
		while (!isBoundsComplete(bounds) && widget.parent != null) {
			newBounds = computeBounds(widget.parent);
			if (newBounds != null) {
				bounds.mergeFrom(newBounds);
			}
			widget = widget.parent;
		}
		if (!isBoundsComplete(bounds)) {
			bounds.mergeFrom(defaultBounds());
		}
		return bounds;
	}
}

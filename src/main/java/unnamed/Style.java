/*
 * Describes how a widget is drawn: background, text colour, font, margins, padding, border,
 * alignments and anchor.
 */
package unnamed;

public final class Style {
	public int textColor, horizontalAlign, verticalAlign;
	public TextMetrics font = null;
	public int marginTop, marginLeft, margin, marginBottom, marginRight, paddingLeft, padding, paddingTop;
	public BackgroundFill background = null;
	public BorderPainter border = null;
	public int anchor = 0;
	
	/**
	 * margin, marginTop, marginLeft and marginBottom take ml, while padding, paddingTop,
	 * paddingLeft and marginRight take pl.
	 */
	private Style(BackgroundFill b, int c, TextMetrics f, int ml, int pl, BorderPainter bp, int ha, int va) {
		background = b; textColor = c; margin = marginBottom = marginLeft = marginTop = ml;
		padding = paddingTop = paddingLeft = marginRight = pl;
		border = bp; font = f; verticalAlign = va; horizontalAlign = ha;
	}
	
	public Style(BackgroundFill b, int c, TextMetrics f, int ml, int pl, int bw, int bc, int ha, int va) {
		this(b, c, f, ml, pl, new BorderPainter(bw, bc, 0), ha, va);
	}
	
	/**
	 * A textColor or alignment of -1, or a null font, counts as unset and is filled from s. Values
	 * already set are kept.
	 */
	public final void mergeFrom(Style s) {
		if(textColor == -1) textColor = s.textColor;
		if(font == null) font = s.font;
		if(horizontalAlign == -1) horizontalAlign = s.horizontalAlign;
		if(verticalAlign == -1) verticalAlign = s.verticalAlign;
	}
}

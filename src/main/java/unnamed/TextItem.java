package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Displays a block of text.
 */
public class TextItem extends UiComponent {
    private String text = null;
    private String[] lines = null;
    public boolean wordWrap = true;
    public int minLines = 0;
    private int maxLines = 0;

    /**
     * Creates a new TextItem; only the text argument is used.
     */
    public TextItem(String text, boolean visible, boolean wordWrap, int minLines, int maxLines) {
        this.text = text;
        this.visible = false;
        this.wordWrap = true;
        this.minLines = 0;
        this.maxLines = 0;
    }

    /**
     * Creates a simple TextItem.
     */
    public TextItem(String text) {
        this.text = text;
    }

    /**
     * Gets the displayed text.
     */
    public final String getText() {
        return text;
    }

    /**
     * Sets the displayed text.
     */
    public final void setText(String newValue) {
        text = newValue;
        resetValidation();
    }

    /**
     * Performs text line wrapping.
     */
    /* @Override */
    public final void layoutChildren(int availableWidth, final int availableHeight) {
        setWidthIfUnlocked(availableWidth);
        
        if (text != null) {
            if (wordWrap) {
                final String value = text;
                final FontMetrics font = getFontMetrics();
                final int rightEdge = getInnerWidth();
                final int maxLines = this.maxLines;

                // Split text in lines
                String[] newLines;
                // Before any width is known, the whole text becomes one unwrapped line.
                if (rightEdge <= 0) {
                    newLines = new String[] { value };
                } else {
                    boolean hasNewlines = value.indexOf('\n') >= 0;

                    // Text is split only if it has line breaks or is wider than the inner width.
                    if (hasNewlines || font.stringWidth(value) > rightEdge) {
                        Vector linesTemp = new Vector();
                        final char[] chars = value.toCharArray();

                        int lastStart = 0;
                        int lastWrap = -1;
                        int lineCount = 0;
                        int lineWidth = 0;
                        for (int i = 0; i < chars.length; i++) {
                            char c = chars[i];

                            // The last space is remembered so that an overlong line can break at a
                            // word boundary.
                            if (c == ' ')
                                lastWrap = i;

                            // a line ends at '\n', at '\r\n' or at the last character
                            boolean crlf = (c == '\r') &&
                                ((i < (chars.length-1)) && (chars[i+1] == '\n'));
                            boolean isBreak = (c == '\n') ||
                                (i == (chars.length - 1)) || crlf;

                            // Line break characters add no width; the last character does.
                            if (c != '\n' && !crlf) {
                                lineWidth += font.charWidth(c);
                            }

                            if (isBreak || (lineWidth > rightEdge)) {
                                lineCount++;

                                int lastLen;
                                // lastLen is the exclusive end of the line being cut. It is the
                                // last space on overflow (else the character that did not fit, or
                                // the one after it if it is the only one), the text end at the
                                // final character, or the break character otherwise.
                                if (lineWidth > rightEdge)
                                    lastLen = lastWrap >= 0 ? lastWrap : Math.max(i, lastStart + 1);
                                else if (i == (chars.length - 1))
                                    lastLen = i + 1;
                                else
                                    lastLen = i;

                                linesTemp.addElement(
                                    new String(
                                        chars,
                                        lastStart,
                                        lastLen - lastStart
                                    )
                                );

                                // The next line starts past the space or break (both of \r\n), or
                                // right at lastLen after a cut inside a word; the loop goes on
                                // from its first character, and the width and wrap point restart.
                                lastStart = lastLen + (crlf ? 2 : lineWidth > rightEdge && lastWrap < 0 ? 0 : 1);
                                i = lastStart - 1;
                                lineWidth = 0;
                                lastWrap = -1;

                                // lineCount is at least 1 here, so maxLines 0 means no limit. Once
                                // the limit is reached, the remaining text is dropped.
                                if (lineCount == maxLines)
                                    break;
                            }
                        }

                        newLines = new String[linesTemp.size()];
                        linesTemp.copyInto(newLines);
                    } else {
                        newLines = new String[] { value };
                    }
                }
                this.lines = newLines;
            } else {
                // Without wrapping, the text is cut to fit a single line.
                this.lines = new String[] { XmlNode.truncateText(text, getFontMetrics(), getInnerWidth()) };
            }
        } else {
            // Null text lays out as zero lines.
            this.lines = new String[0];
        }

        // When visible is false, a single line that fits shrinks the item to the text width.
        if (!visible && (lines.length == 1)
           && (getFontMetrics().stringWidth(lines[0]) < getInnerWidth())) {
            setWidthWithInsets(getFontMetrics().stringWidth(lines[0]));
        }

        if (wordWrap) {
            // Height is the line count times (font height + spacing), minus one trailing gap. E.g.
            // 3 lines, font 12, spacing 2 gives 3×14−2 = 40. minLines reserves room for short
            // text.
            setHeightWithInsets(Math.max(lines.length, minLines) *
                (getLineHeight() + style.lineSpacing) -
                    (lines.length > 0 ? style.lineSpacing : 0));
            return;
        }

        // one-liners show the first two lines joined
        if (lines.length > 1) {
            lines[0] += " " + lines[1];
        }

        setHeightWithInsets(getLineHeight());
    }

    /**
     * Draws each text line.
     */
    /* @Override */
    public void paintContent(final Graphics g) {
        final int lineHeight = getLineHeight();
        final FontMetrics font = getFontMetrics();

        if (lines != null) {
            int y = 0;
            FeedParser style = getStyle();
            final int spacing = style != null ? style.lineSpacing : 0;
            final int styleAlign = style != null
            		? style.anchor : Graphics.LEFT;
            // RIGHT in style.anchor wins over HCENTER; anything else aligns LEFT. x is the
            // matching anchor: the right edge, the centre or 0.
            int align = ((styleAlign & Graphics.RIGHT) > 0)
            		? Graphics.RIGHT
        			: ((styleAlign & Graphics.HCENTER) > 0) ? Graphics.HCENTER
        					: Graphics.LEFT;
            int x = (((align & Graphics.RIGHT) > 0) ? getInnerWidth() :
                    (((align & Graphics.HCENTER) > 0) ? getInnerWidth() / 2 : 0));

            for (int i = 0; i < lines.length; i++) {
                font.drawString(
                    g,
                    lines[i],
                    x, y,
                    Graphics.TOP | align
                );
                y += lineHeight + spacing;
            }
        }
    }
}

/*
 * Base of the UI tree: each widget has a parent group, a style from the shared renderer, and a
 * size and position. Repaint requests and invalidation climb the parent chain. validate lays a
 * widget out once until it is invalidated, and a root then computes absolute positions.
 * paintComponent translates past position, margins, border and padding, paints border and
 * background, optionally clips, calls the subclass paint and restores the graphics state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {

    public static Renderer renderer = null;
    public EventSink eventSink = null;
    public ActionBase commandTarget = null;
    /**
     * Set to 1 by setSize; while it is 1, resize and the IfFree setters leave width and height
     * unchanged.
     */
    public int sizeLocked = 0;
    private int width;
    private int height;
    public int posX = 0;
    public int posY = 0;
    public boolean dirty = true;
    public boolean clipped = false;
    public boolean validated = false;
    public Style style = null;
    public int absX = 0;
    public int absY = 0;
    public ItemGroup parent = null;
    public String title = null;
    public boolean focused = false;
    public boolean hidden = false;
    public boolean hiddenByParent = false;
    public boolean visible = true;

    /**
     * Bubbles to the root, which marks the current navigator screen dirty if there is one.
     */
    public final void requestRepaint() {
        if (parent != null) {
            parent.requestRepaint();
        } else if (Navigator.screen != null) {
            Navigator.screen.dirty = true;
        }
    }

    /**
     * Clears validated on this widget and every ancestor so the next validate lays them out again.
     */
    public final void invalidate() {
        validated = false;
        if (parent != null) {
            parent.invalidate();
        }
    }

    /**
     * Detaches this widget from its parent group; a widget without a parent is left alone.
     */
    public final void notifyParent() {
        if (parent != null) {
            parent.remove(this);
        }
    }

    public static boolean canFocus() {
        return false;
    }

    public boolean handleKey(int key) {
        new StringBuffer("FIRE: ").append(key).append(", ").append(8).append(", ").append(commandTarget).toString();
        // Key 8 with a command target shows that target and consumes the key; other keys are not
        // handled.
        if (key == 8 && commandTarget != null) {
            commandTarget.show();
            return true;
        }
        return false;
    }

    public final void dispatchEvent(int type, int parms) {
        // Passes the two values on as the width and height for validate.
        validate(type, parms);
    }

    public void attach() {
        style = renderer.getBounds(this);
    }

    public final void setVisible(boolean status) {
        visible = status;
        invalidate();
    }

    public void setHidden(boolean status) {
        hidden = status;
        attach();
        // Walks up, not down: this widget and each ancestor get hiddenByParent set to status.
        Widget item = this;
        while (item != null) {
            item.hiddenByParent = status;
            item = item.parent;
        }
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        sizeLocked = 1;
    }

    public void resize(int width, int height) {
        if (sizeLocked == 1) {
            return;
        }
        this.width = width;
        this.height = height;
    }

    public final void setWidthIfFree(int width) {
        if (sizeLocked == 1) {
            return;
        }
        this.width = width;
    }

    public final void setHeightIfFree(int height) {
        if (sizeLocked == 1) {
            return;
        }
        this.height = height;
    }

    public final void setOuterHeight(int height) {
        // getLeftInset supplies the extra height and getRightInset the extra width, so an inner
        // height of 50 with a left inset of 6 yields 56.
        setHeightIfFree(height + getLeftInset());
    }

    public void setOuterWidth(int width) {
        setWidthIfFree(width + getRightInset());
    }

    public final int getLeftInset() {
        if (style == null) {
            return 0;
        }
        return style.marginTop + style.margin + style.marginRight
                + style.padding + style.border.top + style.border.bottom;
    }

    public final int getRightInset() {
        if (style == null) {
            return 0;
        }
        return style.marginLeft + style.marginBottom + style.paddingLeft
                + style.paddingTop + style.border.right + style.border.left;
    }

    public int getInnerWidth() {
        return width - getRightInset();
    }

    public final int getInnerHeight() {
        return height - getLeftInset();
    }

    public void relayout() {
        invalidate();
    }

    /**
     * Runs at most once until invalidate clears validated: it fetches the style, lays out, and for
     * a root updates absolute coordinates.
     */
    public final void validate(int width, int height) {
        if (validated == true) {
            return;
        }
        new StringBuffer("VALIDATE: ").append(this).toString();
        validated = true;
        attach();
        layout(width, height);
        if (parent == null) {
            updateAbsolute();
        }
    }

    public final void moveAligned(int x, int y, int align) {
        int posNewX = x;
        int posNewY = y;
        // Bits 8 and 1 match the Graphics RIGHT and HCENTER anchors, and 32 and 2 match BOTTOM and
        // VCENTER; x 100, width 40 and bit 1 give posX 80.
        if ((align & 8) > 0) {
            posNewX = x - getWidth2();
        } else if ((align & 1) > 0) {
            posNewX = x - getWidth2() / 2;
        }
        if ((align & 32) > 0) {
            posNewY = y - getHeight();
        } else if ((align & 2) > 0) {
            posNewY = y - getHeight() / 2;
        }
        setPosition(posNewX, posNewY);
    }

    public final void setPosition(int x, int y) {
        // Ignored when a parent exists whose layout is not 2.
        if (parent != null && parent.layout != 2) {
            return;
        }
        posX = x;
        posY = y;
        updateAbsolute();
        invalidate();
    }

    public void updateAbsolute() {
        // Depends on the parent's absolute position being current.
        absX = posX + (parent != null ? parent.absX : 0);
        absY = posY + (parent != null ? parent.absY : 0);
    }

    public abstract void layout(int width, int height);

    public abstract void paint(Graphics g);

    public final int getHeight() {
        // Invisible widgets report zero width and height.
        return visible ? height : 0;
    }

    public final int getWidth2() {
        return visible ? width : 0;
    }

    public void paintComponent(Graphics g) {
        if (!visible) {
            return;
        }
        g.translate(posX, posY);

        int dispX = 0;
        int dispY = 0;
        if (style != null) {
            int insetLeft = style.marginLeft;
            int insetTop = style.marginTop;
            g.translate(insetLeft, insetTop);
            if (style.border.width > 0) {
                style.border.paint(g, width - insetLeft - style.marginBottom,
                        height - insetTop - style.margin, style.anchor);
                g.translate(style.border.left, style.border.top);
                insetLeft += style.border.left;
                insetTop += style.border.top;
            }

            if (style.background != null) {
                int w = width - style.marginBottom - style.border.right - insetLeft;
                int h = height - style.margin - style.border.bottom - insetTop;
                style.background.paint(g, 0, 0, w, h, style.anchor);
            }

            g.translate(style.paddingLeft, style.marginRight);
            // dispX and dispY sum the inset and padding translations so that a single translate
            // undoes them after paint.
            dispX = insetLeft + style.paddingLeft;
            dispY = insetTop + style.marginRight;
            g.setColor(style.textColor);
            if (style.font instanceof TextFont) {
                g.setFont(((TextFont) style.font).font);
            }
        }

        int cX = 0;
        int cY = 0;
        int cW = 0;
        int cH = 0;
        if (clipped) {
            // The previous clip is saved and restored after paint, so the clip to the inner size
            // affects only this widget.
            cX = g.getClipX();
            cY = g.getClipY();
            cW = g.getClipWidth();
            cH = g.getClipHeight();
            g.setClip(0, 0, getInnerWidth(), getInnerHeight());
        }

        paint(g);

        if (clipped) {
            g.setClip(cX, cY, cW, cH);
        }
        if (style != null) {
            g.translate(-dispX, -dispY);
        }
        g.translate(-posX, -posY);
    }

    public Widget findChild(int groupIndex) {
        return null;
    }

    public final int getFontHeight() {
        // Needs a style, so callers must attach first.
        return style.font.getHeight();
    }
}

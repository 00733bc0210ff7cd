/*
 * Base container that arranges child widgets and moves keypad focus among them. layout 0 stacks
 * children top to bottom, 1 places them left to right, and 2 offers each child the whole inner
 * area and leaves its position unset. layout sizes children in list order, each offered the space
 * left by earlier ones. updateAbsolute then places them and recurses, and paint draws them in list
 * order. navigate steps focusIndex, nextFocus turns it into a child, findChild searches visible
 * children and their subtrees, and moveFocus climbs to the parent when nothing is found here.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LayoutContainer extends Widget {
    public Vector children = null;
    public int layout = 0;
    /**
     * When true, a horizontal row runs left to right; when false, the first child sits at the
     * right edge and arrow keys step the other way.
     */
    public boolean reversed = true;
    /**
     * Index of the last child that yielded a focus target, which moveFocus restores into
     * focusIndex.
     */
    public int savedFocus = -1;
    public int focusIndex = -1;
    /**
     * While true, the next navigation starts from an end of the list or keeps the current index
     * instead of stepping.
     */
    public boolean focusPending = true;

    public final void relayout() {
        super.relayout();
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) 
            getChild(i).relayout(); 
    }

    public LayoutContainer() {
        children = new Vector();
    }
    
    public LayoutContainer(int layoutType) {
        this();
        layout = layoutType;
    }

    public final void clear() {
        children.removeAllElements();
        invalidate();
    }

    public final void attach() {
        super.attach();
        for (int i = 0; i < children.size(); i++) 
            getChild(i).attach(); 
    }

    public final void add(Widget widget) {
        // parent is set so that moveFocus can climb; remove does not clear it.
        widget.parent = this;
        children.addElement(widget);
        invalidate();
    }

    public final void insert(Widget widget, int index) {
        widget.parent = this;
        // index must be between 0 and the child count, or Vector throws
        // ArrayIndexOutOfBoundsException.
        children.insertElementAt(widget, index);
        invalidate();
    }

    public final void remove(Widget widget) {
        children.removeElement(widget);
        invalidate();
    }

    public final Widget getChild(int index) {
        return (Widget) children.elementAt(index);
    }

    public void layout(int constraintWidth, int constraintHeight) {
        int sizeSum = 0;
        int sizeMax = 0;
        resize(constraintWidth, constraintHeight);
        Widget child = null;
        for (int i = 0; i < children.size(); i++) {
            child = getChild(i);
            if (layout == 1) {
                // Each child is offered the width left by earlier ones. For example, with an inner
                // width of 100 and a first child 30 wide, the second child is offered 70.
                child.validate(getInnerWidth() - sizeSum, getInnerHeight());
                sizeSum += child.getWidth2();
                sizeMax = Math.max(sizeMax, child.getHeight());
                continue;
            } 
            if (layout == 0) {
                child.validate(getInnerWidth(), getInnerHeight() - sizeSum);
                sizeSum += child.getHeight();
                sizeMax = Math.max(sizeMax, child.getWidth2());
                continue;
            } 
            if (layout == 2) 
                child.validate(getInnerWidth(), getInnerHeight()); 
        }
        // Unless the size is locked, the container wraps its children. A row becomes the sum of
        // the widths by the tallest height; a column becomes the sum of the heights by the widest
        // width. Layout 2 sets no size here.
        if (sizeLocked == 0) 
            if (layout == 1) { 
                setOuterHeight(sizeMax);
                setOuterWidth(sizeSum); 
            } else if (layout == 0) { 
                setOuterHeight(sizeSum);
                setOuterWidth(sizeMax); 
            }

        // isFocusable reads hiddenByParent; when it is false, any focus index is dropped.
        if (!isFocusable()) 
            focusIndex = -1;
    }

    public final void updateAbsolute() {
        if (layout != 2) {
            int px = 0;
            Widget child = null;
            Style childStyle = style;
            new StringBuffer("ALIGN: ").append(this).append(", ").append(childStyle == null ? -1 : childStyle.horizontalAlign).append(", ").append(1).toString();
            for (int i = 0; i < children.size(); i++) {
                child = getChild(i);
                if (layout == 1) {
                    // With reversed false, positions mirror from the right. For example, with an
                    // inner width of 100 and widths 30 and 20, the children get x of 70 and 50.
                    child.posX = reversed ? px : (getInnerWidth() - px - child.getWidth2());
                    px += child.getWidth2();
                    // Cross-axis placement reads bits of horizontalAlign: 0x10 or no style puts
                    // the child at the top, otherwise 0x20 puts it at the bottom, otherwise it is
                    // centred. For example, a 10-high child in a 40-high row gets y 15.
                    child.posY = (childStyle != null && (childStyle.horizontalAlign & 0x10) <= 0) ? (((childStyle.horizontalAlign & 0x20) > 0) ? (getInnerHeight() - child.getHeight()) : ((getInnerHeight() - child.getHeight()) / 2)) : 0;
                    continue;
                } 
                if (layout == 0) {
                    child.posY = px;
                    px += child.getHeight();
                    // Same rule across the width: 0x4 or no style means left, otherwise 0x8 means
                    // right, otherwise centred.
                    child.posX = (childStyle != null && (childStyle.horizontalAlign & 0x4) <= 0) ? (((childStyle.horizontalAlign & 0x8) > 0) ? (getInnerWidth() - child.getWidth2()) : ((getInnerWidth() - child.getWidth2()) / 2)) : 0;
                }
            }
        }
        // The container's own absolute position is updated before its children's, since theirs are
        // relative to it.
        super.updateAbsolute();
        for (int i = 0; i < children.size(); i++) 
            getChild(i).updateAbsolute(); 
    }

    public void paint(Graphics g) {
        for (int i = 0; i < children.size(); i++) 
            getChild(i).paintComponent(g); 
    }

    public final boolean navigate(int key) {
        // Returns true when focus was set or stepped, and false when the key does not move along
        // this container's axis. Both cases clear focusPending. With focusPending set and an index
        // already chosen, nothing moves and true is returned.
        if (!focusPending || focusIndex == -1) {
            if (focusIndex == -1) {
                // Starting fresh, keys 1 and 2 begin at the last child and keys 5 and 6 at the
                // first. Any other key leaves -1, so nextFocus returns null.
                if (key == 1 || key == 2) 
                    focusIndex = children.size() - 1;
                else if (key == 5 || key == 6) 
                    focusIndex = 0;
            } else if (!isFocusable()) {
                if (key == 1 || key == 2) 
                    --focusIndex;
                else if (key == 5 || key == 6) 
                    ++focusIndex;
            } else if ((layout != 1 && key == 1) || (layout != 0 && key == 2)) {
                if (layout == 1 && !reversed) 
                    focusIndex = (focusPending ? 0 : focusIndex + 1);
                else 
                    focusIndex = (focusPending ? (children.size() - 1) : (focusIndex - 1));
            } else if ((layout != 1 && key == 6) || (layout != 0 && key == 5)) {
                if (layout == 1 && !reversed) 
                    focusIndex = (focusPending ? (children.size() - 1) : (focusIndex - 1));
                else 
                    focusIndex = (focusPending ? 0 : (focusIndex + 1));
            } else {
                focusPending = false;
                return false;
            }
        }
        focusPending = false;
        return true;
    }

    public final Widget nextFocus(int key) {
        // A step past either end gives an index out of range and null, which ends findChild's
        // search.
        if (navigate(key) && focusIndex >= 0 && focusIndex < children.size()) 
            return getChild(focusIndex); 
        return null;
    }

    public final Widget findChild(int key) {
        Widget child = null;
        Widget candidate = null;
        if (!isFocusable()) 
            focusPending = true; 
        candidate = nextFocus(key);
        while (child == null && candidate != null) {
            // Invisible children are skipped without being searched.
            if (!candidate.visible) {
                candidate = nextFocus(key);
                continue;
            } 
            // A child that is itself focused is taken; otherwise its own subtree is searched.
            if ((child = candidate.focused ? candidate : null) == null) 
                child = candidate.findChild(key); 
            if (child != null) {
                // A target outside ScrollPanel.current's view yields null without recording
                // savedFocus.
                if (!ScrollPanel.current.isInView(candidate)) 
                    return null; 
                savedFocus = focusIndex;
                continue;
            }
            candidate = nextFocus(key);
        }
        return child;
    }

    public final Widget moveFocus(int key) {
        Widget result = findChild(key);
        // Restoring savedFocus undoes steps over children that produced nothing, so the next
        // search resumes from the last child that gave a target.
        focusIndex = savedFocus;
        if (result == null && parent != null) 
            result = parent.moveFocus(key); 
        return result;
    }

    public final boolean isFocusable() {
        return hiddenByParent;
    }
}

/*
 * A scrollable window onto an ItemGroup. viewWidth and viewHeight set the visible size, scrollX
 * and scrollY its offset, and a shown scrollbar narrows the usable width. A key first tries to
 * move focus to a neighbour already in view, and only otherwise scrolls by a fixed step. Focus is
 * marked by the widget's hidden flag, which Styles reads to choose the focused variants.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollPanel extends ItemGroup {
	public static ScrollPanel current = null;
	
	public Widget focusedItem = null;
	public int scrollX = 0, scrollY = 0;
	public int viewWidth = 0, viewHeight = 0;
	
	public int scrollbarWidth = 4;
	public int thumbColor = 0xff0000, trackColor = 0xffffff;
	public boolean scrollbarVisible = false;
	
	public ScrollPanel() {}
	public ScrollPanel(int w, int h) { viewWidth = w; viewHeight = h; }
	
	public final int getScrollbarWidth() { return scrollbarVisible ? scrollbarWidth : 0; }
	
	/**
	 * The window shrinks to fit smaller content. Content 100 wide with a visible 4-pixel scrollbar
	 * and a 150-wide view gives 104. Content shorter than the view also drops the scrollbar.
	 */
	public final void clampSize() {
		if(getWidth2() + getScrollbarWidth() < viewWidth)
			viewWidth = getWidth2() + getScrollbarWidth();
		if(getHeight() < viewHeight)
		{
			viewWidth -= getScrollbarWidth();
			scrollbarVisible = false;
			viewHeight = getHeight();
		}
	}
	
	public final void setSize2(int w, int h) {
		viewWidth = w; viewHeight = h;
	}
	
	public final void layoutContent() {
		super.validate(viewWidth, viewHeight);
	}
	
	/**
	 * Layout and the width methods allow for the scrollbar, so children are laid out beside it.
	 */
	public final void layout(int a, int b) {
		super.layout(a - getScrollbarWidth(), b);
	}
	
	public final void setOuterWidth(int w) {
		super.setOuterWidth(w + getScrollbarWidth());
	}
	
	public final int getInnerWidth() {
		return super.getInnerWidth() - getScrollbarWidth();
	}
	
	public final void updateView() {
		super.dispatchEvent(viewWidth - getScrollbarWidth(), viewHeight);
		(new StringBuffer()).append("VIEW: ").append(scrollY).append(", ").append(viewHeight).append(", ").append(getHeight()).toString();
		if(scrollY + viewHeight > getHeight())
			scrollY = Math.max(0, getHeight() - viewHeight);
	}
	
	public final boolean isInView(Widget item) {
		if(item == null)
			return true;
		// A partial overlap with the window counts as in view, and so does a null item.
		int relX = item.absX - absX, relY = item.absY - absY;
		if(relX >= scrollX + viewWidth || relX + item.getWidth2() < scrollX || relY >= scrollY + viewHeight || relY + item.getHeight() < scrollY)
			return false;
		return true;
	}
	
	public final void releaseFocus() {
		if(focusedItem != null) {
			focusedItem.setHidden(false);
			focusedItem = null;
		}
	}
	
	public final void scrollDown() {
		handleKey(6, false);
	}
	
	/**
	 * The candidate comes from the focused item's parent, or from this panel when nothing is
	 * focused. A candidate outside the window is dropped so the caller scrolls instead.
	 */
	public final Widget findItemAt(int dir) {
		Widget item = null;
		if(focusedItem != null) {
			if(focusedItem.parent != null)
				item = focusedItem.parent.moveFocus(dir);
		}
		else
			item = moveFocus(dir);
		if(item != null) {
			if(!isInView(item))
				item = null;
			else
				setFocus(item);
		}
		return item;
	}
	
	public final boolean handleKey(int key, boolean recurse) {
		current = this;
		
		Widget item = findItemAt(key);
		
		// With recurse false no scrolling happens. The key is consumed if focus moved or the view
		// scrolled.
		boolean scrolled = (recurse && scrollByKey(key, item));
		if(item == null && !scrolled)
			return false;
		return true;
	}
	
	public final boolean handleKey(int key) {
		return handleKey(key, true);
	}
	
	public final void setScrollY(int y) {
		scrollY = y;
		clampScroll();
	}
	
	public final void scrollToItem(Widget item) {
		// Items above the window align to its top and items below align to its bottom: relY 300,
		// height 20 and view 100 give scrollY 220.
		int relY = item.absY - absY;
		if(relY < scrollY)
			setScrollY(relY);
		else if(relY > scrollY)
			setScrollY(relY + item.getHeight() - viewHeight);
	}
	
	// scrolls by a fixed step when key 6 (down) or 1 (up) moves past the visible area
	public final boolean scrollByKey(int key, Widget item) {
		boolean scrolled = false;
		// This scrolls only when the content is taller than the view and the new target is missing
		// or still outside. clampScroll then keeps scrollY between 0 and content height minus view
		// height.
		if(getHeight() > viewHeight) {
			(new StringBuffer()).append("Y: ").append(scrollY).append(", ").append(viewHeight).append(", ").append(getHeight()).toString();
			if(key == 6 && (item == null || item.absY - absY + item.getHeight() > scrollY + viewHeight)) {
				scrollY += 60;
				scrolled = true;
			}
			else if(key == 1 && (item == null || item.absY - absY < scrollY)) {
				scrollY -= 60;
				scrolled = true;
			}
			clampScroll();
		}
		return scrolled;
	}
	
	public final void clampScroll() {
		if(scrollY < 0)
			scrollY = 0;
		if(scrollY + viewHeight > getHeight())
			scrollY = Math.max(0, getHeight() - viewHeight);
	}
	
	public final void ensureFocusVisible() {
		if(focusedItem != null && !isInView(focusedItem))
			scrollToItem(focusedItem);
	}
	
	public final void focusItem(Widget item) {
		setFocus(item);
		Widget child = item;
		// Records the child's index in each ancestor group and clears focusPending, so later
		// moveFocus calls continue from this item.
		for(ItemGroup group = item.parent; group != null; child = group, group = group.parent)
			for(int i=0; i<group.children.size(); ++i)
				if(group.getChild(i) == child) {
					group.focusPending = false;
					group.focusIndex = i;
					break;
				}
	}
	
	public final void setFocus(Widget item) {
		releaseFocus();
		item.setHidden(true);
		focusedItem = item;
	}
	
	public final void paint(Graphics g) {
		ClipState state = new ClipState(g);
		
		g.clipRect(0, 0, viewWidth, viewHeight);
		
		int pageHeight = viewHeight - getLeftInset();
		int thumbHeight = 0, thumbY = 0;
		try {
			// A page of 100 with content 400 gives a 25-pixel thumb, and scrollY 200 puts it at
			// 50. With zero content height the division throws and both stay 0.
			thumbHeight = Math.min(pageHeight, pageHeight * pageHeight / getHeight());
			thumbY = Math.max(0, pageHeight * scrollY / getHeight());
		}
		catch(Exception e) {}
		
		g.translate(-scrollX, -scrollY);
		
		int deltaX = (viewWidth - getWidth2()) / 2;
		g.translate(deltaX, 0);
		super.paint(g);
		g.translate(-deltaX, 0);
		
		g.translate(scrollX, scrollY);
		
		if(scrollbarVisible) {
			g.setColor(trackColor);
			g.fillRect(viewWidth - scrollbarWidth - getRightInset(), 0, scrollbarWidth, getHeight());
			g.setColor(thumbColor);
			g.fillRect(viewWidth - scrollbarWidth - getRightInset(), thumbY, scrollbarWidth, thumbHeight);
		}
		
		state.restore();
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A composite for components that can have a size, and can hold children
 *
 */
public class Container extends UiComponent {
	public Vector children= null;
	public int layout=  0;

	/**
	 * True places horizontal children left to right from zero; false places them from the right
	 * edge.
	 */
	public boolean leftToRight=true;

	public int defaultIndex= -1;
	/**
	 * -1 means no child is focused.
	 */
	private int focusIndex= -1;

	/**
	 * True until the first focus step after entering this container.
	 */
	private boolean firstPass= true;

	public final void refresh () {
		super.refresh();

		int s= children.size();
		for (int i= 0; i < s; i++) {
			getChild(i).refresh();
		}
	}


	public static final int VERTICAL= 0;
	public static final int HORIZONTAL= 1;
	public static final int LAYER= 2;

	/**
	 * The parent for componenents that hold child objects
	 */
	public Container() {
		children= new Vector();
	}
	public Container(int layout) {
		this();
		this.layout= layout;
	}


	/**
	 * Clears the container and its children
	 *
	 * The child components are erased and need to be re-added as
	 * required
	 *
	 */
	public final void clear() {
		children.removeAllElements();
		resetValidation();
	}

	public final void applyStyle() {
		super.applyStyle();

		for (int u= 0; u < children.size(); u++) {
			getChild(u).applyStyle();
		}
	}

	public final void add (UiComponent c) {
		c.parent= this;
		// A child's index mirrors its position in children; appending makes it the old size.
		c.index= children.size();
		children.addElement(c);

		resetValidation();
	}
	public final void insert (UiComponent c, int index) {
		c.parent= this;
		c.index= index;
		shiftChildren(index, 1);
		children.insertElementAt(c, index);

		// invalidate
		resetValidation();
	}


	/**
	 * Adds inc to every child's index from start on, keeping indices in step with positions.
	 */
	final void shiftChildren (int start, int inc) {
		for (int i= start; i < children.size(); i++) {
			getChild(i).index+= inc;
		}
	}

	public final UiComponent getChild (int childIndex) {
		return (UiComponent)children.elementAt(childIndex);
	}


	/**
	 * Along the layout axis each child gets the space earlier ones left: width 200 with children
	 * 50 and 80 wide leaves 70 for the third. The cross size is the largest child. Layers each get
	 * the full inner size and never resize the container.
	 */
	public final void layoutChildren (int w, int h) {

		int offset= 0;
		int crossSize= 0;

		setSizeIfUnlocked(w, h);

		for (int i= 0; i < children.size(); i++) {
			UiComponent child= getChild(i);

			if (layout==HORIZONTAL) {
				child.validate(getInnerWidth()-offset, getInnerHeight() );
				offset+= child.getContentWidth();
				crossSize= Math.max(crossSize, child.getContentHeight());
			} else if (layout==VERTICAL) {
				child.validate(getInnerWidth(), getInnerHeight()-offset);
				offset+= child.getContentHeight();
				crossSize= Math.max(crossSize, child.getContentWidth());
			}
			// layers have no limitations to each other
			else if (layout==LAYER) {
				child.validate(getInnerWidth(), getInnerHeight() );
			}
		}

		// update own dimensions if that's allowed
		if (sizeLocked==0) {
			if(layout==HORIZONTAL) {
				setHeightWithInsets(crossSize);
				setWidthWithInsets(offset);
			} else if(layout==VERTICAL) {
				setHeightWithInsets(offset);
				setWidthWithInsets(crossSize);
			}
		}


		// The focused child survives relayout only while this container is highlighted.
		this.focusIndex= highlighted ? focusIndex : -1;

		alignChildren();
	}


	void alignChildren() {
		// Layered children keep their own positions.
		if (layout==LAYER) return;

		int offset= 0;

		FeedParser style= getStyle();

		for (int i=0; i<children.size(); i++) {
			UiComponent c= getChild(i);
			if(layout==HORIZONTAL) {
				// Vertical placement is top unless anchor lacks TOP; then BOTTOM aligns down,
				// otherwise centered: inner height 40 and child 10 gives 15.
				c.posX= leftToRight ? offset : getInnerWidth()-offset-c.getContentWidth();
				offset+= c.getContentWidth();

				// top unless the style asks for bottom or centered alignment
				c.posY= style!=null&&(style.anchor& Graphics.TOP)<=0
						? (style.anchor& Graphics.BOTTOM)>0 ? getInnerHeight() -c.getContentHeight() : (getInnerHeight() -c.getContentHeight()   )/2
						: 0;


			} else if(layout==VERTICAL) {
				// Horizontal placement here also reads anchor, using its LEFT and RIGHT bits.
				c.posY= offset;
				offset+= c.getContentHeight();

				// left unless the style asks for right or centered alignment
				c.posX= style!=null&&(style.anchor& Graphics.LEFT)<=0
						? (style.anchor& Graphics.RIGHT)>0 ? getInnerWidth() -c.getContentWidth() : (getInnerWidth()-c.getContentWidth()  )/2
						: 0;

			}
		}
	}


	public final void updateScreenPosition () {
		super.updateScreenPosition();

		// update child screen positions accordingly
		for (int i= 0; i < children.size();i++) {
			getChild(i).updateScreenPosition();
		}
	}


	public void paintContent (Graphics g) {
		for (int i= 0; i < children.size();i++) {
			getChild(i).paint(g);
		}
	}


	/**
	 * Steps through children in dir, skipping unpainted ones; a painted but non-focusable child is
	 * searched recursively. Returns null when this container runs out.
	 */
	public final UiComponent findFocusable (int dir) {
		UiComponent result= null;

		// Entering a container that is not highlighted restarts its first pass.
		if(!this.highlighted)
			this.firstPass= true;

		UiComponent next= nextFocusable(dir);

		while (result==null&&next!=null) {
			if(next.painted) {
				result= next.focusable ? next : null;
				if(result==null)
					result= next.findFocusable(dir);
			}

			if(result==null)
				next= nextFocusable(dir);
		}
		return result;
	}
	public final UiComponent moveFocus (int dir) {
		// Each move starts from the default child; when nothing here qualifies, the parent
		// continues the search.
		focusIndex= defaultIndex;

		UiComponent target= findFocusable(dir);

		if(target==null&&parent!=null) {
			focusIndex= defaultIndex;
			target= parent.moveFocus(dir);
		}
		return target;
	}


	private UiComponent nextFocusable (int dir) {
		boolean canMove=true;

		// On the first pass with a preset index, that child is tried as it stands.
		if(this.firstPass &&focusIndex!=-1) firstPass=false;
		else if(focusIndex==-1) { // nothing focused yet
			// With nothing focused, enter from the end for LEFT or UP and from the start for RIGHT
			// or DOWN.
			if((dir==Canvas.LEFT||dir==Canvas.UP))focusIndex= children.size()-1;
			else if((dir==Canvas.RIGHT||dir==Canvas.DOWN)) focusIndex=0;
			firstPass=false;

		} else if(!this.highlighted) {
			// Not highlighted: step one index in dir whatever the layout.
			if((dir==Canvas.LEFT||dir==Canvas.UP))
				focusIndex--;
			else if((dir==Canvas.RIGHT||dir==Canvas.DOWN))
				focusIndex++;

			firstPass=false;
		}
		else if((layout!=VERTICAL&&dir==Canvas.LEFT) || (layout!=HORIZONTAL&&dir==Canvas.UP)) {

			// Backward move: the first pass starts at the far end. Right-to-left horizontal layouts
			// run opposite to index order, so the index goes up.
			if( layout==HORIZONTAL &&!leftToRight ) focusIndex=firstPass? 0 : focusIndex+1;
			else focusIndex=  firstPass ?children.size()-1 :focusIndex-1;

			firstPass=false;
		} else if( (layout==HORIZONTAL||dir!=Canvas.DOWN) && (layout==VERTICAL||dir!=Canvas.RIGHT)) { // direction does not move along this layout
			// dir crosses this layout's axis, so no child is chosen and the move passes to the
			// parent.
			canMove=firstPass=false;
		} else {
			// Forward move, mirroring the backward case.
			if( layout==HORIZONTAL &&!leftToRight ) focusIndex=  firstPass ?children.size()-1 :focusIndex-1;
			else focusIndex= firstPass?  0 : focusIndex+1;
			firstPass=false;
		}

		UiComponent target=null;

		// Indices past either end give null.
		if(canMove && focusIndex>=0&&focusIndex<children.size()) {
			target= getChild(focusIndex);
		}
		return target;
	}


	public UiComponent findAt (int x, int y) {
		UiComponent target;
		// If the base check hits this container, it is returned ahead of any child.
		if(super.findAt(x, y)!=null) return this;

		for(int i=0; i<children.size(); i++) {
			if((target=getChild(i).findAt(x, y))!=null) {
				return target;
			}
		}
		return null;
	}

}

/*
 * Base class for screens shown by the canvas: a root list panel below an optional title, with a
 * stack of popups over it. The canvas sets the canvas field and calls resize, layoutRoot, onEnter
 * and paint; subclasses override the soft key hooks, which the canvas calls with Canvas.LEFT or
 * Canvas.RIGHT and entry indices. Key input goes to the top popup's soft keys, then to the focused
 * item of the current list, then to the top popup or root panel.
 */
package com.evdavia.pgt.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.AlertDialog;
import unnamed.KeyCodes;
import unnamed.MessagePopup;
import unnamed.ScrollableList;
import unnamed.TextItem;
import unnamed.UiComponent;

public class Screen {

    public static String titleStyle="title";

    private UiComponent titleLabel=null;

    protected int titleHeight=0;

    protected int width=0,height=0;

    public boolean inputEnabled=true;

    private ScrollableList rootPanel =null;

    public boolean paused=false;
    public boolean cached=false;


    /**
     * Set when popups change and cleared at the start of paint; together with the root panel's
     * validated flag it decides shouldRepaint.
     */
    protected boolean dirty=true;

    public boolean hasMenuBar=false;

    public final void applyLayout(UiComponent root) {
        getRootPanel().add(root);
    }

    public final void goBack() {
        canvas.popScreen();
    }

    public final void openScreenWithTransition(Screen screen,int direction) {
        canvas.showScreenWithTransition(screen,direction);
    }

    public final void openScreen(Screen screen) {
        canvas.showScreen(screen);
    }

    public final void showMessage(String title,String message) {
        AlertDialog panel=new AlertDialog(title,message);
        showPopup(panel);
    }

    public final void setTitle(String title) {
        titleLabel=new TextItem(title);
        titleLabel.label=titleStyle;
        updateLayout();
    }


    /** Sizes, centres and shows a popup over this screen*/

    public void showPopup(MessagePopup popup) {

        //fit the popup inside the margins and centre it
        popup.setViewSize(width-(MARGIN<<1), height-(MARGIN <<1));
        // Layout runs after the view size is set and before positioning, since centring reads the
        // view size: on a 240 x 300 screen the view is at most 232 x 292, and a 200 x 100 popup
        // lands at x 20, y 98.
        popup.relayout();
        popup.updateScrollBounds();
        popup.setPosition(
                (this.width-popup.getViewWidth())/2,
                (height-popup.getViewHeight())/2 - 2);

        // The popup becomes the current list so keys reach it, and it is pushed last, making it
        // the top.
        ScrollableList.current=popup;
        overlays.addElement(popup);

        dirty=true;

    }

    public void resize(int w, int h) {
        width=w;
        height=h;
        updateLayout();
    }

    public final ScrollableList getRootPanel() {
        if (rootPanel==null) {
            rootPanel =new ScrollableList();
        }
        return rootPanel;
    }

    /**
     * The title is revalidated at the current width and the root panel fills the rest below it:
     * with height 300 and a 24 px title, the panel is 276 px high at y 24.
     */
    protected final void updateLayout() {

        if (titleLabel!=null) {
            titleLabel.validated=false;
	        titleLabel.validate( width,0);
            titleHeight=titleLabel.getContentHeight();
        }

        getRootPanel().setViewSize(width,getContentHeight());
        getRootPanel().setPosition(0, titleHeight);
    }



    protected final int getContentHeight() {
        return height-titleHeight;
    }

    protected final boolean shouldRepaint() {

        // Repaint is needed while dirty or until the root panel reports itself validated.
        if (!dirty && rootPanel.validated) {
            return false;
        }



        return true;
    }

    /** True when no popup is shown*/

    public final boolean hasNoPanels() {
        return (overlays.size()==0);
    }

    /** Retrieve the topmost popup*/

    public final MessagePopup topPanel() {
        return (MessagePopup)overlays.lastElement();
    }

    /** Provide handling for common keys, fall-back to the root panel for typical handling*/

    public boolean handleKeyEvent(int key,int gameAction) {

        if (inputEnabled) {
            if (gameAction==0) {
                gameAction=key;
            } else if (gameAction==-key) {
                key=gameAction;
            }

            if (overlays.size()>0) {
                MessagePopup p= (MessagePopup)overlays.lastElement();
                if (KeyCodes.isRightSoftKey(key)){
                    p.onDismiss();
                    return true;
                } else if (KeyCodes.isLeftSoftKey(key)) {
                    p.onAccept();
                    return true;
                }
            }

            if (ScrollableList.current.focused!=null) {
                if (ScrollableList.current.focused.handleKey(gameAction)) {
                    return true;
                }
            }

            if (overlays.size()> 0) {
                return topPanel().handleKey(gameAction);
            } else {
                return rootPanel.handleKey(gameAction);
            }
        }
        return false;
    }

    /** Called when this screen becomes the current one*/

    public void onEnter() {
    }

    /** Return the commands of the left soft key*/

    public String[] getLeftCommands() {
        return null;
    }

    /** Return the commands of the right soft key*/

    public String[] getRightCommands() {
        return null;
    }

    /** Respond to a soft key command**/

    protected void onCommand(int key,int index) {

    }

    protected void onAction(int key,int index,int option) {

    }

    /**
     * Returning options makes the canvas open a submenu for that menu entry; null makes it confirm
     * the entry directly.
     */
    protected String[] getOptions(int key,int index) {
        return null;
    }

    /** Draws the title and the root panel*/

    protected void paintContent(Graphics g) {
        if (titleLabel!=null) {
            titleLabel.paint(g);
        }

        rootPanel.paint(g);
    }

    public void paint(Graphics g) {
        // dirty is cleared before relayout and painting; popups are drawn after the content,
        // bottom to top.
        dirty=false;
        rootPanel.relayout();
        paintContent(g);

        for (int i=0;i<overlays.size();i++)
        {
            ((ScrollableList)overlays.elementAt(i)).paint(g);
        }
    }

    public boolean onDrag(int dx,int dy) {
        return false;
    }

    public final ScrollableList getActivePanel() {
        return overlays.size()>0?topPanel():getRootPanel();
    }

    public boolean onPointerDown() {
        return false;
    }

    public final void layoutRoot() {
        getRootPanel().relayout();
    }

    /**
     * Removes the top popup and hands key input to the next popup or, with none left, the root
     * panel; returns null when no popup is shown.
     */
    public final ScrollableList popPanel() {
        if (overlays.size()>0) {
            MessagePopup popup=(MessagePopup)overlays.lastElement();
            overlays.removeElement(popup);


            if (overlays.size()>0) {
                ScrollableList.current=(MessagePopup)overlays.lastElement();
            } else {
                ScrollableList.current=getRootPanel();
            }

            dirty=true;
            return popup;
        }
        return null;
    }

    /** Convenience constant for margins*/

    private static int MARGIN=4;

    /** The canvas this screen is currently being shown on*/

    public GameCanvas canvas=null;

    /** Popups shown over the screen, topmost last*/

    Vector overlays =new Vector();

}

/*
 * Hosts a stack of screens on a full-screen canvas with a soft key bar and pop-up command menus.
 * showScreenWithTransition pushes the current screen and popScreen returns to the last pushed one,
 * exiting when none is left; both can slide between screens. A thread from startThread ticks every
 * 50 ms to repeat held keys, run queued tasks and repaint. keyPressed, the pointer handlers,
 * screen changes and key repeat all synchronize on the canvas.
 */
package com.evdavia.pgt.core;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Background;
import unnamed.KeyCodes;
import unnamed.ScrollableList;
import unnamed.SlideTransition;
import unnamed.TaskRunner;
import unnamed.FontMetrics;
import unnamed.UiComponent;

public final class GameCanvas extends Canvas implements Runnable {

	public static GameCanvas current=null;

	/**
	 * Screens to return to, oldest first; the shown screen is not in it, and a cached screen is
	 * never added.
	 */
	public Vector screens =null; 
	private Screen previousScreen =null;
	public Screen currentScreen =null;

	private boolean animate =true;

	private SlideTransition transition =null;

	private boolean dragged =false;
	private int lastX=-1,lastY=-1;
	private int pressX=-1,pressY=-1;
	private int dragThreshold=10;
	private UiComponent touchedItem =null;
	/**
	 * Held key, or Integer.MIN_VALUE for none; keyHeldTime counts milliseconds held in the run
	 * loop's 50 ms steps.
	 */
	private int lastKey;
	private long keyHeldTime;
	public Background background =null;

	public boolean repaintNeeded =true;

	public static String cmdStyle="cmd";
	public static String optionsStyle="options";

	private static FontMetrics font =null;

	public static int topMargin=0;

	public static int barColor=0xffffff;
	private static int barHeight=0,padding=2;

	private ScrollableList menu =null, subMenu =null;

	private int menuMargin=4;
	/**
	 * -1 while no command menu is open, else Canvas.LEFT or Canvas.RIGHT for the soft key that
	 * opened it; the screen gets it as the key argument of getOptions, onCommand and onAction.
	 */
	private int menuState=-1;

	public boolean canvasShown =false;

	/**
	 * The bar is the font height plus padding on both sides, e.g. 16 + 2*2 = 20 px; screens sized
	 * before this call reserve no room for it.
	 */
	public static void setFont(FontMetrics font) {
		GameCanvas.font =font;
		barHeight=font.getHeight()+(padding*2);
	}

	/**
	 * Opens a second-level list only if none is open and the screen returns options for the
	 * focused entry; false tells callers to confirm instead. It sits 4 px from the right, level
	 * with that entry but kept between title and bar: height 320, bar 20, list 100, entry at 250
	 * gives y = max(title, min(200, 250)) = 200.
	 */
	private boolean openSubMenu(int key,int index) {
		if (subMenu ==null) {
			String[] options = currentScreen.getOptions(key,index);
			if (options!=null) {
				subMenu =buildMenu(options);
				subMenu.setPosition(getWidth()-subMenu.getViewWidth()-menuMargin,Math.max(currentScreen.titleHeight,Math.min(getHeight()-barHeight-subMenu.getViewHeight(),menu.focused.screenY )));
				return true;
			}
		}
		return false;
	}

	private int getSelectedIndex() {
		return ((MenuOption)menu.focused).optionIndex;
	}

	/**
	 * A submenu choice goes to onAction with both indices, otherwise onCommand gets the menu
	 * index; both lists are closed afterwards.
	 */
	private void confirmSelection() {
		if (subMenu !=null) {
			currentScreen.onAction(menuState,getSelectedIndex(),((MenuOption)subMenu.focused).optionIndex);
		} else {
			currentScreen.onCommand(menuState,getSelectedIndex());
		}
		closeSubMenu();
		closeMenu();
	}

	private void closeSubMenu() {
		subMenu =null;
		repaintNeeded=true;
	}

	private void closeMenu() {
		menuState=-1;
		menu =null;
		// Moving in a menu made it the current list; keys go back to the screen's panel.
		ScrollableList.current=currentScreen.getActivePanel();
		repaintNeeded=true;
	}

	/**
	 * One entry per command, tagged with its index, in a list 4 px narrower than the canvas on
	 * each side and as tall as the space between title and bar; a DOWN key is fed in before it is
	 * returned.
	 */
	private ScrollableList buildMenu(String[] options) {

		ScrollableList list=new ScrollableList(getWidth()-(menuMargin<<1),getHeight()-barHeight-currentScreen.titleHeight);
		for (int i=0;i<options.length;i++) {
			list.add(new MenuOption(this,options[i],i));
		}
        list.label=optionsStyle;
		list.relayout();
		list.updateScrollBounds();
		list.handleKey(Canvas.DOWN);

		return list;

	}

	protected final synchronized void keyPressed(int keyCode) {
		lastKey=keyCode;
		keyHeldTime=0;
		handleKey();
	}

	public GameCanvas() {
		super();
		screens =new Vector();
		setFullScreenMode(true);
	}

	public final void startThread()
    {
        new Thread(this).start();
    }

	protected final void showNotify() {
		super.showNotify();
		current=this;
		setFullScreenMode(true);
	}

	/**
	 * Acts only while canvasShown; stacked screens and then the current one, which is never
	 * stacked, get the new size less the bar if they show one.
	 */
	protected final void sizeChanged(int width,int height) {
		super.sizeChanged(width,height);

		if (canvasShown) {
			Screen scr;
			for (int i=0;i<screens.size();i++) {
				scr=(Screen)screens.elementAt(i);
				scr.getRootPanel().refresh();
				scr.resize(width,height-(scr.hasMenuBar?barHeight:0));
			}

			if (currentScreen !=null) {
				currentScreen.getRootPanel().refresh();
				currentScreen.resize(width,height-(currentScreen.hasMenuBar?barHeight:0));
				repaintNeeded=true;
			}
		}
	}
	
	public final void showScreen(Screen screen) {
		showScreenWithTransition(screen,Canvas.LEFT);
	}

	/**
	 * Loader threads show screens too; the input handlers share this lock, so a key waits until the
	 * new screen is laid out and focused.
	 */
	public final synchronized void showScreenWithTransition(Screen screen,int dir) {
		// A cached screen is only paused, not pushed, so popScreen never returns to it.
		if (currentScreen !=null) {
			if (!currentScreen.cached) {
				screens.addElement(currentScreen);
			} else {
				currentScreen.paused=true;
			}
			previousScreen =currentScreen;
		}
		activateScreen(screen);

		// The canvas field is set before onEnter, which may call goBack or openScreen; focus moves
		// down when layout left nothing focused.
		currentScreen.canvas=this;
		currentScreen.layoutRoot();
		currentScreen.onEnter();
        currentScreen.updateLayout();
        if (currentScreen.getRootPanel().focused==null) {
            currentScreen.getRootPanel().moveFocusDown();
        }

		if (previousScreen !=null) {
			startTransition(dir);
		}
        repaintNeeded=true;

	}
	
	/**
	 * Makes the last stacked screen current, calls its onEnter and removes it from the stack, then
	 * slides right; with an empty stack the application exits.
	 */
	public final synchronized void popScreen() {
		currentScreen.paused=true;
		previousScreen =currentScreen;

		if (screens.size() > 0) {
			activateScreen((Screen) screens.lastElement());
			currentScreen.onEnter();

			screens.removeElement(currentScreen);
			startTransition(Canvas.RIGHT);
			repaintNeeded=true;
		} else {
			//screens empty--quit
			Application.getInstance().exit();
		}
	}



	/**
	 * Sizes the screen above the bar, sends key input to its root panel and drops any held key so
	 * it does not repeat into the new screen.
	 */
	private void activateScreen(Screen screen) {
		screen.resize(getWidth(),getHeight()-(screen.hasMenuBar?barHeight:0));
		currentScreen =screen;
		ScrollableList.current= currentScreen.getRootPanel();
		lastKey=Integer.MIN_VALUE;
	}

	/**
	 * Direction -1000 or animate off skips the slide; previousScreen is cleared only when a
	 * transition takes it.
	 */
	private void startTransition(int dir) {
		if (animate && dir!= -1000) {
			transition =new SlideTransition(previousScreen, currentScreen, dir,500);
			transition.start();
			previousScreen =null;
		}
	}

	public final void clearScreens() {
		screens.removeAllElements();
	}

	private ScrollableList currentPanel() {
		if (subMenu !=null) {
			return subMenu;
		} else if (menu !=null) {
			return menu;
		} else {
			return currentScreen.getActivePanel();
		}
	}

	protected final void paint(Graphics g) {
		if (currentScreen==null) {
			return;
		}
		if (background!=null) {
			background.paintBackground(g,0,0,getWidth(),getHeight(),0);
		}



		if (transition ==null) {
			currentScreen.paint(g);
		} else {

			transition.paint(g);
			if (!transition.running) {
				transition =null;
			}
		}

		if (currentScreen.hasMenuBar) {

			if (menuState!=-1) {
				menu.paint(g);
				if (subMenu !=null) {
					subMenu.paint(g);
				}
			}

			// Drawing moves to the bar's top edge and moves back at the end. Labels come first
			// from the top popup, then from an open menu, then from the screen, where several
			// commands show Options and one shows that command.
			g.translate(0,getHeight()-barHeight);

			//draw the status bar
			g.setColor(barColor);
			g.fillRect(0,0,getWidth(),barHeight);
			g.setColor(0x000000);

			String[] commands=currentScreen.getLeftCommands();
			if (commands != null || menuState!=-1 || currentScreen.overlays.size()>0) {
				String text=null;
				if (currentScreen.overlays.size()>0) {
					text=currentScreen.topPanel().acceptLabel;
				} else if (menuState != -1) {
					text="Select";
				} else {
					if (commands.length>1) {
						text="Options";
					} else {
						text=commands[0];
					}
				}

				if (text!=null) {
					font.drawString(g, text, padding, padding, Graphics.TOP|Graphics.LEFT);
				}
			}

			commands=currentScreen.getRightCommands();
			if (commands != null||menuState!=-1 || currentScreen.overlays.size()>0) {
				String text=null;
				if (currentScreen.overlays.size()>0) {
					text=currentScreen.topPanel().dismissLabel;
				} else if (menuState != -1) {
					text="Cancel";
				} else {
					if (commands.length>1) {
						text="Options";
					} else {
						text=commands[0];
					}
				}

				if (text!=null) {
					font.drawString(g, text, getWidth()-padding, padding,
							Graphics.TOP|Graphics.RIGHT);
				}
			}

			g.translate(0,barHeight-getHeight());

		}

	}

	protected final void keyReleased(int keyCode) {
		lastKey=Integer.MIN_VALUE;
	}

	/**
	 * With no game action the key code serves as both; when the action is the negated key code, as
	 * for key -5 giving action 5, the key code becomes 5. While popups are shown the screen gets
	 * every key; otherwise soft keys open, confirm or cancel menus, and other keys move in an open
	 * menu or go to the screen.
	 */
	private void handleKey() {
		int keyCode=lastKey;
		int action=0;
		try {
			action=getGameAction(lastKey);
		} catch (Exception e) {
		}

		//without a game action the key code stands in for it
		if (action==0) {
			action=lastKey;
		} else if (action== -lastKey) {
			keyCode=action;
		}


		if (currentScreen.overlays.size()==0) {
			if (KeyCodes.isLeftSoftKey(keyCode)) {

				if (subMenu !=null) {
					confirmSelection();
				} else if (menuState!=-1) {
					//check submenu ability
					if (!openSubMenu(menuState,getSelectedIndex())) {
						confirmSelection();
					}


				} else {
					String[] cmds=currentScreen.getLeftCommands();
					if (cmds!=null) {
						if (cmds.length>1) {
							menuState=Canvas.LEFT;
							menu =buildMenu(cmds);
							menu.setPosition(0,Math.max(currentScreen.titleHeight,getHeight()-barHeight-menu.getViewHeight()));
						} else {
							currentScreen.onCommand(Canvas.LEFT, 0);
						}
					}
				}
				repaintNeeded=true;
			} else if (KeyCodes.isRightSoftKey(keyCode)) {
				if (subMenu !=null) {
					closeSubMenu();
				} else if (menuState!=-1) {
					closeMenu();
				} else {
					String[] cmds=currentScreen.getRightCommands();
					if (cmds!=null) {
						if (cmds.length>1) {
							menuState=Canvas.RIGHT;
							menu =buildMenu(cmds);
						} else {
							currentScreen.onCommand(Canvas.RIGHT, 0);
						}
					}
				}
				repaintNeeded=true;
			} else if (menuState!=-1) {
                if (action==Canvas.FIRE || action==Canvas.RIGHT) {
                    //check for submenu opening
                    if (!openSubMenu(menuState, getSelectedIndex())) {
                        confirmSelection();
                    }
                    repaintNeeded=true;
                } else if (action==Canvas.LEFT && subMenu !=null) {
                    //close the submenu
                    closeSubMenu();
                } else {
                    ScrollableList cp=menu;
                    if (subMenu !=null) {
                        cp=subMenu;
                    }
                    repaintNeeded= cp.handleKey(action) || repaintNeeded;
                }
			} else {
                repaintNeeded= currentScreen.handleKeyEvent(keyCode,action) || repaintNeeded;
			}
		} else {
            repaintNeeded= currentScreen.handleKeyEvent(keyCode,action) || repaintNeeded;
		}

		if (action== Canvas.FIRE || KeyCodes.isRightSoftKey(keyCode) || KeyCodes.isLeftSoftKey(keyCode)) {
			//stop repeating this key
			lastKey=Integer.MIN_VALUE;
		}

	}

	/**
	 * A held key repeats once its count exceeds 500: from 0 it reaches 550 after eleven ticks, so
	 * the first repeat comes on the twelfth tick and then every tick until release. wait releases
	 * the lock so input handlers run between ticks; an exception ends the loop.
	 */
	public final void run() {
		try {
			long interval=50;
			while(true) {

				if (lastKey!=Integer.MIN_VALUE) {
					if (keyHeldTime>500) {
						// Shares the input handlers' lock, so menus do not change under a key press.
						synchronized(this){
							handleKey();
						}
					}
					keyHeldTime=keyHeldTime+interval;
				}

				TaskRunner.getInstance().runTasks();

				if (transition !=null || repaintNeeded || currentScreen.shouldRepaint()) {
					repaintNeeded=false;
					repaint();
				}

				synchronized(this){
                    this.wait(interval);
                }
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A press within the bottom barHeight pixels of a screen with a bar acts as that half's soft
	 * key; elsewhere it records the press and focuses the item under it in the innermost open
	 * list.
	 */
	protected final synchronized void pointerPressed(int x,int y) {
		super.pointerPressed(x,y);

		//determine if the bar was pressed
		int hit=-1;
		if (currentScreen.hasMenuBar) {
			if (y>=getHeight()-barHeight) {
				if (x<(getWidth()/2)) {
					hit=Canvas.LEFT;
				} else {
					hit=Canvas.RIGHT;
				}
			}
		}

		if (hit!=-1) {
			keyPressed((hit==Canvas.RIGHT?KeyCodes.KEY_RIGHT_SOFT:KeyCodes.KEY_LEFT_SOFT));
		} else {

			lastX=x;pressX=x;
			lastY=y;pressY=y;

			if (currentScreen !=null) {
				currentScreen.onPointerDown();
				touchedItem = currentPanel().findAt(x,y);
				if (touchedItem !=null) {
					currentPanel().focusChild(touchedItem);
				}
			}
		}

	}

	/**
	 * Bar presses leave pressX at -1, so their release is ignored. The screen may take the gesture
	 * through onDrag with the total offset; otherwise a tap that never passed the drag threshold
	 * goes to the touched item in its own coordinates, and if declined is replayed as FIRE.
	 */
	protected final synchronized void pointerReleased(int x,int y) {
		super.pointerReleased(x,y);
		if (pressX!=-1) {
            //check for drag first
            if (currentScreen.onDrag(x-pressX,y-pressY)) {
                //skip
            } else if (!dragged && touchedItem !=null) {
                if (!touchedItem.onPointerPressed(x-touchedItem.screenX,y-touchedItem.screenY)) {
                    keyPressed(getKeyCode(Canvas.FIRE));
                }
            }



			touchedItem =null;dragged=false;
			pressY=-1;pressX=-1;
			lastX=-1;lastY=-1;
		}



	}

	/**
	 * Scrolling starts once the pointer is 10 px from the press on either axis and then follows
	 * each move: pressing at y 100 and moving to 106 then 112 scrolls only at 112, by 106 - 112 =
	 * -6.
	 */
	protected final synchronized void pointerDragged(int x,int y) {
		super.pointerDragged(x,y);
		if (pressX!=-1) {
			if (dragged || Math.abs(y-pressY)>=dragThreshold || Math.abs(x-pressX)>=dragThreshold) {
				dragged=true;
				currentPanel().scrollBy(lastY-y);
			}

			lastX=x;
			lastY=y;
		}
	}

}

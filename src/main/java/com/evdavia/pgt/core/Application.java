/*
 * Runs the MIDlet lifecycle for a canvas-based program: startApp sets everything up once, and
 * subclasses supply the style sheet, background and first screen. showCanvas and showDisplayable
 * switch the display between the game canvas and other Displayables.
 */
package com.evdavia.pgt.core;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Background;
import unnamed.StyleResolver;
import unnamed.TaskRunner;
import unnamed.UiComponent;

public abstract class Application extends MIDlet {

	private static Application instance=null;

	private GameCanvas canvas=null;

	protected abstract Screen createStartScreen();

	protected void init() {
		UiComponent.styleSheet=createStyleSheet();

		canvas=new GameCanvas();
		GameCanvas.current=canvas;
		TaskRunner.getInstance();
	}

	protected abstract StyleResolver createStyleSheet();

	public Application() {
		super();
	}

	public final GameCanvas getCanvas() {
		return canvas;
	}

	/**
	 * Showing the canvas turns canvasShown on, and only then does sizeChanged resize the screens.
	 */
	public final void showCanvas() {
		GameCanvas.current.canvasShown=true;
		Display.getDisplay(this).setCurrent(canvas);
	}

	public final void showDisplayable(Displayable d) {
		// Clearing canvasShown makes the canvas ignore size changes while another Displayable is
		// current.
		GameCanvas.current.canvasShown=false;
		Display.getDisplay(this).setCurrent(d);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {

	}

	public final void exit() {
		notifyDestroyed();
	}

	protected Background createBackground() {
		return new Background(0xffffff);
	}


	/**
	 * The instance check makes only the first startApp call do the setup; init must come first
	 * since it creates the canvas, and the start screen is shown before the loop thread starts.
	 */
	protected void startApp() {
		if (instance==null) {
			instance=this;

			init();

			canvas.background=createBackground();
			GameCanvas.current=canvas;

			showCanvas();

			canvas.showScreen(createStartScreen());
			canvas.startThread();
		}
	}

	public static Application getInstance() {
		return instance;
	}

}

/*
 * Animates one screen sliding out as another slides in along a direction, painting both each frame
 * from the elapsed time; start must be called before paint. It also holds static factory helpers
 * for a non-focusable labelled text item and a spacer box.
 */
package unnamed;

import com.evdavia.pgt.core.Screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SlideTransition {
	private long startTime= 0L;
	private long duration= 0L;
	public boolean running= false;
	private Screen fromScreen= null;
	private Screen toScreen= null;
	private int offsetX= 0;
	private int offsetY= 0;

	/*
	 * Slides from one screen to another along the given direction
	 */
	public SlideTransition (Screen from, Screen to, int direction, long durationMs) {
		fromScreen= from;
		toScreen= to;
		duration= durationMs;

		// The offset is the full distance to slide, a canvas width or height signed by direction;
		// any other direction leaves both offsets zero.
		switch (direction) {
			case Canvas.UP: offsetY= -from.canvas.getHeight(); break;
			case Canvas.LEFT: offsetX= -from.canvas.getWidth(); break;
			case Canvas.RIGHT: offsetX= from.canvas.getWidth(); break;
			case Canvas.DOWN: offsetY= from.canvas.getHeight(); break;
		}
	}
	/*
	 * Start (reset) the animation
	 */
	public final void start () {
		startTime= System.currentTimeMillis();
		running= true;
	}
	/*
	 * Paint the animation phase
	 */
	public final void paint (Graphics g) {
		long diff= System.currentTimeMillis()-startTime;
		if (diff>duration) {
			diff= duration;
			running= false;
		}

		// Progress is a percentage: with duration 400 and 100 ms elapsed it is 25, so a RIGHT
		// slide on a 240-wide canvas gives dx 60.
		int progress= (int) ( (100*diff)/duration);

		int dx= progress*offsetX/100;
		int dy= progress*offsetY/100;

		g.translate(dx,dy);
			fromScreen.paint(g);
		// The incoming screen is painted one full offset behind the outgoing one, and the last
		// translate brings the origin back to where it started.
		g.translate(-offsetX, -offsetY);
			toScreen.paint(g);
		g.translate(offsetX-dx, offsetY-dy);
	}

	public SlideTransition () {}

	public static TextItem createTextItem (String text, String label, boolean flag) {
		TextItem item= new TextItem(text);
		item.label= label;
		item.focusable= false;
		return item;
	}

	public static UiComponent createSpacer () {
		return new ColorBox(4, Metrics.instance.getSpacing());
	}
}

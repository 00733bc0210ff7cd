/*
 * An endless progress bar that advances 5 percent on each paint and requests another repaint, so
 * it keeps animating while shown. cycles counts how many times it has wrapped, and SplashScreen
 * waits on that count.
 */
package unnamed;

import com.evdavia.pgt.core.GameCanvas;
import javax.microedition.lcdui.Graphics;

public final class ProgressBar extends UiComponent
{
	private int progress = 0;
	private int barHeight;
	private int barWidth = 0;
	
	public int cycles = 0;
	
	public ProgressBar()
	{
		this(20);
	}
	
	public ProgressBar(int height)
	{
		this.barHeight = height;
	}
	
	/**
	 * This constructor always gives an 8-pixel-tall, 118-pixel-wide bar.
	 */
	public ProgressBar(int width, int height)
	{
		this.barHeight = 8;
		this.barWidth = 118;
	}
	
	public final void paintContent(Graphics g)
	{
		progress += 5;
		// For example, at 100 the next paint gives 105, which wraps to 5 and counts one cycle.
		if (progress > 100)
		{
			// restart
			progress -= 100;
			cycles++;
		}
		requestRepaint();
		// empty bar
		int width = getInnerWidth();
		g.setColor(0x999999);
		g.fillRect(0, 0, width, getInnerHeight());
		// fill with solid color
		int filledWidth = width * progress / 100;
		g.setColor(0x112abb);
		g.fillRect(0, 0, filledWidth, getInnerHeight());
	}
	
	public final void layoutChildren(int availW, int availH)
	{
		// When no width is set, the bar takes half the screen width.
		setSize(barWidth > 0 ? barWidth : GameCanvas.current.getWidth() / 2, barHeight);
	}
}

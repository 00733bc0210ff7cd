/*
 * Holds a fill colour and paints it as a plain or rounded rectangle at the graphics origin. A
 * static helper builds a text item tagged "label", which Theme styles as a subtitle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background
{
	public int color;
	private Image image;
	private int radius, borderWidth;
	
	public Background(int color)
	{
		this.color = 0;
		image = null;
		radius = 20;
		borderWidth = 0;
		this.color = color;
	}
	
	public final void paintBackground(Graphics g, int x, int y, int width, int height, int roundRad)
	{
		g.setColor(color);
		// roundRad is a corner radius and fillRoundRect takes arc diameters, so a radius of 3
		// gives arcs of 6 by 6.
		if (roundRad > 0)
			g.fillRoundRect(0, 0, width, height, 2 * roundRad, 2 * roundRad);
		else
			g.fillRect(0, 0, width, height);
	}
	
	public Background()
	{
	}
	
	public static UiComponent createLabel(String text)
	{
		TextItem l = new TextItem(text);
		l.label = "label";
		return l;
	}
}

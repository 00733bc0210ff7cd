/*
 * Small focusable arrow that flips direction and repaints on toggle; CalendarEventsScreen flips it
 * when it shows or hides a calendar section.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TriangleToggle extends Widget {
	public boolean pointsDown;
	public int size;
	public int quarter;

	public TriangleToggle(final boolean down) {
		this.size = 12;
		this.pointsDown = down;
		this.quarter = size / 4;
		this.focused = true;
	}

	public final void toggle() {
		setDown(!pointsDown);
	}

	private void setDown(final boolean down) {
		pointsDown = down;
		requestRepaint();
	}

	public final void paint(final Graphics g) {
		g.setColor(hidden ? 16777215 : 0);
		// With size 12 and quarter 3, true draws a right-pointing triangle and false a
		// down-pointing one.
		if (pointsDown) {
			g.fillTriangle(quarter, 0, 3 * quarter, size / 2, quarter, size);
		}
		else {
			g.fillTriangle(0, quarter, size, quarter, size / 2, 3 * quarter);
		}
	}

	public final void layout(final int width, final int height) {
		setSize(size + 3, size);
	}
}

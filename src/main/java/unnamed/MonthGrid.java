/*
 * Draws a month grid for a selected day, with a title, a weekday header row and six rows of day
 * cells, and moves the selected day with arrow keys. resize must run before paint, because paint
 * reads the colX, rowY, colW and rowH arrays it builds. paint redraws everything when lastDay is
 * -1. Otherwise it redraws only the previously painted day's cell and the selected day's cell.
 * setDate resets lastDay on a month change, and so does paint when Screen.allowExit() returns
 * true.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public final class MonthGrid extends Widget {
	public static final String[] MONTH_NAMES;
	public static final String[] DAY_LABELS;
	/**
	 * 0 puts Monday first, matching DAY_LABELS; each step moves the first column one day on.
	 */
	public int firstDayOfWeek;
	public int padding;
	public int gap;
	public int gridColor;
	public TextMetrics font;
	public int headerBg;
	public int headerBgColor;
	public TextMetrics headerFont;
	public int titleColor;
	public TextMetrics dayFont;
	public int dayColor;
	public int highlightBg;
	public int todayBg;
	public int todayColor;
	public int width2;
	public int height2;
	public int titleHeight;
	public int headerRowHeight;
	public int cellWidth;
	public int cellHeight;
	public int extraX;
	public int extraY;
	public long timeMillis;
	public Calendar calendar;
	public int rows;
	/**
	 * Day of month highlighted by the last paint, or -1 to force a full redraw.
	 */
	public int lastDay;
	/**
	 * Column and row origins and sizes; the last entries of colX and rowY place the closing grid
	 * lines.
	 */
	public int[] colX;
	public int[] rowY;
	public int[] colW;
	public int[] rowH;
	public Screen listener;

	public MonthGrid(final Screen listener, final Date date) {
		this.firstDayOfWeek = 0;
		this.padding = 1;
		this.gap = 1;
		this.gridColor = 10066329;
		this.font = Styles.plainFont;
		this.headerBg = 1125051;
		this.headerBgColor = 16777215;
		this.headerFont = font;
		this.titleColor = 10066329;
		this.dayFont = font;
		this.dayColor = 3355443;
		this.highlightBg = 16777215;
		this.todayBg = 1125051;
		this.todayColor = 16777215;
		this.width2 = 0;
		this.height2 = 0;
		this.titleHeight = 0;
		this.headerRowHeight = 0;
		this.cellWidth = 0;
		this.cellHeight = 0;
		this.extraX = 0;
		this.extraY = 0;
		this.timeMillis = 0L;
		this.calendar = null;
		this.rows = 6;
		this.lastDay = -1;
		this.colX = null;
		this.rowY = null;
		this.colW = null;
		this.rowH = null;
		this.listener = null;
		this.listener = listener;
		firstDayOfWeek = Settings.firstDayOfWeek;
		calendar = Calendar.getInstance();
		setDate(date);
	}

	/**
	 * Calendar fields 1, 5 and 2 are YEAR, DAY_OF_MONTH and the zero-based MONTH.
	 */
	private int getYear() {
		return calendar.get(1);
	}

	private int getDayOfMonth() {
		return calendar.get(5);
	}

	private int getMonth() {
		return calendar.get(2);
	}

	private void setDate(final Date date) {
		timeMillis = date.getTime();
		final int oldMonth = getMonth();
		calendar.setTime(date);
		// A new month shifts every cell, so the partial repaint cannot be used.
		if (getMonth() != oldMonth) {
			lastDay = -1;
		}
	}

	private void setTimeMillis(final long millis) {
		final Date date = new Date(millis);
		setDate(date);
	}

	public final void layout(final int width, final int height) {
		setSize(width, height);
	}

	public final void resize(final int width, final int height) {
		width2 = width;
		height2 = height;
		titleHeight = headerFont.getHeight() + 2 * padding;
		headerRowHeight = font.getHeight() + 2 * padding;
		// Seven cells share the width after eight gaps, and leftover pixels go one each to the
		// first columns. Example: width 100 and gap 1 give cellWidth 13 and extraX 1, so column 0
		// is 14 wide at x 1 and column 1 starts at 16.
		cellWidth = (width - 8 * gap) / 7;
		// Rows do the same with six cells and seven gaps below the title and the header row.
		cellHeight = (height - titleHeight - headerRowHeight - 7 * gap) / 6;
		extraX = width - (7 * cellWidth + 8 * gap);
		extraY = height - (titleHeight + headerRowHeight + cellHeight * 6 + 7 * gap);
		colX = new int[8];
		colW = new int[8];
		for (int i = 0; i < 8; ++i) {
			colX[i] = gap + i * (cellWidth + gap) + Math.min(i, extraX);
			colW[i] = cellWidth + ((i < extraX) ? 1 : 0);
		}
		rowY = new int[7];
		rowH = new int[7];
		for (int i = 0; i < 7; ++i) {
			rowY[i] = gap + i * (cellHeight + gap) + Math.min(i, extraY);
			rowH[i] = cellHeight + ((i < extraY) ? 1 : 0);
		}
	}

	private int daysInMonth() {
		// Months are zero-based: 1 is February; 3, 5, 8 and 10 are April, June, September and
		// November. A century year is leap only when divisible by 400.
		switch (getMonth()) {
			case 1: {
				if ((getYear() % 4 == 0 && getYear() % 100 != 0) || getYear() % 400 == 0) {
					return 29;
				}
				return 28;
			}
			case 3:
			case 5:
			case 8:
			case 10: {
				return 30;
			}
			default: {
				return 31;
			}
		}
	}

	// Weekday of the first day of the month, with Monday as 0.
	private int firstWeekdayOffset() {
		final Calendar c = Calendar.getInstance();
		c.set(2, getMonth());
		c.set(1, getYear());
		c.set(5, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday gives (1+5)%7 = 6 and
		// Monday gives 0.
		return (c.get(7) + 5) % 7;
	}

	/**
	 * Keys 2 and 5 move one day back or forward; keys 1 and 6 move one week.
	 */
	public final boolean handleKey(final int key) {
		switch (key) {
			case 2: {
				shiftDays(-1);
				return true;
			}
			case 5: {
				shiftDays(1);
				return true;
			}
			case 1: {
				shiftDays(-7);
				return true;
			}
			case 6: {
				shiftDays(7);
				return true;
			}
			default: {
				return false;
			}
		}
	}

	private void shiftDays(final int numDays) {
		// For seven days the product is 604800000, within int range.
		setTimeMillis(timeMillis + 86400000 * numDays);
	}

	public final void paint(final Graphics g) {
		if (Screen.allowExit()) {
			lastDay = -1;
		}
		// Full redraw: background, centred title, weekday labels rotated by firstDayOfWeek, then
		// grid lines. Anchor 17 is Graphics.HCENTER | Graphics.TOP.
		if (lastDay == -1) {
			g.setColor(highlightBg);
			g.fillRect(0, 0, width2, height2);
			g.setColor(titleColor);
			headerFont.drawText(g, MonthGrid.MONTH_NAMES[getMonth()] + " " + getYear(), width2 / 2, padding, 17);
			// The origin moves below the title and header so cell coordinates start at the grid;
			// it is moved back after the cells.
			g.translate(0, titleHeight);
			g.setColor(headerBg);
			g.fillRect(0, 0, width2, headerRowHeight);
			g.setColor(headerBgColor);
			for (int i = 0; i < 7; ++i) {
				font.drawText(g, MonthGrid.DAY_LABELS[(i + firstDayOfWeek) % 7], colX[i] + cellWidth / 2, padding, 17);
			}
			g.translate(0, headerRowHeight);
			g.setColor(gridColor);
			for (int i = 0; i <= rows; ++i) {
				g.fillRect(0, rowY[i] - gap, width2, gap);
			}
			for (int i = 0; i <= 7; ++i) {
				g.fillRect(colX[i] - gap, 0, gap, height2 - titleHeight - headerRowHeight);
			}
		}
		else {
			g.translate(0, titleHeight + headerRowHeight);
		}
		final int days = daysInMonth();
		final int padY = 0;
		// Column of day 1. Example: a month starting on Wednesday (2) with firstDayOfWeek 0 puts
		// day 1 in column 2 and day 10 at column (2+9)%7 = 4, row 1.
		final int offset = (firstWeekdayOffset() - firstDayOfWeek + 7) % 7;
		g.setColor(dayColor);
		// The selected day in calendar, which need not be the current date.
		final int today = getDayOfMonth();
		// After the first full paint only the previous and the current day are redrawn.
		for (int i = 0; i < days; ++i) {
			if (lastDay == -1 || (i + 1) == lastDay || (i + 1) == today) {
				final int col = (offset + i) % 7;
				final int row = (offset + i) / 7;
				final int cx = gap + col * (cellWidth + gap) + cellWidth / 2;
				final int cy = gap + row * (cellHeight + gap) + padding + padY;
				int dayBg = -1;
				int dayFg = dayColor;
				// On partial redraws the cell is filled with the background first, erasing the old
				// highlight.
				if (lastDay != -1) {
					dayBg = highlightBg;
				}
				if (dayBg != -1) {
					g.setColor(dayBg);
					g.fillRect(colX[col], rowY[row], colW[col], rowH[row]);
				}
				if ((i + 1) == today) {
					g.setColor(todayBg);
					g.fillRoundRect(colX[col] + 1, rowY[row] + 1, colW[col] - 2, rowH[row] - 2, 4, 4);
					dayFg = todayColor;
				}
				g.setColor(dayFg);
				dayFont.drawText(g, new StringBuffer().append(i + 1).toString(), cx, cy + (rowH[row] - dayFont.getHeight()) / 2, 17);
				if ((i + 1) == today) {
					g.setColor(dayColor);
				}
			}
		}
		g.translate(0, -titleHeight - headerRowHeight);
		lastDay = today;
	}

	static {
		MONTH_NAMES = new String[] {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
		DAY_LABELS = new String[] {"M", "T", "W", "T", "F", "S", "S"};
	}
}

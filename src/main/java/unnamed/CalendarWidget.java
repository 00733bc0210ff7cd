/*
 * Paints a month grid with a month title, a weekday row, gridlines and day numbers, and highlights
 * the calendar's current day. Keys, taps and month shifts change that day through setDate, which
 * also repaints. setSizeIfUnlocked must run before painting, because it fills the position arrays
 * that paintContent and onPointerPressed read. Key 8 passes the current calendar to the listener.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import com.evdavia.pgt.core.Screen;
import javax.microedition.lcdui.Graphics;

public final class CalendarWidget extends UiComponent {
    public CalendarListener listener = null;
    /**
     * Month names indexed by the zero-based Calendar.MONTH.
     */
    private static String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private static String[] DAY_LETTERS = {"M", "T", "W", "T", "F", "S", "S"};
    public static final String[] DAY_NAMES = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Offset applied to the Monday-based day index, taken from Settings when the widget is built.
     */
    private int firstDayOfWeek = 0;
    private int topPadding = 1;
    private int gap = 1;
    private int gridColor = 0x999999;
    private FontMetrics headerFont = Theme.normalFont;
    private int headerColor = 0x112ABB;
    private int dayHeaderColor = 0xFFFFFF;
    private FontMetrics titleFont = headerFont;
    private int titleColor = 0x999999;
    private FontMetrics dayFont = headerFont;
    private int dayColor = 0x333333;
    private int background = 0xFFFFFF;
    private int todayBackground = 0x112ABB;
    private int todayTextColor = 0xFFFFFF;
    private int width = 0;
    private int height = 0;
    private int headerHeight = 0;
    private int weekdayHeight = 0;
    /**
     * Base cell size. Leftover pixels go to the first columns and rows as extraX and extraY.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int extraX = 0;
    private int extraY = 0;
    /**
     * Milliseconds of the current day, the base for day shifts.
     */
    private long timeMillis = 0L;
    private Calendar calendar = null;
    private int rowCount = 6;
    /**
     * Day painted on the last pass. It resets to -1 when the month changes.
     */
    private int selectedDay = -1;
    /**
     * columnX and columnWidths have 8 entries and rowY and rowHeights have 7, one more than the
     * cell count, so the right and bottom gridlines have positions.
     */
    private int[] columnX = null;
    private int[] rowY = null;
    private int[] columnWidths = null;
    private int[] rowHeights = null;
    private Screen eventSource = null;

    public CalendarWidget(Screen source, Date initialDate) {
        eventSource = source;
        firstDayOfWeek = Settings.firstDayOfWeek;
        calendar = Calendar.getInstance();
        setDate(initialDate);
    }

    private int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    private int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * The month is read before and after the change, so selectedDay is dropped only when the month
     * actually changes.
     */
    private void setDate(Date newDate) {
        timeMillis = newDate.getTime();
        int prevMonth = getMonth();
        calendar.setTime(newDate);
        if (getMonth() != prevMonth) {
            selectedDay = -1;
        }
        requestRepaint();
    }

    public final void layoutChildren(int w, int h) {
        setSize(w, h);
    }

    /**
     * Splits the width into 7 columns with 8 gaps and the body into 6 rows. With w=100 and gap=1,
     * cellWidth is 13 and extraX is 1, so column 0 is 14 wide and each later column starts 1 pixel
     * further right.
     */
    public final void setSizeIfUnlocked(int w, int h) {
        width = w;
        height = h;
        headerHeight = titleFont.getHeight() + 2 * topPadding;
        weekdayHeight = headerFont.getHeight() + 2 * topPadding;
        cellWidth = ((w - (8 * gap)) / 7);
        cellHeight = ((h - (headerHeight + weekdayHeight + 7 * gap)) / 6);
        extraX = w - ((7 * cellWidth) + (8 * gap));
        extraY = h - (headerHeight + weekdayHeight + (cellHeight * 6) + 7 * gap);
        columnX = new int[8];
        columnWidths = new int[8];
        for (int i = 0; i < 8; i++) {
            columnX[i] = gap + (i * (cellWidth + gap)) + Math.min(i, extraX);
            columnWidths[i] = cellWidth + (i < extraX ? 1 : 0);
        }
        rowY = new int[7];
        rowHeights = new int[7];
        for (int i = 0; i < 7; i++) {
            rowY[i] = gap + (i * (cellHeight + gap)) + Math.min(i, extraY);
            rowHeights[i] = cellHeight + (i < extraY ? 1 : 0);
        }
    }

    /**
     * Months are zero-based: 1 is February, and 3, 5, 8 and 10 are the 30-day months. A year
     * divisible by 100 but not by 400 gets 28 days.
     */
    private int daysInMonth() {
        int month;
        switch (month = getMonth()) {
            case 1:
                return (getYear() % 4 == 0 && (getYear() % 100) != 0) || getYear() % 400 == 0 ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
        }
        return 31;
    }

    /**
     * Monday-based weekday (0..6) of the first day of the calendar's month, using the same mapping
     * as DAY_NAMES.
     */
    private int firstWeekdayOffset() {
        Calendar cal;
        (cal = Calendar.getInstance()).set(Calendar.MONTH, getMonth());
        cal.set(Calendar.YEAR, getYear());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * 1 and 6 move one week back and forward, and 2 and 5 move one day.
     */
    public final boolean handleKey(int key) {
        switch (key) {
            case 8:
                notifyListener();
                return true;
            case 1:
                shiftDays(-7);
                return true;
            case 6:
                shiftDays(7);
                return true;
            case 2:
                shiftDays(-1);
                return true;
            case 5:
                shiftDays(1);
                return true;
        }
        return false;
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onCalendarChanged(calendar);
        }
    }

    private void shiftDays(int days) {
        // 7 days is 604800000 ms, which still fits in an int.
        long newDate = timeMillis + (days * (24 * 3600000));
        setDate(new Date(newDate));
    }

    public final void paintContent(Graphics g) {
        // Because selectedDay is reset first, each call paints the full background, headers and
        // grid.
        selectedDay = -1;
        if (selectedDay == -1) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
            g.setColor(titleColor);
            titleFont.drawString(g, new StringBuffer().append(MONTH_NAMES[getMonth()]).append(" ").append(getYear()).toString(), width / 2, topPadding, Graphics.TOP | Graphics.HCENTER);
            g.translate(0, headerHeight);
            g.setColor(headerColor);
            // background
            g.fillRect(0, 0, width, weekdayHeight);
            g.setColor(dayHeaderColor);
            for (int i = 0; i < 7; i++) {
                // Adding firstDayOfWeek rotates the letters so column 0 is the configured first
                // day.
                headerFont.drawString(g, DAY_LETTERS[(i + firstDayOfWeek) % 7], columnX[i] + (cellWidth / 2), topPadding, Graphics.TOP | Graphics.HCENTER);
            }
            g.translate(0, weekdayHeight);
            g.setColor(gridColor);
            // horizontal
            for (int i = 0; i <= rowCount; i++) {
                g.fillRect(0, rowY[i] - gap, width, gap);
            }
            // vertical
            for (int i = 0; i <= 7; i++) {
                g.fillRect(columnX[i] - gap, 0, gap, height - headerHeight - weekdayHeight);
            }
        } else {
            g.translate(0, headerHeight + weekdayHeight);
        }
        int days = daysInMonth();
        // Column of the 1st after rotation. If the month starts on a Wednesday (offset 2) and
        // firstDayOfWeek is 0, day 1 is at column 2 and day 6 wraps to row 1, column 0.
        int firstWeekdayOffset = (firstWeekdayOffset() - firstDayOfWeek + 7) % 7;
        g.setColor(dayColor);
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days; i++) {
            if ((selectedDay == -1) || (i + 1 == selectedDay) || (i + 1 == todayDay)) {
                int col = (firstWeekdayOffset + i) % 7;
                int row = (firstWeekdayOffset + i) / 7;
                int x = gap + (col * (cellWidth + gap)) + (cellWidth / 2);
                int y = gap + (row * (cellHeight + gap)) + topPadding;
                int bg = -1;
                if (selectedDay != -1) {
                    bg = background;
                }
                int text = dayColor;
                if (bg != -1) {
                    g.setColor(bg);
                    g.fillRect(columnX[col], rowY[row], columnWidths[col], rowHeights[row]);
                }
                // The current day gets a rounded highlight inset 1 pixel from its cell, with its
                // number drawn in the highlight text color.
                if (i + 1 == todayDay) {
                    g.setColor(todayBackground);
                    g.fillRoundRect(columnX[col] + 1, rowY[row] + 1, columnWidths[col] - 2, rowHeights[row] - 2, 4, 4);
                    text = todayTextColor;
                }
                g.setColor(text);
                dayFont.drawString(g, new StringBuffer().append(i + 1).toString(), x, y + (rowHeights[row] - dayFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
                if (i + 1 == todayDay) {
                    g.setColor(dayColor);
                }
            }
        }
        // Undoes the two earlier translations so the Graphics offset is the same as on entry.
        g.translate(0, -(headerHeight + weekdayHeight));
        selectedDay = todayDay;
    }

    /**
     * Brings the month back into 0..11, carrying into the year, and moves to the 1st. From month 0
     * with i=-1 the result is month 11 of the previous year.
     */
    public final void shiftMonth(int i) {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        for (month += i; month < 0; year--) {
            month += 12;
        }
        for (; month > 11; year++) {
            month -= 12;
        }
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        setDate(calendar.getTime());
    }

    /**
     * Taps in the title go to the previous month on the left half and the next month on the right
     * half. Taps in the weekday row do nothing.
     */
    public final boolean onPointerPressed(int x, int y) {
        int overlap = y - (headerHeight + weekdayHeight);
        if (y < headerHeight) {
            if (x < getContentWidth() / 2) {
                shiftMonth(-1);
            } else {
                shiftMonth(1);
            }
        } else if (overlap >= 0) {
            int newDay;
            int col = x / cellWidth;
            int row = overlap / cellHeight;
            // Cell to day: row*7 + col + 1 minus the first-day column. With the 1st at column 2,
            // row 0 column 4 gives day 3. Results outside 1..daysInMonth are ignored.
            if (((newDay = (row * 7) + col + 1 - (firstWeekdayOffset() - firstDayOfWeek + 7) % 7) > 0) && (newDay <= daysInMonth())) {
                calendar.set(Calendar.DAY_OF_MONTH, newDay);
                setDate(calendar.getTime());
            }
        }
        return true;
    }
}

/*
 * Holds application settings in static fields and stores them in two record stores. Calendars are
 * rows whose first column is a title and whose second is a visibility flag. Settings are one
 * comma-separated record of five numbers.
 */
package unnamed;

import java.util.TimeZone;

public final class Settings {
    public static int timeZoneOffset;
    public static String utcSuffix;
    public static int timeFormat = 0;
    public static int dateOrder = 0;
    public static int firstDayOfWeek = 0;
    public static int maxResults = 10;
    public static boolean checkUpdatesOnStart = false;
    public static String[][] calendars;
    public static boolean useUtc = false;
    public static boolean noTimeZone = false;
    public static boolean hideEmptyCalendars = false;
    public static int fontIndex = 0;

    /**
     * Deletes the old store before writing so records from an earlier save do not remain.
     */
    public static void saveCalendars(String[][] array) throws Exception {
        calendars = array;
        RecordStoreUtil.deleteStore("calendars");
        RecordStoreUtil.writeRecords("calendars", calendars);
    }

    public static void loadCalendars() throws Exception {
        calendars = RecordStoreUtil.loadRecords("calendars");
    }

    public static void clearCalendars() throws Exception {
        calendars = new String[0][0];
        RecordStoreUtil.deleteStore("calendars");
    }

    /**
     * Precondition: calendars must first be set by loading, saving or clearing. A matching title
     * is visible only with flag "1", and an unknown title is visible only when the list is empty,
     * so [["Work","0"]] hides both Work and Home.
     */
    public static boolean isCalendarVisible(CalendarInfo calendar) {
        for (int i = 0; i < calendars.length; i++) {
            if (calendars[i][0].compareTo(calendar.title) == 0) {
                if (calendars[i][1].compareTo("1") == 0) {
                    return true;
                }
                return false;
            }
        }

        if (calendars.length == 0) {
            return true;
        }
        return false;
    }

    public static void saveSettings() throws Exception {
        RecordStoreUtil.deleteStore("settings");
        // With default values the record reads 0,0,0,10,0, and loadSettings parses the fields back
        // in this order.
        RecordStoreUtil.writeRecord(
                "settings",
                ("" + timeFormat + "," + dateOrder + "," + firstDayOfWeek + "," + maxResults
                + "," + (checkUpdatesOnStart ? 1 : 0)).getBytes());
    }

    public static void loadSettings() {
        // The raw offset is in milliseconds and ignores daylight saving.
        timeZoneOffset = TimeZone.getDefault().getRawOffset();
        utcSuffix = DateFormatter.formatOffset(timeZoneOffset);

        // Any failure is printed and swallowed. Fields parsed before it keep their new values; the
        // rest stay as they were. A four-field record leaves checkUpdatesOnStart false.
        try {
            byte[] settings = RecordStoreUtil.readRawBytes("settings");
            String content = new String(settings, 0, settings.length);
            String[] entries = TextUtil.split(content, ",", 0);
            timeFormat = Integer.parseInt(entries[0]);
            dateOrder = Integer.parseInt(entries[1]);
            firstDayOfWeek = Integer.parseInt(entries[2]);
            maxResults = Integer.parseInt(entries[3]);
            checkUpdatesOnStart = entries.length > 4 && entries[4] != null && entries[4].compareTo("1") == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

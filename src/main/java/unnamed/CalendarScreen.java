/*
 * Builds a day view or a list of search results by loading each calendar's events in turn through
 * CalendarSyncAction, with this screen as the callback. The events go into a header and section
 * pair for each calendar. loadNext first walks the calendar indexes in order. After that it
 * fetches again only the calendars flagged by "Load more..". The loading flag keeps one request in
 * flight at a time. Moving to another day by key, swipe or menu leaves this screen unchanged and
 * opens a new CalendarScreen for that day.
 */
package unnamed;

import com.evdavia.j2gcal.app.GCal;
import com.evdavia.pgt.core.Application;

import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.Canvas;

/**
 * Shows one day's events, or search results when a query is given, with one collapsible section
 * per calendar. Calendars load one at a time: loadNext starts a load, and onSuccess or onError
 * continues the chain.
 */
final public class CalendarScreen extends AppScreen implements ActionCallback {
    /**
     * The sync action that is running, replaced on each load.
     */
    private BackgroundAction loader = null;
    private long pressTime = -1L;
    /**
     * Index of the calendar being loaded. It starts at -1 so the first loadNext moves it to 0.
     */
    private int currentIndex = -1;
    private boolean hasEvents = false;
    /**
     * True while a request is in flight. loadNext returns at once while it is set.
     */
    private boolean loading;
    /**
     * Flags set by "Load more..", one per calendar. loadNext clears each flag when it picks that
     * calendar.
     */
    private boolean[] pending;
    /**
     * Set once the first pass goes past the last calendar. After that only pending calendars load.
     */
    private boolean exhausted;
    /**
     * Shared by all instances: the last day given to the date constructor. The no-arg constructor
     * and Refresh reuse it.
     */
    private static Calendar defaultDate;
    /**
     * Stays null for search results, and moveDays refuses to act then.
     */
    private Calendar date = null;
    /**
     * Arrays indexed like CalendarService.calendars. Entries for calendars with no section yet
     * stay null.
     */
    private Container[] sections;
    private CalendarPanel[] headers;
    /**
     * For each calendar, the start time of the last date header in search results, used to group
     * results by day.
     */
    private EventTime[] lastHeaderTimes;
    private String query;
    private String dateFilter;
    /**
     * Created only when empty calendars are hidden. It stays below the sections until loading
     * ends.
     */
    private UiComponent loaderIcon = null;

    /**
     * Search mode: date stays null, and dateFilter is appended to the encoded query on each
     * request.
     */
    public CalendarScreen(String query, String dateFilter) {
        super("Search results");
        this.query = query;
        this.dateFilter = dateFilter;
        initSections();
    }

    /**
     * Reopens the day last shown by a day-view screen, so one must have been created before.
     */
    public CalendarScreen() {
        this(defaultDate);
    }

    public CalendarScreen(Calendar date) {
        // (DAY_OF_WEEK + 5) % 7 maps Calendar's Sunday=1..Saturday=7 onto the Monday-first
        // DAY_NAMES. Monday (2) gives 0, "Mon", and Sunday (1) gives 6, "Sun".
        super(new StringBuffer().append("< ").append(CalendarWidget.DAY_NAMES[(date.get(Calendar.DAY_OF_WEEK) + 5) % 7]).append(" ").append(DateFormatter.formatDate(date)).append(" Events >").toString());
        this.date = date;
        defaultDate = date;
        initSections();
    }

    /**
     * Sizes every per-calendar array to the calendar count. When empty calendars are shown, each
     * visible calendar gets its section now. Otherwise only the loader icon is added, and
     * onSuccess or onError create sections through ensureSection.
     */
    private void initSections() {
        sections = new Container[CalendarService.calendars.length];
        headers = new CalendarPanel[CalendarService.calendars.length];
        pending = new boolean[CalendarService.calendars.length];
        lastHeaderTimes = new EventTime[CalendarService.calendars.length];
        if (!Settings.hideEmptyCalendars) {
            for (int i = 0; i < CalendarService.calendars.length; i++) {
                if (Settings.isCalendarVisible(CalendarService.calendars[i])) {
                    addSection(i);
                }
            }
        } else {
            loaderIcon = new LoaderIcon();
            applyLayout(loaderIcon);
        }
    }

    /**
     * Loading starts when the screen is entered, not when it is built. GCal.updateChecked limits
     * the automatic update check to once per run.
     */
    public final void onEnter() {
        super.onEnter();
        loadNext();
        if (Settings.checkUpdatesOnStart && !GCal.updateChecked) {
            GCal.updateChecked = true;
            checkUpdates();
        }
    }

    /**
     * Positions match the command ids in onCommand. Positions 1 ("Go to..") and 5 ("More..") open
     * the option lists from getOptions instead.
     */
    public final String[] getLeftCommands() {
        return new String[]{"Create event", "Go to..", "Refresh", "Search", "Filter calendars", "More..", "Exit"};
    }

    protected final String[] getOptions(int i, int i1) {
        if (i == Canvas.LEFT) {
            if (i1 == 1) {
                return new String[]{"Today", "Tomorrow", "Choose date"};
            }
            if (i1 == 5) {
                return new String[]{"Settings", "Edit account", "Check updates", "About"};
            }
        }
        return null;
    }

    /**
     * Option numbers follow the array order in getOptions.
     */
    protected final void onAction(int actionIndex, int actionId, int option) {
        if ((actionIndex == Canvas.LEFT) && (actionId == 1)) {
            switch (option) {
                default:
                    break;
                case 0:
                    setDate(new Date().getTime());
                    break;
                case 1:
                    // 86400000 ms is 24 hours, so "Tomorrow" is the same time of day one day
                    // later.
                    setDate(new Date().getTime() + 86400000L);
                    break;
                case 2:
                    openScreen(new DatePickerScreen(date != null ? date.getTime() : new Date(), new DateListener(this)));
                    break;
            }
        } else if ((actionIndex == Canvas.LEFT) && (actionId == 5)) {
            switch (option) {
                default:
                    break;
                case 0:
                    openScreen(new OptionsScreen());
                    break;
                case 1:
                    openScreen(new LoginScreen(new ReloadCalendarsTask(this)));
                    break;
                case 2:
                    checkUpdates();
                    break;
                case 3:
                    openScreen(new GcalInfoScreen());
                    break;
            }
        }
    }

    protected final void onCommand(int screenId, int commandId) {
        if (screenId == Canvas.LEFT) {
            switch (commandId) {
                default:
                    break;
                case 0:
                    openScreen(new EventEditScreen(date != null ? date.getTime() : new Date()));
                    break;
                case 4:
                    openScreen(new CalendarSelectionScreen());
                    break;
                case 3:
                    openScreen(new SearchScreen());
                    break;
                case 2:
                    // Refresh opens a fresh screen of the same kind, search or day, and all its
                    // calendars load again.
                    cached = true;
                    if (query != null) {
                        openScreenWithTransition(new CalendarScreen(query, dateFilter), -1000);
                    } else {
                        openScreenWithTransition(new CalendarScreen(), -1000);
                    }
                    break;
                case 6:
                    Application.getInstance().exit();
                    break;
            }
        } else {
            super.onCommand(screenId, commandId);
        }
    }

    /**
     * Chooses the next calendar. On the first pass it takes the next index. After the pass ends it
     * takes the lowest pending index. With nothing left, the index is set to the calendar count,
     * which leads to the finishing branch.
     */
    private void loadNext() {
        if (loading) {
            return;
        }
        if (!exhausted) {
            currentIndex++;
            if (currentIndex == CalendarService.calendars.length) {
                exhausted = true;
            }
        }
        if (exhausted) {
            // Example with 3 calendars: if pending[1] is true, index 1 is chosen and its flag
            // cleared. If no flag is set, the last iteration sets currentIndex to 3.
            for (int i = 0; i < pending.length; i++) {
                if (pending[i] == true) {
                    pending[i] = false;
                    currentIndex = i;
                    break;
                }
                if (i == pending.length - 1) {
                    currentIndex = CalendarService.calendars.length;
                }
            }
        }
        if (paused) {
            return;
        }
        if (currentIndex < CalendarService.calendars.length) {
            if (Settings.isCalendarVisible(CalendarService.calendars[currentIndex])) {
                loading = true;
                showStatus("Loading");
                // A null query means day view. For search, the URL-encoded query is sent with the
                // date filter appended. The last flag is true only after the first pass, which means
                // only for "Load more" requests.
                loader = new CalendarSyncAction(CalendarService.calendars[currentIndex], date, query == null ? null : new StringBuffer().append(HttpRequest.urlEncode(query)).append(dateFilter).toString(), exhausted);
                loader.setListener(this);
                loader.start();
            } else { //SKIP IT
                loadNext();
            }
        } else {
            // All done: clear the status and remove the loader icon. "No events found" appears
            // only when empty calendars are hidden and nothing was found.
            showStatus(null);
            if (loaderIcon != null) {
                loaderIcon.detach();
            }
            if (!hasEvents && Settings.hideEmptyCalendars) {
                applyLayout(SlideTransition.createTextItem("No events found", "msg", false));
            }
        }
    }

    /**
     * Returns false for search results (no date) or a zero step, so the caller does not treat the
     * input as handled.
     */
    private boolean moveDays(int i) {
        if ((date == null) || (i == 0)) {
            return false;
        }
        setDate(date.getTime().getTime() + i * 86400000);
        return true;
    }

    private void setDate(long timeMillis) {
        // LEFT when moving forward in time, RIGHT when moving back, and -1000 when coming from
        // search results.
        int transition = date == null ? -1000 : (timeMillis > date.getTime().getTime() ? Canvas.LEFT : Canvas.RIGHT);
        // The new screen gets its own Calendar, so this screen keeps its day.
        Calendar day = Calendar.getInstance();
        day.setTime(new Date(timeMillis));
        cached = true;
        openScreenWithTransition(new CalendarScreen(day), transition);
    }

    public final boolean handleKeyEvent(int i, int actionCode) {
        // Left and right change the day. FIRE acts on the focused item: it toggles a section,
        // opens an event, or loads more results.
        if (hasNoPanels()) {
            if (actionCode == Canvas.LEFT) {
                return moveDays(-1);
            } else if (actionCode == Canvas.RIGHT) {
                return moveDays(1);
            } else if (actionCode == Canvas.FIRE) {
                UiComponent focused;
                if ((focused = getRootPanel().focused) instanceof ExpandToggle) {
                    int section = ((CalendarPanel) focused.parent).calendarIndex;
                    // Flips whether the section is enabled based on whether it was painted, and
                    // toggles the header arrow to match.
                    sections[section].setEnabled(!sections[section].painted);
                    ((ExpandToggle) headers[section].getChild(0)).toggle();
                    return true;
                } else if (focused instanceof EventItem) {
                    openScreen(new EventDetailScreen(((EventItem) focused).entry, focused));
                    return true;
                } else if (focused instanceof IndexedOption) {
                    int section = ((IndexedOption) focused).calendarIndex;
                    // Focus moves up first, off the option that is detached just after.
                    getRootPanel().handleKey(Canvas.UP);
                    // If a load is running, loadNext returns at once and the flag waits for the
                    // next onSuccess or onError. During the first pass it waits until every
                    // calendar has loaded once.
                    pending[section] = true;
                    focused.detach();
                    sections[section].add(new LoaderIcon());
                    loadNext();
                }
            }
        }
        return super.handleKeyEvent(i, actionCode);
    }

    /**
     * Appends the header, with a collapsed arrow, then a content container that holds a loader
     * icon until events arrive.
     */
    private void addSection(int section) {
        applyLayout(headers[section] = new CalendarPanel(new ExpandToggle(false), CalendarService.calendars[section], section));
        sections[section] = new Container();
        sections[section].add(new LoaderIcon());
        applyLayout(sections[section]);
    }

    /**
     * Detaches and re-appends the shared loader icon so it stays after the section added here.
     */
    private void ensureSection(int section) {
        if (Settings.hideEmptyCalendars && sections[section] == null) {
            loaderIcon.detach();
            addSection(section);
            applyLayout(loaderIcon);
        }
    }

    /**
     * While paused, only the loading flag is cleared: nothing is rendered and loadNext is not
     * called.
     */
    public final void onSuccess() {
        loading = false;
        if (!paused) {
            try {
                CalendarEvent[] events = CalendarService.calendars[currentIndex].events;
                // When empty calendars are hidden, a calendar with no events gets no section at
                // all.
                if (!Settings.hideEmptyCalendars || events.length > 0) {
                    ensureSection(currentIndex);
                    // Clearing makes a "Load more.." result replace the section's contents instead
                    // of adding to them.
                    sections[currentIndex].clear();
                    // A cleared section starts its date headers again.
                    lastHeaderTimes[currentIndex] = null;
                    // The count is the calendar's totalEvents, which can exceed the events loaded
                    // so far.
                    headers[currentIndex].setText(new StringBuffer().append(CalendarService.calendars[currentIndex].title).append(" (").append(CalendarService.calendars[currentIndex].totalEvents).append(" events)").toString());
                    if (events.length > 0) {
                        hasEvents = true;
                        for (int i = 0; i < events.length; i++) {
                            // Day view puts a separator line before every event but the first. In
                            // search results, a new day gets a date header and the same day gets a
                            // separator. For days A, A, B the order is header A, event, line,
                            // event, header B, event.
                            if ((query == null) || (lastHeaderTimes[currentIndex] != null && lastHeaderTimes[currentIndex].isSameDay(events[i].startTime) == true)) {
                                if (i > 0) {
                                    sections[currentIndex].add(new ColorBox(getRootPanel().getInnerWidth(), 1, 0xCCCCCC));
                                }
                            } else {
                                // search results get a date header whenever the day changes
                                lastHeaderTimes[currentIndex] = events[i].startTime;
                                Container section = sections[currentIndex];
                                Calendar day = lastHeaderTimes[currentIndex].time;
                                Container dateHeader;
                                (dateHeader = new Container(Container.HORIZONTAL)).leftToRight = false;
                                dateHeader.add(new ImageItem(ImageCache.getImage("cal_little")));
                                dateHeader.add(SlideTransition.createTextItem(DateFormatter.formatDate(day), "date", false));
                                section.add(dateHeader);
                            }
                            // In search results an event gets its header's day, and in day view
                            // the screen's date.
                            sections[currentIndex].add(new EventItem(events[i], i, query != null ? lastHeaderTimes[currentIndex].time : date));
                        }
                        // The option appears when the total exceeds what was loaded, for example
                        // 25 of 40.
                        if (CalendarService.calendars[currentIndex].totalEvents > events.length) {
                            sections[currentIndex].add(new IndexedOption(this, "Load more..", currentIndex));
                        }
                    } else {
                        // A calendar with no events is shown collapsed with a "No events" line.
                        sections[currentIndex].setEnabled(false);
                        ((ExpandToggle) headers[currentIndex].getChild(0)).toggle();
                        sections[currentIndex].add(SlideTransition.createTextItem("No events", "msg", false));
                    }
                }
            } catch (Exception e) {
                // Any failure while building the section adds an error line, and loadNext still
                // continues with the next calendar.
                e.printStackTrace();
                sections[currentIndex].add(new TextItem("Error while retrieving events"));
            }
            loadNext();
        }
    }

    /**
     * Unlike onSuccess, this runs even while paused. It always replaces the section content with an
     * error line.
     */
    public final void onError() {
        loading = false;
        ensureSection(currentIndex);
        sections[currentIndex].clear();
        sections[currentIndex].add(new TextItem("Error while retrieving events"));
        loadNext();
    }

    /**
     * Starts a check only when versionCheck is null. The result goes to an UpdateCheckCallback for
     * this screen.
     */
    private void checkUpdates() {
        if (versionCheck == null) {
            showStatus("Checking updates");
            versionCheck = new HttpAction(new StringBuffer().append(versionCheckUrl).append("0.3.5").toString());
            versionCheck.setListener(new UpdateCheckCallback(this));
            versionCheck.start();
        }
    }

    public final boolean onPointerDown() {
        // remembers the press time for swipe detection
        pressTime = System.currentTimeMillis();
        return false;
    }

    public final boolean onDrag(int dx, int dy) {
        // A swipe counts only within 1 second of the press time recorded in onPointerDown. It must
        // stay within 75 px vertically and go beyond 50 px horizontally. A rightward swipe goes
        // back a day.
        if ((System.currentTimeMillis() - pressTime < 1000L) && (Math.abs(dy) < 75)) {
            if (dx > 50) {
                return moveDays(-1);
            }
            if (dx < -50) {
                return moveDays(1);
            }
        }
        return false;
    }
}

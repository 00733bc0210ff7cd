/*
 * Shows one day's events, or search results when built with a query, as one collapsible section
 * per visible calendar, each headed by an EventForm that holds a TriangleToggle. Calendars load
 * one at a time. onShow calls loadNext, which starts an EventsTask for the next visible calendar
 * index with this screen as listener. onComplete or onError then fills that section and calls
 * loadNext again. Once every index has been passed, loadNext serves the load-more requests
 * recorded in reloadFlags. Changing the date and Refresh replace the screen with a new instance
 * rather than reloading in place.
 */
package unnamed;

import com.evdavia.j2gcal.app.GCal;
import com.evdavia.pgt.core.Application;

import java.util.Calendar;
import java.util.Date;

public final class CalendarEventsScreen extends AppScreen implements ResultListener {
	public Task loader;
	public boolean loading;

	public int currentIndex;
	public boolean[] reloadFlags;
	public boolean allLoaded;

	/**
	 * Date of the most recent date-view screen; the no-argument constructor reuses it, so Refresh
	 * rebuilds the same day.
	 */
	public static Calendar lastDate;
	public Calendar date;

	/**
	 * All per-calendar arrays are indexed by position in CalendarRequests.calendars; entries for
	 * hidden calendars stay null.
	 */
	public LayoutContainer[] sections;
	public EventForm[] headers;
	public EventTime[] lastDays;

	public String query;
	public String domain;

	/**
	 * In search mode date stays null, which shiftDays, setDateMillis and onCommand use to tell the
	 * two modes apart.
	 */
	public CalendarEventsScreen(final String query, String domain) {
		super("Search results");
		loader = null;
		date = null;
		currentIndex = -1;
		this.query = query;
		this.domain = domain;
		buildSections();
	}

	public CalendarEventsScreen() {
		this(lastDate);
	}

	public CalendarEventsScreen(final Calendar date) {
		super("< " + DateFormatter.formatDate(date) + " Events >");
		loader = null;
		this.date = null;
		currentIndex = -1;
		this.date = date;
		lastDate = date;
		buildSections();
	}

	private void buildSections() {
		sections = new LayoutContainer[CalendarRequests.calendars.length];
		headers = new EventForm[CalendarRequests.calendars.length];
		reloadFlags = new boolean[CalendarRequests.calendars.length];
		lastDays = new EventTime[CalendarRequests.calendars.length];
		for (int i = 0; i < CalendarRequests.calendars.length; ++i) {
			if (Settings.isCalendarVisible(CalendarRequests.calendars[i])) {
				// Each visible calendar gets a header with a TriangleToggle in its false state,
				// plus a section holding a placeholder until onComplete or onError clears it.
				add(headers[i] = new EventForm(new TriangleToggle(false), CalendarRequests.calendars[i], i));
				sections[i] = new LayoutContainer();
				sections[i].add(ItemFactory.emptyItem());
				add(sections[i]);
			}
		}
	}

	public final void onShow() {
		super.onShow();
		loadNext();
		// debugMode is set before the check, so later onShow calls skip it while the flag stays
		// true.
		if (Settings.checkUpdatesOnStart && !GCal.debugMode) {
			GCal.debugMode = true;
			checkForUpdates();
		}
	}

	public final String[] getMenuItems() {
		final String[] menuItems = {"Create event", "Go to..", "Refresh", "Search", "Filter calendars", "More..", "Exit"};
		return menuItems;
	}

	/**
	 * Menu 2 commands 1 and 5 are "Go to.." and "More.." in getMenuItems; positions in the
	 * returned arrays are the event numbers onEvent switches on.
	 */
	public final String[] getOptions(final int menuId, final int commandId) {
		if (menuId == 2) {
			if (commandId == 1) {
				final String[] goToOptions = {"Today", "Tomorrow", "Choose date"};
				return goToOptions;
			}
			if (commandId == 5) {
				final String[] moreCommands = {"Settings", "Edit account", "Check updates"};
				return moreCommands;
			}
		}
		return null;
	}

	public final void onEvent(final int menuId, final int commandId, final int event) {
		if (menuId == 2) {
			if (commandId == 1) {
				switch (event) {
					case 0: {
						setDateMillis(new Date().getTime());
						return;
					}
					case 1: {
						// 86400000 ms is one day.
						setDateMillis(new Date().getTime() + 86400000L);
						return;
					}
					case 2: {
						// The picker opens on the screen's date, or on now in search mode; the
						// callback pops the picker before pushing a screen for the chosen day.
						navigateTo(new DatePickerScreen((date != null) ? date.getTime() : new Date(), new DateSelectionListener() {
							public final void onDateSelected(final Calendar date) {
								GameScreen.navigator.popScreen();
								navigateTo(new CalendarEventsScreen(date));
							}
						}));
						return;
					}
				}
			}
			if (commandId == 5) {
				switch (event) {
					case 0: {
						navigateTo(new SettingsForm());
						return;
					}
					case 1: {
						navigateTo(new LoginForm(new ScreenLink() {
							public final Screen createScreen() {
								GameScreen.navigator.popScreen();
								return new LoadingScreen();
							}
						}));
						return;
					}
					case 2: {
						checkForUpdates();
						return;
					}
				}
			}
		}
	}

	/**
	 * Command numbers are positions in getMenuItems: 0 Create event, 2 Refresh, 3 Search, 4 Filter
	 * calendars, 6 Exit.
	 */
	public final void onCommand(final int menuId, final int commandId) {
		if (menuId == 2) {
			switch (commandId) {
				case 0: {
					final long now = (date == null) ? new Date().getTime() : date.getTime().getTime();
					navigateTo(new NewEventForm(new Date(now)));
					return;
				}
				case 3: {
					navigateTo(new SearchForm());
					return;
				}
				case 4: {
					navigateTo(new CalendarSelectScreen());
					return;
				}
				case 2: {
					selectable = true;
					// Refresh keeps the query in search mode and otherwise rebuilds from lastDate.
					if (query != null) {
						navigateDelayed(new CalendarEventsScreen(query, domain), -1000);
						return;
					}
					navigateDelayed(new CalendarEventsScreen(), -1000);
					return;
				}
				case 6: {
					Application.getInstance().exit();
					return;
				}
			}
		}
		else {
			super.onCommand(menuId, commandId);
		}
	}

	// Loads the next visible calendar; once all are loaded, serves pending "load more" requests.
	private void loadNext() {
		// Only one EventsTask runs at a time; its callback clears loading and calls back in.
		if (loading) {
			return;
		}
		if (!allLoaded) {
			currentIndex++;
			if (currentIndex == CalendarRequests.calendars.length) {
				allLoaded = true;
			}
		}
		// After the first pass, the lowest flagged index is taken and its flag cleared; with none
		// flagged, currentIndex ends at calendars.length and loading stops. Example: three
		// calendars with only flag 1 set gives currentIndex 1.
		if (allLoaded) {
			for (int i = 0; i < reloadFlags.length; ++i) {
				if (reloadFlags[i]) {
					reloadFlags[i] = false;
					currentIndex = i;
					break;
				}
				if (i == reloadFlags.length - 1) {
					currentIndex = CalendarRequests.calendars.length;
				}
			}
		}
		// busy is inherited; when it is set, or nothing remains, the status message is cleared and
		// the chain stops.
		if (busy || currentIndex >= CalendarRequests.calendars.length) {
			showMessage(null);
		}
		else if (Settings.isCalendarVisible(CalendarRequests.calendars[currentIndex])) {
			loading = true;
			showMessage("Loading");
			(loader = new EventsTask(CalendarRequests.calendars[currentIndex], date, (query == null) ? null : (UrlEncoder.encode(query) + domain), this.allLoaded)).listener = this;
			loader.start();
		}
		else {
			// Hidden calendars are skipped by recursing, one call per skipped index.
			loadNext();
		}
	}

	public final void onItemSelected(final Widget widget) {
		getScrollArea().handleKey(1);
		widget.notifyParent();
	}

	private boolean shiftDays(final int numDays) {
		// Returns false, leaving the key unhandled, in search mode or for zero days; handleKey
		// passes only -1 and 1.
		if (date == null || numDays == 0) {
			return false;
		}
		setDateMillis(date.getTime().getTime() + numDays * 86400000);
		return true;
	}

	private void setDateMillis(final long millis) {
		// Direction for navigateDelayed: -1000 when there was no date, 2 when moving later, 5
		// otherwise; Tomorrow from today gives 2.
		final int direction = (date == null) ? -1000 : ((millis > date.getTime().getTime()) ? 2 : 5);
		if (date == null) {
			date = Calendar.getInstance();
		}
		// The Calendar is changed in place and handed to the new screen, whose constructor also
		// stores it in lastDate.
		date.setTime(new Date(millis));
		selectable = true;
		navigateDelayed(new CalendarEventsScreen(date), direction);
	}

	public final boolean handleKey(final int keyMask, final int key) {
		if (isEmpty()) {
			if (key == 2) {
				return shiftDays(-1);
			}
			if (key == 5) {
				return shiftDays(1);
			}
			if (key == 8) {
				final Widget widget = getScrollArea().focusedWidget;
				if (widget instanceof TriangleToggle) {
					// The header's mode is the calendar index given in buildSections, so it
					// selects the matching section and arrow.
					final int mode = ((EventForm)widget.parent).mode;
					sections[mode].setVisible(!sections[mode].visible);
					((TriangleToggle)headers[mode].getChild(0)).toggle();
					return true;
				}
				if (widget instanceof EntryItem) {
					final CalendarEntry entry = ((EntryItem)widget).entry;
					showDialog(new EventDetailsScreen(entry, widget));
					return true;
				}
				// Flags the calendar for another fetch, shows a placeholder and restarts loadNext;
				// the key then still reaches super.handleKey.
				if (widget instanceof LoadMoreItem) {
					final int index = ((LoadMoreItem)widget).index;
					getScrollArea().handleKey(1);
					reloadFlags[index] = true;
					widget.notifyParent();
					sections[index].add(ItemFactory.emptyItem());
					loadNext();
				}
			}
		}
		return super.handleKey(keyMask, key);
	}

	public final void onComplete() {
		loading = false;
		// While busy nothing is filled and loadNext is not called, which ends the chain.
		if (!busy) {
			sections[currentIndex].clear();
			try {
				final CalendarEntry[] entries = CalendarRequests.calendars[currentIndex].events;
				headers[currentIndex].setText(CalendarRequests.calendars[currentIndex].name + " (" + CalendarRequests.calendars[currentIndex].totalCount + " events)");
				if (entries.length > 0) {
					for (int i = 0; i < entries.length; ++i) {
						// In search mode a date header is added whenever an entry's day differs
						// from the last one shown for that calendar. lastDays survives load-more
						// batches, so a batch continuing the same day repeats no header. Otherwise
						// entries after the first are split by a one-pixel ColorBox.
						if (query != null && (lastDays[currentIndex] == null || !lastDays[currentIndex].isSameDay(entries[i].startTime))) {
							lastDays[currentIndex] = entries[i].startTime;
							sections[currentIndex].add(ItemFactory.dateHeader(lastDays[currentIndex].calendar));
						}
						else if (i > 0) {
							sections[currentIndex].add(new ColorBox(getScrollArea().getInnerWidth(), 1, 13421772));
						}
						sections[currentIndex].add(new EntryItem(entries[i], i, (query != null) ? lastDays[currentIndex].calendar : date));
					}
					// When the reported total exceeds the entries fetched, a LoadMoreItem carrying
					// this index is appended.
					if (CalendarRequests.calendars[currentIndex].totalCount > entries.length) {
						sections[currentIndex].add(new LoadMoreItem(this, "Load more..", currentIndex));
					}
				}
				else {
					// An empty calendar's section is hidden and its arrow flipped; the "No events"
					// note sits inside the hidden section.
					sections[currentIndex].setVisible(false);
					((TriangleToggle)headers[currentIndex].getChild(0)).toggle();
					sections[currentIndex].add(ItemFactory.messageField("No events"));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				sections[currentIndex].add(new MessageBox("Error while retrieving events"));
			}
			loadNext();
		}
	}

	public final void onError() {
		loading = false;
		sections[currentIndex].clear();
		sections[currentIndex].add(new MessageBox("Error while retrieving events"));
		loadNext();
	}

	private void checkForUpdates() {
		// activeDialog holds the running check until UpdateCheckListener sets it back to null, so
		// only one check runs at a time.
		if (AppScreen.activeDialog == null) {
			showMessage("Checking updates");
			(AppScreen.activeDialog = new DataRequestTask(AppScreen.versionCheckUrl + "0.2")).listener = new UpdateCheckListener(this);
			AppScreen.activeDialog.start();
		}
	}

}

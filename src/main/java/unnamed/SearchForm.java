/*
 * Search form that collects query text and an optional date range, then opens a ResultsForm with
 * the query and the date parameters.
 */
package unnamed;

import java.util.Date;

public final class SearchForm extends BaseScreen {

    /**
     * Static, so the last submitted text prefills the field of the next SearchForm.
     */
    public static String lastQuery = "";
    public InputField searchText;
    public CheckBoxItem filterDates;
    public ItemGroup dateFields;
    public DateField startDate;
    public DateField endDate;

    public SearchForm() {
        super("Search");
        addItem(searchText = new InputField("Search text:", lastQuery, 255, 0));
        addItem(filterDates = new CheckBoxItem("Filter dates?") {
            public final void setChecked(boolean checked) {
                super.setChecked(checked);
                // Keeps the date group visible only while the box is checked; the group starts
                // hidden to match an unchecked box.
                dateFields.setVisible(checked);
            }
        });
        Date today = new Date();
        dateFields = new ItemGroup();
        dateFields.add(ItemFactory.textItem("From date", "subtitle", false));
        dateFields.add(startDate = new DateField(today));
        dateFields.add(ItemFactory.textItem("To date", "subtitle", false));
        dateFields.add(endDate = new DateField(today));
        dateFields.setVisible(false);
        addItem(dateFields);
    }

    public final String[] getMenuItems() {
        return new String[]{"Search"};
    }

    public final void onCommand(int command, int index) {
        if (command == 2) {
            selectable = true;
            Navigator.screen.notifyParent();
            lastQuery = searchText.value;
            // With dates unchecked the extra parameter text is empty; otherwise it appends
            // start-min and start-max built from the two date fields.
            navigateDelayed(new ResultsForm(lastQuery, !filterDates.checked ? ""
                    : ("&start-min=" + DateFormatter.formatIsoDate(startDate.calendar, false)
                    + "&start-max=" + DateFormatter.formatIsoDate(
                    endDate.calendar, false))), -1000);
        }
        super.onCommand(command, index);
    }
}

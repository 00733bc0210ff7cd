/*
 * Callback that receives a selected date as a Calendar; DateTimeForm implements it.
 */
package unnamed;

import java.util.Calendar;

public interface DateSelectionListener {
    public void onDateSelected(Calendar date);
}

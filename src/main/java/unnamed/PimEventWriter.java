/*
 * Copies a calendar event into the device's PIM event list as a background action. execute opens
 * the list, creates an item, fills each field the list supports from the event's start, end,
 * title, location, visibility and content, then commits. A PIMException once the content step is
 * reached triggers one retry with the content cut to 160 characters. The list is closed in every
 * case, and any remaining error is rethrown afterwards.
 */
package unnamed;

import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.PIMList;

/**
 * Used to create a new entry in the local calendar.
 */
public final class PimEventWriter extends BackgroundAction {
   private CalendarEvent event;
   /**
    * True if the description was truncated to 160
    * characters to allow saving.
    */
   public boolean truncated = false;

   public PimEventWriter( final CalendarEvent event ) {
      this.event = event;
   }

   protected final void execute() {
      PIMList list = null;
      Exception error = null;
      PIMItem item = null;
      boolean contentPending = false;

      try {
         // If opening fails, list stays null and contentPending stays false, so the retry and
         // close steps are skipped.
         EventList eventList = (EventList)PIM.getInstance().openPIMList(2, 2);
         list = eventList;
         item = eventList.createEvent();
         if(list.isSupportedField(106)) {
            item.addDate(106, 0, this.event.startTime.time.getTime().getTime());
         }

         if(list.isSupportedField(102)) {
            item.addDate(102, 0, this.event.endTime.time.getTime().getTime());
         }

         if(list.isSupportedField(107)) {
            item.addString(107, 0, this.event.title);
         }

         if(list.isSupportedField(103)) {
            item.addString(103, 0, this.event.location);
         }

         if(list.isSupportedField(101) && this.event.visibilityIndex > 0) {
            // visibilityIndex 1 adds 201 and any higher value adds 202; 0 or less adds nothing.
            item.addInt(101, 0, this.event.visibilityIndex == 1?201:202);
         }

         // Set before the content step, so a failing content write or commit gets the shortened
         // retry.
         contentPending = true;
         if(list.isSupportedField(104)) {
            item.addString(104, 0, this.event.content);
         }

         item.commit();
      } catch (PIMException e) {
         // retry with a shortened description
         try {
            if(contentPending && list.isSupportedField(104)) {
               // Content shorter than 160 characters makes substring throw; the catch then keeps
               // the original PIMException.
               item.setString(104, 0, 0, this.event.content.substring(0, 160));
               item.commit();
               this.truncated = true;
            } else {
               error = e;
            }
         } catch (Exception e2) {
            error = e;
         }
      } catch (Exception e) {
         error = e;
      }

      try {
         if(list != null) {
            list.close();
         }
      } catch (Exception e) {
         ;
      }

      if(error != null) {
         throw rethrow(error);
      }

   }

   /**
    * Rethrows a checked exception without declaring it.
    */
   private static <T extends Throwable> RuntimeException rethrow( final Throwable thrown ) throws T {
      throw (T)thrown;
   }
}

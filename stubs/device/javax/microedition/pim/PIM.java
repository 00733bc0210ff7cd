/*
 * Stand-in for JSR-75 javax.microedition.pim.PIM (MicroEmulator has no PIM API): a simple device
 * with one event list, only the members PimEventWriter calls. commit() records the event through
 * standin.DeviceLog (pim-events.txt and DeviceLog.PIM_EVENTS).
 */
package javax.microedition.pim;

import java.util.Hashtable;

import standin.DeviceLog;

public class PIM {
   /** The longest note the device stores; a longer one fails commit(). */
   static final int NOTE_MAX = 256;

   private static PIM instance;

   protected PIM() {
   }

   public static synchronized PIM getInstance() {
      if (instance == null) {
         instance = new PIM();
      }
      return instance;
   }

   /**
    * Only the event list (type 2) exists; mode is 1 read, 2 write or 3 both.
    */
   public PIMList openPIMList(int pimListType, int mode) throws PIMException {
      if (mode < 1 || mode > 3) {
         throw new IllegalArgumentException("mode " + mode);
      }
      if (pimListType != 2) {
         throw new PIMException("no PIM list of type " + pimListType);
      }
      return new DeviceEventList();
   }

   private static final class DeviceEventList implements EventList {
      boolean closed = false;

      public boolean isSupportedField(int field) {
         return field >= 101 && field <= 107;
      }

      public Event createEvent() {
         return new DeviceEvent(this);
      }

      public void close() throws PIMException {
         if (closed) {
            throw new PIMException("list already closed");
         }
         closed = true;
      }
   }

   private static final class DeviceEvent implements Event {
      // Fields 101..107 and their types: i int, d date, s string.
      private static final String[] NAMES = {"class", "end", "location", "note", "alarm", "start", "summary"};
      private static final String TYPES = "idssids";
      // Order of the recorded line.
      private static final String[] ORDER = {"summary", "start", "end", "location", "note", "class", "alarm"};

      private final DeviceEventList list;
      private final String[] values = new String[7];

      DeviceEvent(DeviceEventList list) {
         this.list = list;
      }

      private static int slot(int field, char type) {
         int i = field - 101;
         if (i < 0 || i >= TYPES.length() || TYPES.charAt(i) != type) {
            throw new IllegalArgumentException("field " + field + " is not supported as type " + type);
         }
         return i;
      }

      public void addDate(int field, int attributes, long value) {
         values[slot(field, 'd')] = String.valueOf(value);
      }

      public void addString(int field, int attributes, String value) {
         int i = slot(field, 's');
         if (value == null) {
            throw new NullPointerException("field " + field + " value is null");
         }
         values[i] = value;
      }

      public void addInt(int field, int attributes, int value) {
         int i = slot(field, 'i');
         // CLASS takes 200 confidential, 201 private or 202 public.
         if (field == 101 && (value < 200 || value > 202)) {
            throw new IllegalArgumentException("class " + value);
         }
         values[i] = String.valueOf(value);
      }

      /** Replaces an existing value; the device keeps one value per field, at index 0. */
      public void setString(int field, int index, int attributes, String value) {
         int i = slot(field, 's');
         if (index != 0 || values[i] == null) {
            throw new IndexOutOfBoundsException("field " + field + " has no value " + index);
         }
         if (value == null) {
            throw new NullPointerException("field " + field + " value is null");
         }
         values[i] = value;
      }

      public void commit() throws PIMException {
         if (list.closed) {
            throw new PIMException("list is closed");
         }
         if (values[3] != null && values[3].length() > NOTE_MAX) {
            throw new PIMException("note longer than " + NOTE_MAX + " characters");
         }
         Hashtable record = new Hashtable();
         for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
               record.put(NAMES[i], values[i]);
            }
         }
         DeviceLog.record(DeviceLog.PIM_EVENTS, "pim-events.txt", ORDER, record);
      }
   }
}

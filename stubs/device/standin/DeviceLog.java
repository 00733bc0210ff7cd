/*
 * Not a phone API: the record kept by the device stand-ins (JSR-75 PIM in javax.microedition.pim,
 * JSR-120 SMS in org.microemu.cldc.sms) of what the program gave them. A run reads the files in
 * the folder named by the system property standin.device.dir (default target/device), a test
 * reads the static lists.
 */
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

public final class DeviceLog {
   /**
    * Committed events, oldest first; each a Hashtable of String to String with the keys given:
    * summary, start, end (milliseconds), location, note, class (200..202), alarm. File
    * pim-events.txt.
    */
   public static final Vector PIM_EVENTS = new Vector();
   /**
    * Sent messages, oldest first; each a Hashtable with "address" (as set on the message, e.g.
    * "sms://+391234567:0") and "text". File sms.txt.
    */
   public static final Vector SMS_SENT = new Vector();

   private DeviceLog() {
   }

   public static String dir() {
      String dir = System.getProperty("standin.device.dir");
      return dir == null || dir.length() == 0 ? "target/device" : dir;
   }

   /**
    * Appends one line "key=value" joined by tabs, in the order of keys (absent keys left out;
    * backslash, tab and line breaks escaped), then adds the record to the list.
    */
   public static synchronized void record(Vector list, String file, String[] keys, Hashtable record) {
      StringBuffer line = new StringBuffer();
      for (int i = 0; i < keys.length; i++) {
         String value = (String) record.get(keys[i]);
         if (value != null) {
            if (line.length() > 0) {
               line.append('\t');
            }
            line.append(keys[i]).append('=');
            for (int j = 0; j < value.length(); j++) {
               char c = value.charAt(j);
               switch (c) {
               case '\\': line.append("\\\\"); break;
               case '\t': line.append("\\t"); break;
               case '\n': line.append("\\n"); break;
               case '\r': line.append("\\r"); break;
               default: line.append(c);
               }
            }
         }
      }
      line.append('\n');
      File folder = new File(dir());
      folder.mkdirs();
      try {
         Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, file), true), "UTF-8");
         try {
            out.write(line.toString());
         } finally {
            out.close();
         }
      } catch (IOException e) {
         // A record that cannot be kept is a broken test bench, not a device refusal.
         throw new RuntimeException("device stand-in cannot write " + new File(folder, file) + ": " + e);
      }
      list.addElement(record);
   }

   /** Empties the lists (not the files). */
   public static synchronized void clear() {
      PIM_EVENTS.removeAllElements();
      SMS_SENT.removeAllElements();
   }
}

/*
 * Static helpers over MIDP RecordStore that save rows of strings, each row joined with ":-:" into
 * one record, and read them back. Every method closes the store in finally. writeRecords replaces
 * the whole store, while writeRecord appends one raw record. readAllRecords also fills the static
 * recordIds with the ID of each row it returns.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreUtil {
    /**
     * recordIds runs parallel to the rows of the last readAllRecords call: entry i is the ID of
     * row i. Every read replaces it.
     */
    public static int[] recordIds = null;

    public static int writeRecord(String storeName, byte[] data) throws Exception {
        RecordStore recordStore = null;
        int result = 0;
        // The error is kept and rethrown only after closeStore, so the store is closed even when
        // writing fails.
        Exception th = null;

        try {
            // Without pruning, the record is appended to the existing store, which is created if
            // it is missing. The new record's ID is returned.
            recordStore = openStore(storeName, false);
            result = recordStore.addRecord(data, 0, data.length);
        } catch (Exception e) {
            th = e;
        } finally {
            closeStore(recordStore);
        }

        if (th != null) {
            throw th;
        }

        return result;
    }

    /**
     * Returns an empty array when readAllRecords throws, as it does when opening the store or
     * reading a record fails.
     */
    public static String[][] readRecords(String storeName) {
        try {
            return readAllRecords(storeName);
        } catch (Exception e) {
            return new String[0][0];
        }
    }

    private static String[][] readAllRecords(String storeName)
            throws Exception {
        RecordStore recordStore = null;
        String[][] result = (String [][]) null;

        try {
            // Because the store is created when missing, an unknown name gives zero rows instead
            // of an error.
            recordStore = RecordStore.openRecordStore(storeName, true);

            int numRecords = recordStore.getNumRecords();
            result = new String[numRecords][];
            recordIds = new int[numRecords];

            // No filter or comparator is given, so RMS returns the records in an order it chooses,
            // not necessarily the order they were added.
            RecordEnumeration recordEnum = recordStore.enumerateRecords(null,
            null, false);

            int ix = 0;
            while (recordEnum.hasNextElement()) {
                recordIds[ix] = recordEnum.nextRecordId();
                byte[] rec = recordStore.getRecord(recordIds[ix]);
                result[ix] = decodeRecord(rec);
                ++ix;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing here is what makes readRecords return its empty result.
            throw e;
        } finally {
            closeStore(recordStore);
        }

        return result;
    }

    public static byte[] readRawBytes(String storeName) throws Exception {
        RecordStore recordStore = null;
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null,
            null, false);

            while (recordEnum.hasNextElement()) {
                byte[] rec = recordEnum.nextRecord();
                // Records are joined byte for byte, with nothing between them.
                outputBuffer.write(rec);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            closeStore(recordStore);
        }

        return outputBuffer.toByteArray();
    }

    private static byte[] encodeRecord(String[] data) {
        // For example, ["a","b"] becomes "a:-:b". A field that contains ":-:" itself would split
        // into extra fields when read back.
        String str = TextUtil.join(data, ":-:");

        return str.getBytes();
    }

    public static void writeRecords(String storeName, String[][] data)
            throws Exception {
        RecordStore recordStore = null;
        Exception th = null;

        try {
            // Pruning deletes the old store first, so afterwards it holds only these rows.
            recordStore = openStore(storeName, true);

            for (int i = 0; i < data.length; ++i) {
                byte[] encoded = encodeRecord(data[i]);
                recordStore.addRecord(encoded, 0, encoded.length);
            }
        } catch (Exception e) {
            th = e;
        } finally {
            closeStore(recordStore);
        }

        if (th != null) {
            throw th;
        }
    }

    private static RecordStore openStore(String storeName, boolean prune)
            throws Exception {
        if (prune) {
            try {
                // A store that does not exist yet is not an error, so the first write goes ahead.
                RecordStore.deleteRecordStore(storeName);
            } catch (RecordStoreNotFoundException rsnfe) {
            }
        }

        return RecordStore.openRecordStore(storeName, true);
    }

    public static String[][] loadRecords(String storeName) {
        String[][] data = readRecords(storeName);
        return data;
    }

    /**
     * A null name and any failure to delete are both ignored.
     */
    public static void deleteStore(String storeName) {
        try {
            if (storeName != null) {
                RecordStore.deleteRecordStore(storeName);
            }
        } catch (Exception e) {
        }
    }

    private static void closeStore(RecordStore rs) {
        // Errors while closing are ignored, so they can't replace the exception that was being
        // handled.
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    private static String[] decodeRecord(byte[] buffer) {
        // The default charset is used here as it is in encodeRecord's getBytes, so the two match.
        String str = new String(buffer, 0, buffer.length);

        String[] fields = TextUtil.split(str, ":-:", 0);

        return fields;
    }
}

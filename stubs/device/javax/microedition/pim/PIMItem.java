/*
 * Stand-in for JSR-75 javax.microedition.pim.PIMItem, only the members PimEventWriter calls.
 */
package javax.microedition.pim;

public interface PIMItem {
   void addDate(int field, int attributes, long value);

   void addString(int field, int attributes, String value);

   void addInt(int field, int attributes, int value);

   void setString(int field, int index, int attributes, String value);

   void commit() throws PIMException;
}

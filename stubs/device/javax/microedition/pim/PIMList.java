/*
 * Stand-in for JSR-75 javax.microedition.pim.PIMList, only the members PimEventWriter calls.
 */
package javax.microedition.pim;

public interface PIMList {
   boolean isSupportedField(int field);

   void close() throws PIMException;
}

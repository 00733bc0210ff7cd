/*
 * Stand-in for JSR-75 javax.microedition.pim.EventList, only the member PimEventWriter calls.
 */
package javax.microedition.pim;

public interface EventList extends PIMList {
   Event createEvent();
}

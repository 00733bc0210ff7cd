/*
 * Stand-in for JSR-75 javax.microedition.pim.Event, the type EventList.createEvent returns; none
 * of its own members are called.
 */
package javax.microedition.pim;

public interface Event extends PIMItem {
}

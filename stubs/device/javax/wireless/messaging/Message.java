/*
 * Stand-in for JSR-120 javax.wireless.messaging.Message (MicroEmulator has no messaging API),
 * only the member SmsRequest calls.
 */
package javax.wireless.messaging;

public interface Message {
   void setAddress(String address);
}

/*
 * Stand-in for a phone's JSR-120 "sms://" connection, which MicroEmulator lacks. MicroEmulator's
 * ConnectorImpl turns the scheme of Connector.open("sms://...") into the class name
 * org.microemu.cldc.sms.Connection, makes one with newInstance() and, as it implements
 * ConnectionImplementation, returns openConnection(name, mode, timeouts). send() records the
 * message through standin.DeviceLog (sms.txt and DeviceLog.SMS_SENT).
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Hashtable;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

import standin.DeviceLog;

public class Connection implements MessageConnection, ConnectionImplementation {
   private static final String[] KEYS = {"address", "text"};

   private String url;
   private boolean closed = false;

   public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
      if (!name.startsWith("sms://")) {
         throw new IllegalArgumentException("not an sms URL: " + name);
      }
      url = name;
      return this;
   }

   /**
    * A client connection ("sms://+number") addresses its messages; a server one ("sms://:port")
    * leaves the address to setAddress.
    */
   public Message newMessage(String type) {
      if (!TEXT_MESSAGE.equals(type)) {
         throw new IllegalArgumentException("message type " + type);
      }
      return new Text(url.startsWith("sms://:") ? null : url);
   }

   /**
    * Refuses, as a phone does, a message with no number or one that is not ["+"] digits; the
    * address is "sms://" number [":" port].
    */
   public void send(Message message) throws IOException {
      if (closed) {
         throw new IOException("connection closed");
      }
      Text text = (Text) message;
      String address = text.address;
      if (address == null || !address.startsWith("sms://")) {
         throw new IllegalArgumentException("no recipient: " + address);
      }
      int colon = address.indexOf(':', 6);
      String number = colon < 0 ? address.substring(6) : address.substring(6, colon);
      int first = number.startsWith("+") ? 1 : 0;
      if (number.length() == first) {
         throw new IllegalArgumentException("no phone number in " + address);
      }
      String digits = number.substring(first) + (colon < 0 ? "" : address.substring(colon + 1));
      for (int i = 0; i < digits.length(); i++) {
         if (digits.charAt(i) < '0' || digits.charAt(i) > '9') {
            throw new IllegalArgumentException("not a phone number: " + address);
         }
      }
      Hashtable record = new Hashtable();
      record.put("address", address);
      record.put("text", text.payload == null ? "" : text.payload);
      DeviceLog.record(DeviceLog.SMS_SENT, "sms.txt", KEYS, record);
   }

   public void close() {
      closed = true;
   }

   private static final class Text implements TextMessage {
      String address;
      String payload = null;

      Text(String address) {
         this.address = address;
      }

      public void setAddress(String address) {
         this.address = address;
      }

      public void setPayloadText(String text) {
         payload = text;
      }
   }
}

/*
 * Performs one blocking HTTP exchange and keeps its result in public fields. send opens the URL
 * and lets subclasses set the connection up through configure. For any method other than GET, it
 * also lets them write a body through writeBody. It then stores the status, message and Location
 * header and returns the body bytes. A redirect that lacks a Location header gets its target read
 * from the body.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public class HttpRequest {
   protected String url;
   public byte[] responseBody;
   public int responseCode;
   public String responseMessage;
   public String redirectLocation;
   public String method;

   public HttpRequest( final String url ) {
      this.url = null;
      this.responseBody = null;
      this.responseMessage = null;
      this.method = "GET";
      this.url = url;
   }

   protected void configure( final HttpConnection connection ) throws IOException {
   }

   public void writeBody( final OutputStream stream ) throws IOException {
   }

   public byte[] send() {
      HttpConnection connection = null;
      InputStream input = null;
      DataInputStream dataInput = null;
      byte[] data = null;

      try {
         connection = (HttpConnection)Connector.open(this.url);
         this.configure(connection);
         connection.setRequestMethod(this.method);
         if(this.method.compareTo("GET") != 0) {
            OutputStream output = ((OutputConnection)connection).openOutputStream();
            this.writeBody(output);
            output.close();
         }

         // These fields are set only once a response arrives; if the exchange fails earlier they
         // keep their previous values.
         this.responseCode = connection.getResponseCode();
         this.responseMessage = connection.getResponseMessage();
         this.redirectLocation = connection.getHeaderField("Location");
         input = ((InputConnection)connection).openInputStream();
         // getLength gives -1 when the size is not known, which takes the chunked branch below.
         int length = (int)((ContentConnection)connection).getLength();
         dataInput = new DataInputStream(input);
         if(length <= 0) {
            // unknown length: read in chunks until the end of the stream
            byte[] buffer = new byte[512];
            ByteArrayOutputStream collected = new ByteArrayOutputStream();

            while(true) {
               int read = dataInput.read(buffer);
               if(read == -1) {
                  data = collected.toByteArray();
                  collected.close();
                  break;
               }

               collected.write(buffer, 0, read);
            }
         } else {
            data = new byte[length];
            // With a known length, the body is read in one go into an array of exactly that size.
            dataInput.readFully(data);
         }
      } catch (Exception e) {
         // Checked exceptions escape unchanged through rethrow; other throwables become an
         // Exception carrying their text.
         throw rethrow(e);
      } catch (Throwable e) {
         throw rethrow(new Exception((new StringBuffer("Throwable: ")).append(e.toString()).toString()));
      } finally {
         try {
            if(dataInput != null) {
               dataInput.close();
            }

            if(input != null) {
               input.close();
            }

            if(connection != null) {
               connection.close();
            }
         } catch (Exception e) {
            // Close failures are ignored, so they cannot replace the result or the first
            // exception.
            ;
         }

      }

      // a redirect without a Location header: take the target from the body
      if(isRedirect(this.responseCode) && this.redirectLocation == null && data != null) {
         String text = new String(data, 0, data.length);
         String marker = "The document has moved <A HREF=\"";
         int index;
         String location = (index = text.indexOf(marker)) >= 0?text.substring(index + marker.length(), text.indexOf("\"", index + marker.length())):null;
         // For instance, a body link of a?x=1&amp;y=2 is taken up to its closing quote as the
         // location.
         if((this.redirectLocation = location) != null) {
            // Every &amp; is turned back into &, so the example becomes x=1&y=2.
            while((index = this.redirectLocation.indexOf("&amp;")) >= 0) {
               // index + 5 skips the five characters of "&amp;".
               this.redirectLocation = (new StringBuffer(String.valueOf(this.redirectLocation.substring(0, index)))).append("&").append(this.redirectLocation.substring(index + 5)).toString();
            }
         }
      }
      return data;
   }

   public static boolean isRedirect( int code ) {
      // Any status from 300 to 399 counts, including 304.
      if(code >= 300 && code < 400) {
         return true;
      } else {
         return false;
      }
   }

   public HttpRequest() {
   }

   /**
    * ASCII letters and digits pass through; every other byte of the UTF-8 text becomes % plus two
    * lowercase hex digits, e.g. a space gives %20 and a newline %0a.
    */
   public static String urlEncode( final String unescaped ) {
      StringBuffer buffer = new StringBuffer();
      byte[] bytes;
      try {
         bytes = unescaped.getBytes("UTF-8");
      } catch (Exception e) {
         throw rethrow(e);
      }

      for(int i = 0; i < bytes.length; ++i) {
         int ch;
         if((ch = bytes[i] & 0xff) >= 48 && ch <= 57 || ch >= 65 && ch <= 90 || ch >= 97 && ch <= 122) {
            buffer.append((char)ch);
         } else {
            // The "%0" prefix pads single-digit values, since toHexString adds no leading zero; a
            // character such as é becomes %c3%a9 from its two UTF-8 bytes.
            buffer.append(ch < 16 ? "%0" : "%").append(Integer.toHexString(ch));
         }
      }

      return buffer.toString();
   }

   /**
    * Rethrows a checked exception without declaring it.
    */
   private static <T extends Throwable> RuntimeException rethrow( final Throwable thrown ) throws T {
      throw (T)thrown;
   }
}

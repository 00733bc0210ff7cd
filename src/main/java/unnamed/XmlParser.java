/*
 * Turns a kXML pull parser's events into an XmlNode tree, one recursive call per element. Each
 * call expects the reader on a start tag, copies the name and attributes, then adds child elements
 * and text nodes until the matching end tag. Element nodes are built with 1 and text nodes with 0.
 */
package unnamed;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParser {
   public final XmlNode parse(KXmlParser reader, boolean skipWhitespace) throws IOException, XmlPullParserException {
      // The first event read must be the root's start tag, or parseElement throws.
      reader.next();
      return this.parseElement(reader, skipWhitespace);
   }

   private XmlNode parseElement(KXmlParser reader, boolean skipWhitespace) {
      try {
         XmlNode node = new XmlNode(1);
         if(reader.getEventType() != XmlPullParser.START_TAG) {
            throw new Exception((new StringBuffer("Illegal XML state: ")).append(reader.getName()).append(", ").append(reader.getEventType()).toString());
         }

         node.name = reader.getName();

         for(int i = 0; i < reader.getAttributeCount(); ++i) {
            node.setAttribute(reader.getAttributeName(i), reader.getAttributeValue(i));
         }

         // This steps past the start tag to the element's first content event.
         reader.next();

         while(reader.getEventType() != XmlPullParser.END_TAG) {
            if(reader.getEventType() == XmlPullParser.START_TAG) {
               // The recursive call returns with the reader on the child's end tag, and the next()
               // below steps past it.
               node.addChild(this.parseElement(reader, skipWhitespace));
            } else if(reader.getEventType() == XmlPullParser.TEXT && (!skipWhitespace || !reader.isWhitespace())) {
               XmlNode textNode;
               (textNode = new XmlNode(0)).value = reader.getText();
               node.addChild(textNode);
            }

            reader.next();
         }

         // The reader stays on this element's end tag, for the caller to step past.
         return node;
      } catch (Throwable thrown) {
         // Any failure, including the illegal-state exception above, reaches callers as the
         // original throwable, not wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

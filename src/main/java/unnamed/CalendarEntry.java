/*
 * Holds one calendar event's fields and turns them into an Atom entry for a calendar feed, using
 * the Google Data "gd" namespace. toBytes writes the title, content and where fragments one after
 * another into a single byte stream with an XmlWriter, reading out and resetting the stream after
 * each one. It then joins them with fixed category, status, transparency, visibility and when
 * elements into one string. The three set methods map a name to an index into the static name
 * tables, and toBytes reads those indexes back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public final class CalendarEntry {
    public CalendarInfo event = null;
    public static String[] visibilityNames = { "default", "private", "public" };
    public static String[] statusNames = { "canceled", "confirmed", "tentative" };
    public static String[] transparencyNames = { "opaque", "transparent" };
    public String title = null;
    public String content = null;
    public String where = null;
    public EventTime startTime = null;
    public EventTime endTime = null;
    public Vector guests = new Vector();
    public String notes = null;
    public String recurrence = null;
    public int visibilityIndex = 0;
    public int transparencyIndex = 0;
    /**
     * statusIndex starts at 1, which is "confirmed" in statusNames. Visibility and transparency
     * start at 0, which is "default" and "opaque".
     */
    public int statusIndex = 1;

    public final byte[] toBytes() throws Exception {
        // This device property sets both the writer's output encoding and the encoding declared in
        // the XML prolog built below.
        String encoding = System.getProperty("microedition.encoding");
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        XmlWriter writer = new XmlWriter();
        writer.start(byteStream, encoding);
        writer.startTag(null, "title");
        writer.attribute(null, "type", "text");
        writer.text(title);
        writer.endTag(null, "title");
        writer.end();
        byte[] titleBytes = byteStream.toByteArray();
        // The bytes are decoded with the platform default charset.
        String titleXml = new String(titleBytes, 0, titleBytes.length);
        // Emptying the stream here means the next fragment starts at offset zero; without the
        // reset, contentXml would also contain the title element.
        byteStream.reset();
        writer.startTag(null, "content");
        writer.attribute(null, "type", "text");
        writer.text(content);
        writer.endTag(null, "content");
        writer.end();
        byte[] contentBytes = byteStream.toByteArray();
        String contentXml = new String(contentBytes, 0, contentBytes.length);
        byteStream.reset();
        writer.startTag(null, "gd:where");
        writer.attribute(null, "valueString", where);
        writer.text("");
        writer.endTag(null, "gd:where");
        writer.end();
        byte[] whereBytes = byteStream.toByteArray();
        String whereXml = new String(whereBytes, 0, whereBytes.length);
        String xml = new StringBuffer("<?xml version='1.0' encoding='").append(encoding).append("'?><entry xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'>").append("<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/g/2005#event'></category>") 
        .append(titleXml)
        .append(contentXml)
        .append("<gd:eventStatus value='http://schemas.google.com/g/2005#event.").append(statusNames[statusIndex]).append("'></gd:eventStatus>") 
        .append("<gd:transparency value='http://schemas.google.com/g/2005#event.").append(transparencyNames[transparencyIndex]).append("'/>") 
        .append("<gd:visibility value='http://schemas.google.com/g/2005#event.").append(visibilityNames[visibilityIndex]).append("'/>") 
        .append(whereXml) 
        .append("<gd:when startTime='").append(startTime.text).append("' endTime='").append(endTime.text).append("'></gd:when>").append("</entry>").toString();
        // getBytes() with no argument encodes with the platform default charset.
        return xml.getBytes();
    }

    public final void setStatus(String s) {
        statusIndex = indexOf(statusNames, s);
    }

    public final void setTransparency(String s) {
        transparencyIndex = indexOf(transparencyNames, s);
    }

    public final void setVisibility(String s) {
        visibilityIndex = indexOf(visibilityNames, s);
    }

    /**
     * Names must match exactly. An unknown name returns 0, so setStatus("unknown") selects
     * "canceled" rather than the initial "confirmed".
     */
    private static int indexOf(String[] values, String s) {
        for (int idx = 0; idx < values.length; idx++) {
            if (values[idx].compareTo(s) == 0) 
                return idx; 
        }
        return 0;
    }
}

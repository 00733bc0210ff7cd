/*
 * Holds one calendar event and serializes it as an Atom entry with gd extension elements. The
 * title, content and where fragments are written by KXmlSerializer so their text is escaped, and
 * the fixed elements are appended as literal strings. Status, transparency and visibility are
 * stored as indexes into fixed keyword tables and set by name through indexOf.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.kxml2.io.KXmlSerializer;

public final class CalendarEvent {
	public CalendarInfo calendar= null;
	private static String visibilities[]= {
		"default",
		"private",
		"public",
	};
	private static String statuses[]= {
		"canceled",
		"confirmed",
		"tentative",
	};
	private static String transparencies[]= {
		"opaque",
		"transparent",
	};

	public String title= null;
	public String content= null;
	public String location= null;

	public EventTime startTime= null;
	public EventTime endTime= null;

	public Vector attendees;

	public String editUrl= null;
	public String commentsUrl= null;

	public int visibilityIndex= 0;
	public int transparencyIndex= 0;
	/**
	 * Starts at 1, so an event whose status is never set is written as confirmed.
	 */
	private int statusIndex= 1;

	public CalendarEvent() {
		attendees= new Vector();
	}
	/**
	 * Builds an Atom event entry. Title, content and where are each written by KXmlSerializer, flushed,
	 * copied out, and the stream reset, so the three fragments are captured separately before
	 * being joined.
	 */
	public final byte[] toXml() throws IOException {
		// The platform encoding both configures the serializer and is named in the XML
		// declaration.
		String e= System.getProperty("microedition.encoding");


		ByteArrayOutputStream bs= new ByteArrayOutputStream();
		KXmlSerializer xw= new KXmlSerializer();
		xw.setOutput(bs, e);

		/* <title> */
		xw.startTag(null, "title");
		xw.attribute(null, "type", "text");
		xw.text(title);
		xw.endTag(null, "title");

		xw.flush();
		// This local array shadows the title field for the rest of the method.
		byte[] title=bs.toByteArray();
		String titleXml= new String(title,0,title.length);
		bs.reset();

		/* <content> */
		xw.startTag(null, "content");
		xw.attribute(null, "type", "text");
		xw.text(content);
		xw.endTag(null, "content");

		xw.flush();
		byte[] desc=bs.toByteArray();
		String descXml= new String(desc,0,desc.length);

		bs.reset();

		/* <where> */
		xw.startTag(null, "gd:where");
		xw.attribute(null, "valueString", location);
		// Writing empty text closes the start tag, so the element gets its own end tag instead of
		// being self-closed.
		xw.text("");
		xw.endTag(null, "gd:where");

		xw.flush();
		byte[] where=bs.toByteArray();
		String whereXml= new String(where,0,where.length);

		StringBuffer docb= new StringBuffer();

		/* <entry> */
		docb.append("<?xml version='1.0' encoding='").append(e).append("'?>")
		.append("<entry xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'>")
		.append("<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/g/2005#event'></category>")
		.append(titleXml)
		.append(descXml)
		// status
		.append("<gd:eventStatus value='http://schemas.google.com/g/2005#event.")
		.append(statuses[statusIndex]).append("'></gd:eventStatus>")
		// transparency
		.append("<gd:transparency value='http://schemas.google.com/g/2005#event.")
		.append(transparencies[transparencyIndex]).append("'/>")
		// visibility
		.append("<gd:visibility value='http://schemas.google.com/g/2005#event.")
		.append(visibilities[visibilityIndex]).append("'/>")
		.append(whereXml)
		.append("<gd:when startTime='").append(startTime.text).append("' endTime='").append(endTime.text).append("'></gd:when>")
		.append("</entry>");

		return docb.toString().getBytes();
	}
	public final void setStatus(String status) {
		statusIndex= indexOf(statuses, status);
	}
	public final void setTransparency(String transparency) {
		transparencyIndex= indexOf(transparencies, transparency);
	}
	public final void setVisibility(String visibility) {
		visibilityIndex= indexOf(visibilities, visibility);
	}
	/**
	 * Unknown names map to 0, so an unrecognised status becomes canceled, transparency opaque and
	 * visibility default; a null name throws from compareTo.
	 */
	private static int indexOf(String[] arr, String val) {
		for(int i=0; i<arr.length; ++i) {
			if(arr[i].compareTo(val)==0) {
				return i;
			}
		}
		return 0;
	}
}

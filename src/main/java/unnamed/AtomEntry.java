/*
 * Serializes a message as an Atom entry: XmlWriter writes the body as a text content element, and
 * that markup is placed between a hand-built XML header, a message-kind category and an author
 * email from the UserAccount singleton.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class AtomEntry
{
	public Person client = null;
	/**
	 * Supplies the content text; set it before calling buildEntryBytes.
	 */
	public String body = null;

	/**
	 * Create an XML Atom message entry
	 */
	public final byte[] buildEntryBytes() throws Exception
	{
		// This platform encoding is both handed to the writer and named in the XML declaration
		// below.
		String encoding = System.getProperty("microedition.encoding");
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        XmlWriter writer = new XmlWriter();
		writer.setOutput(outputStream, encoding);
		writer.startTag(null, "content");
		writer.attribute(null, "type", "text");
        writer.writeText(body);
		writer.endTag(null, "content");
		writer.endDocument();
		
		byte[] bytes = outputStream.toByteArray();
		String contentTag = new String(bytes, 0, bytes.length);
		StringBuffer buf = new StringBuffer();

		// Header
		buf.append("<?xml version='1.0' encoding='");
		buf.append(encoding);
		buf.append("'?><entry xmlns='http://www.w3.org/2005/Atom'>");

		// Category
		buf.append("<category scheme='http://schemas.google.com/g/2005#kind'");
		buf.append(" term='http://schemas.google.com/g/2005#message'/>");

		// Body
		buf.append(contentTag);

		// Author
		buf.append("<author><email>").append(UserAccount.getInstance().getUsername()).append("</email></author>");

		buf.append("</entry>");

		return buf.toString().getBytes();
	}

}

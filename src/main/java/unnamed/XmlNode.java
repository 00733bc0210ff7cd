/*
 * Simple tree node holding a name, a value, a list of children and an attribute table, together
 * with static text helpers. The no-argument constructor leaves children and attributes null, so
 * the child and attribute methods need the int constructor, which ignores its argument.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class XmlNode
{
	public String name = null;
	public String value = null;
	public Vector children = null;
	public Hashtable attributes = null;

	/**
	 * Splits on every occurrence of the separator and keeps empty parts; for example, "a,,b," on
	 * "," gives ["a", "", "b", ""]. The reserved argument is not used.
	 */
	public static String[] split(String text, String separator, int reserved)
	{
		int start = 0, index = 0;
		Vector parts = new Vector();
		int sepLength = separator.length();

		while((index = text.indexOf(separator,start)) != -1) {
			parts.addElement(text.substring(start, index));
			start = index + sepLength;
		}

		parts.addElement(text.substring(start));

		String[] result = new String[parts.size()];
		parts.copyInto(result);

		return result;
	};

	/**
	 * Keeps only the text outside tags, and a tag starting with "br" becomes a newline; for
	 * example, "a<br/>b" gives "a\nb". Text after an unclosed '<' is dropped.
	 */
	public static String stripTags(String text)
	{
		int textStart = 0, tagStart = -1;
		char[] chars = text.toCharArray();
		char ch;
		StringBuffer buffer = new StringBuffer();

		for(int i=0; i<chars.length; i++) {
			if((ch = chars[i]) == '<') {
				if((i - textStart) > 0)
					buffer.append(chars, textStart, i - textStart);

				tagStart = i;
			}else if(ch == '>' && tagStart >= 0) {
				// a closing <br...> tag becomes a line break
				if((i - tagStart) >= 3 && chars[tagStart + 1] == 'b' && chars[tagStart + 2] == 'r')
					buffer.append("\n");

				textStart = i + 1;
				tagStart = -1;
			}else if(i == (chars.length - 1) && tagStart == -1)
				buffer.append(chars, textStart, chars.length - textStart);
		}

		return buffer.toString();
	};

	public static String truncateText(String text, FontMetrics font, int maxWidth) {
		int i = text.length();

		if(font.stringWidth(text) <= maxWidth)
			return text;

		int ellipsisWidth = font.stringWidth("..");

		// Drops characters from the end until the prefix plus ".." fits; if nothing fits, the
		// result is just "..".
		while((font.measureSpan(text, 0, i) + ellipsisWidth) > maxWidth && i > 0)
			i--;

		return text.substring(0, i).concat("..");
	};

	public XmlNode() 
	{
	}

	public XmlNode(int init) 
	{
		children = new Vector();
		attributes = new Hashtable(); 
	}

	/**
	 * Returns the direct children whose name matches exactly, in order, or an empty Vector if none
	 * match.
	 */
	public Vector getChildrenByName(String childName) 
	{
		Vector v = new Vector();

		for(int j=0; j<children.size(); j++) {
			if(((XmlNode)children.elementAt(j)).name.compareTo(childName) == 0)
				v.addElement(children.elementAt(j));
		}

		return v;
	};

	public void setAttribute(String key, String val) { attributes.put(key, val); };
	public String getAttribute(String key) { return (String)attributes.get(key); };
	public XmlNode getChild(int index) { return (XmlNode)children.elementAt(index); }
	public void addChild(XmlNode child) { children.addElement(child);}
}

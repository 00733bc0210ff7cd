/*
 * Two roles share this class. Instances are style records (text colour, font, margins, padding,
 * border, anchor, line spacing) that Theme builds and fillFrom completes from a default. Static
 * methods turn Atom feed bytes into model objects. Parsing always starts with parseXml, which
 * builds an XmlNode tree with kXML. Per-entry walks then match child element names and copy
 * element text or attributes into calendars, events or comments. parseEvents writes its result
 * into the CalendarInfo it is given, either replacing the events held there or appending to them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeedParser
{
	public int textColor;
	public FontMetrics font;
	public int anchor;
	public int lineSpacing;
	
	public int topMargin;
	public int leftMargin;
	public int bottomMargin;
	public int rightMargin;
	public int topPadding;
	public int leftPadding;
	public int bottomPadding;
	public int rightPadding;
	public Background background;
	/**
	 * Built by the nine-argument constructor as DateFormatter(borderWidth, borderColor, 0).
	 */
	public DateFormatter border;
	public int cornerRadius;
	
	public FeedParser()
	{
	}
	
	/**
	 * margin is applied to all four sides, and padding is applied the same way to all four sides.
	 */
	public FeedParser(Background background, int textColor, FontMetrics font, int margin, int padding, DateFormatter border, int anchor, int lineSpacing)
	{
		this.background = background;
		this.textColor = textColor;
		this.topMargin = this.bottomMargin = this.leftMargin = this.rightMargin = margin;
		this.topPadding = this.bottomPadding = this.leftPadding = this.rightPadding = padding;
		this.border = border;
		this.font = font;
		this.lineSpacing = lineSpacing;
		this.anchor = anchor;
	}
	
	/**
	 * borderWidth and borderColor build a DateFormatter(borderWidth, borderColor, 0) as the border.
	 * For example, (bg, 0xffffff, boldFont, 0, 2, 0, 0, 17, 1) gives text colour 0xffffff,
	 * padding 2, anchor 17 and line spacing 1.
	 */
	public FeedParser(Background background, int textColor, FontMetrics font, int margin, int padding, int borderWidth, int borderColor, int anchor, int lineSpacing)
	{
		this(background, textColor, font, margin, padding, new DateFormatter(borderWidth, borderColor, 0), anchor, lineSpacing);
	}
	
	/**
	 * Only unset values are copied: -1 for textColor, anchor and lineSpacing, and null for font.
	 * Values already set are kept, so a second call changes nothing.
	 */
	public void fillFrom(FeedParser defaultFormat)
	{
		if (textColor == -1)
			textColor = defaultFormat.textColor;
		if (font == null)
			font = defaultFormat.font;
		if (anchor == -1)
			anchor = defaultFormat.anchor;
		if (lineSpacing == -1)
			lineSpacing = defaultFormat.lineSpacing;
	}
	
	/**
	 * Returns one Comment per entry, in feed order. Content text goes to text and the parsed
	 * author goes to author. An entry lacking them still yields an item.
	 */
	public static Vector parseComments(byte data[]) throws IOException, XmlPullParserException
	{
		XmlNode node = parseXml(data);
		Vector entries = node.getChildrenByName("entry");
		Vector results = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			node = (XmlNode) entries.elementAt(i);
			Vector childs = node.children;
			Comment comment = new Comment();
			for (int j = 0; j < childs.size(); j++)
			{
				XmlNode child = (XmlNode) childs.elementAt(j);
				// <content>...</content>
				if (child.name.compareTo("content") == 0)
				{
					// textOf takes the first child's value, so an empty <content/> gives "" rather
					// than null.
					comment.text = textOf(child);
				}
				// <author><name>...</name><email>...</email></author>
				else if (child.name.compareTo("author") == 0)
				{
					comment.author = parseAuthor(child);
				}
			}
			results.addElement(comment);
		}
		return results;
	}
	
	public static void parseEvents(CalendarInfo src, byte data[], boolean append) throws IOException, XmlPullParserException
	{
		XmlNode root = parseXml(data);
		// The feed must contain an openSearch:totalResults element with integer text. Otherwise
		// indexing or parseInt throws, and src is left unchanged.
		XmlNode countNode = (XmlNode) root.getChildrenByName("openSearch:totalResults").elementAt(0);
		src.totalEvents = Integer.parseInt(textOf(countNode));
		Vector newList = new Vector();
		Vector newEntries = root.getChildrenByName("entry");
		for (int i = 0; i < newEntries.size(); i++)
		{
			CalendarEvent event = parseEvent((XmlNode) newEntries.elementAt(i));
			newList.addElement(event);
			// Each event keeps a link back to its calendar.
			event.calendar = src;
		}
		// With append, the array holds the old events plus the new ones. For example, 10 held and
		// 5 parsed gives a length of 15. Without append, it holds only the 5 new ones.
		CalendarEvent[] list = new CalendarEvent[newList.size() + ((append && src.events != null) ? src.events.length : 0)];
		newList.copyInto(list);
		// append to old events
		if (append && src.events != null)
		{
			// The new events are first moved from slots 0..4 to 10..14, and the old events then
			// fill 0..9. Copying the old events first would overwrite the new ones.
			System.arraycopy(list, 0, list, src.events.length, newList.size());
			System.arraycopy(src.events, 0, list, 0, src.events.length);
		}
		// Without append, the previous events are dropped and only this page remains.
		src.events = list;
	}
	
	private static CalendarEvent parseEvent(XmlNode entry)
	{
		Vector children = entry.children;
		CalendarEvent p = new CalendarEvent();
		for (int j = 0; j < children.size(); j++)
		{
			XmlNode child =(XmlNode) children.elementAt(j);
			// <id>...</id>
			if (child.name.compareTo("id") == 0)
			{
				String entryID = textOf(child);
			}
			// <link rel='edit' href='...'/>
			else if (child.name.compareTo("link") == 0 && child.getAttribute("rel").compareTo("edit") == 0)
			{
				p.editUrl = child.getAttribute("href");
			}
			// <title type="text">Test</title>
			else if (child.name.compareTo("title") == 0)
			{
				p.title = textOf(child);
			}
			// <content type="text">Content</content>
			else if (child.name.compareTo("content") == 0)
			{
				p.content = textOf(child);
			}
			// <gd:where valueString="..."/>
			else if (child.name.compareTo("gd:where") == 0)
			{
				p.location = child.getAttribute("valueString");
			}
			// <gd:eventStatus value="..."/>
			else if (child.name.compareTo("gd:eventStatus") == 0)
			{
				String status = child.getAttribute("value");
				// The first 39 characters of the value are dropped, so a value shorter than 39
				// characters throws StringIndexOutOfBoundsException.
				status = status.substring(39);
				p.setStatus(status);
			}
			// <gd:transparency value="..."/>
			else if (child.name.compareTo("gd:transparency") == 0)
			{
				String transparency = child.getAttribute("value");
				transparency = transparency.substring(39);
				p.setTransparency(transparency);
			}
			// <gd:visibility value="..."/>
			else if (child.name.compareTo("gd:visibility") == 0)
			{
				String visibility = child.getAttribute("value");
				visibility = visibility.substring(39);
				p.setVisibility(visibility);
			}
			// <gd:when startTime="..." endTime="..."/>
			else if (child.name.compareTo("gd:when") == 0)
			{
				// startTime and endTime are both taken from the same gd:when element, and the last
				// such element wins.
				p.startTime = EventTime.parse(child.getAttribute("startTime"));
				p.endTime = EventTime.parse(child.getAttribute("endTime"));
			}
			// <author><name>...</name><email>...</email></author>
			else if (child.name.compareTo("author") == 0)
			{
				parseAuthor(child);
			}
			// <gd:who email="..." valueString="...">
			else if (child.name.compareTo("gd:who") == 0)
			{
				Attendee h = parseAttendee(child);
				p.attendees.addElement(h);
			}
			// <gd:comments><gd:feedLink.../></gd:comments>
			else if (child.name.compareTo("gd:comments") == 0)
			{
				// search all the comments' children
				for (int k = 0; k < child.children.size(); k++)
				{
					
					// Only the first gd:feedLink child supplies commentsUrl.
					if (child.getChild(k).name.compareTo("gd:feedLink") == 0)
					{
						p.commentsUrl = child.getChild(k).getAttribute("href");
						break;
					}
				}
			}
		}
		return p;
	}
	
	private static Attendee parseAttendee(XmlNode child)
	{
		Attendee h = new Attendee();
		String email = child.getAttribute("email");
		// The attendee's name comes from the valueString attribute of gd:who.
		h.name = child.getAttribute("valueString");
		Vector children = child.children;
		for (int k = 0; k < children.size(); k++)
		{
			child = (XmlNode) children.elementAt(k);
			// <gd:attendeeType value="..."/>
			if (child.name.compareTo("gd:attendeeType") == 0)
			{
				String type = child.getAttribute("value");
				type = type.substring(39);
			}
			// <gd:attendeeStatus value="..."/>
			if (child.name.compareTo("gd:attendeeStatus") == 0)
			{
				String attendeeStatus = child.getAttribute("value");
				attendeeStatus = attendeeStatus.substring(39);
			}
		}
		return h;
	}
	
	private static TextHolder parseAuthor(XmlNode child)
	{
		TextHolder h = new TextHolder();
		Vector children = child.children;
		for (int k = 0; k < children.size(); k++)
		{
			child = (XmlNode) children.elementAt(k);
			// <name>...</name>
			if (child.name.compareTo("name") == 0)
			{
				// The text of the last <name> child becomes the holder's value, and the value
				// stays unset when there is none.
				h.value = textOf(child);
			}
			// <email>...</email>
			else if (child.name.compareTo("email") == 0)
			{
				String email = textOf(child);
			}
		}
		return h;
	}
	
	/**
	 * Returns one CalendarInfo per entry, in feed order, and an empty array when the feed has no
	 * entries.
	 */
	public static CalendarInfo[] parseCalendars(byte[] input) throws IOException, XmlPullParserException
	{
		XmlNode root = parseXml(input);
		Vector entries = root.getChildrenByName("entry");
		Vector results = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			CalendarInfo cal = parseCalendar((XmlNode) entries.elementAt(i));
			results.addElement(cal);
		}
		CalendarInfo[] list = new CalendarInfo[results.size()];
		results.copyInto(list);
		return list;
	}
	
	/**
	 * The alternate link goes to feedUrl. findCalendar matches on title. Event queries and uploads
	 * use feedUrl as their base URL.
	 */
	private static CalendarInfo parseCalendar(XmlNode entry)
	{
		Vector children = entry.children;
		CalendarInfo p = new CalendarInfo();
		for (int j = 0; j < children.size(); j++)
		{
			XmlNode child = (XmlNode) children.elementAt(j);
			// <id>...</id>
			if (child.name.compareTo("id") == 0)
			{
				p.id = textOf(child);
			}
			// <title type="text">Test</title>
			else if (child.name.compareTo("title") == 0)
			{
				p.title = textOf(child);
			}
			// <link rel='alternate' href='...'/>
			else if (child.name.compareTo("link") == 0 && child.getAttribute("rel").compareTo("alternate") == 0)
			{
				p.feedUrl = child.getAttribute("href");
			}
			// <gCal:color value="#4986E7"/>
			else if (child.name.compareTo("gCal:color") == 0)
			{
				// The leading '#' is stripped and the rest is read as hex, so "#4986E7" gives the
				// RGB int 0x4986E7, ready for Graphics.setColor.
				String color = child.getAttribute("value").substring(1);
				p.color = Integer.parseInt(color, 16);
			}
			// <gCal:accesslevel value="..."/>
			else if (child.name.compareTo("gCal:accesslevel") == 0)
			{
				String accessLevel = child.getAttribute("value");
				// owner, root and editor access levels allow writing
				p.owner = accessLevel.compareTo("owner") == 0 || accessLevel.compareTo("root") == 0 || accessLevel.compareTo("editor") == 0;
			}
		}
		return p;
	}
	
	private static XmlNode parseXml(byte[] input) throws IOException, XmlPullParserException
	{
		KXmlParser parser = new KXmlParser();
		ByteArrayInputStream is = new ByteArrayInputStream(input);
		// The bytes are always decoded as UTF-8, whatever the feed's own XML declaration says.
		parser.setInput(is, "UTF-8");
		XmlParser xml = new XmlParser();
		XmlNode root = xml.parse(parser, true);
		try
		{
			// The tree is already built, so a failure closing the in-memory stream is ignored.
			is.close();
		}
		catch (Exception e)
		{
		}
		
		return root;
	}
	
	private static String textOf(XmlNode e)
	{
		return e.children.size() > 0 ? e.getChild(0).value : "";
	}
}

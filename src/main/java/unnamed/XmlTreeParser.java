package unnamed;

public final class XmlTreeParser {

    /**
     * Moves to the first event, which must be a start tag or parseElement throws.
     */
    public final XmlNode parse(XmlReader xml, boolean ignoreWhitespage) throws Exception {
        xml.next();
        return parseElement(xml, ignoreWhitespage);
    }

    /**
     * Builds an element node from the current tag. It is assumed that the
     * current event of the reader is a start tag.
     */
    private XmlNode parseElement(XmlReader xml, boolean ignoreWhitespace) throws Exception {
    	
        // Kind 1 is used for element nodes here, and 0 for text nodes below.
        XmlNode element = new XmlNode(1);

        // 2: start tag
        if (xml.eventType != 2) {
            throw new Exception("Illegal XML state: " +xml.name + ", " + xml.eventType);
        }

        element.name = xml.name;
        for (int i = 0; i < xml.attributeCount; i++) {
			element.setAttribute(xml.getAttributeName(i), xml.getAttributeValue(i));
		}

        xml.next();

        // 3: end tag, 4: text
        while (xml.eventType != 3) {
            if (xml.eventType == 2) {
            	// The recursive call returns positioned on the child's end tag, which the next()
            	// below steps past.
            	element.addChild(parseElement(xml, ignoreWhitespace));
            } else if (xml.eventType == 4) {
                // Bypass whitespace data based on method argument
                if (!ignoreWhitespace || !xml.isWhitespace()) {
                    XmlNode text = new XmlNode(0);
                    text.value = xml.getText();
                    element.addChild(text);
                }
            }
            xml.next();
        }
        // Returns with the reader on this element's end tag; the caller advances past it.
        return element;
    }    
	
}

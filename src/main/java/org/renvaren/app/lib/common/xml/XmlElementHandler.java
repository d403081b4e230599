/*
 * Base SAX handler that keeps the current element name and up to three ancestor names, and
 * collects character data. Each start shifts the names down one level, then calls
 * handleStartElement. Each end passes the collected text to handleEndElement, then shifts the
 * names back up.
 */
package org.renvaren.app.lib.common.xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * provides common behavior for handling XML elements
 */
public abstract class XmlElementHandler extends DefaultHandler {
    /**
     * Cleared after every start and end tag, so an element's text is only what follows its last
     * child: <a>x<b>y</b>z</a> gives b "y" and a "z".
     */
    private StringBuilder textBuffer = new StringBuilder();
    private String currentElement = "";
    protected String parentElement = "";
    protected String grandparentElement = "";
    protected String greatgrandparentElement = "";

    /**
     * handle the element end
     */
    protected abstract void handleEndElement(String elementName, String elementText);

    /**
     * handle the element start
     */
    protected abstract void handleStartElement(String elementName, Attributes attributes);

    /**
     * return the element's text buffer
     */
    public String getText()
    {
        return textBuffer.toString();
    }

    /**
     * clear the element's text buffer
     */
    public void clearText()
    {
        textBuffer.setLength(0);
    }

    @Override
    public void characters(char[] c, int start, int length)
    {
        textBuffer.append(c, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String element)
    {
        handleEndElement(element, textBuffer.toString());
        this.textBuffer.setLength(0);
        currentElement = parentElement;
        parentElement = grandparentElement;
        grandparentElement = greatgrandparentElement;
        // Only four names are kept, so after closing an element deeper than four levels the
        // great-grandparent reads as empty rather than the real ancestor.
        greatgrandparentElement = "";
    }

    @Override
    public void startElement(String uri, String localName, String element, Attributes attributes)
    {
        greatgrandparentElement = grandparentElement;
        grandparentElement = parentElement;
        parentElement = currentElement;
        currentElement = element;
        handleStartElement(currentElement, attributes);
        this.textBuffer.setLength(0);
    }

}

package org.renvaren.app.lib.common.xml;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * common behavior for reading XML documents
 */
public abstract class XmlDocumentReader {

    private InputStream input;
    private String errorMessage;

    protected abstract XmlElementHandler createHandler();

    public void setInput(InputStream input) {
        this.input = input;
    }

    /**
     * parse the input stream with the handler; returns false if parsing failed
     */
    public boolean parse() {
        boolean ok = false;
        try {
            // Obtain the XML reader for the parsing.
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();

            // Keep external entities from being resolved.
            disableFeature(xmlReader, "http://xml.org/sax/features/external-general-entities");
            // Each feature is turned off separately so that one unsupported feature does not stop
            // the other from being set.
            disableFeature(xmlReader, "http://xml.org/sax/features/external-parameter-entities");

            // Supply the handler for callback handling from the parser.
            XmlElementHandler contentHandler = createHandler();

            // Create a reader for the content and pass it to the parser.
            InputStreamReader reader = new InputStreamReader(input, "UTF-8");
            InputSource inputSource = new InputSource(reader);
            // The reader already decodes UTF-8, so the declared encoding in the document does not
            // change how bytes are read.
            inputSource.setEncoding("UTF-8");

            // Assign the content handler to the XML reader.
            xmlReader.setContentHandler(contentHandler);

            // Parse the document.
            xmlReader.parse(inputSource);
            // Reached only after the whole document has been parsed without an exception.
            ok = true;
        } catch (Exception exception) {
            // Any failure, including a null input or a parse error, is reduced to its message and
            // parse returns false; the message may itself be null.
            errorMessage = exception.getMessage();
        }
        return ok;
    }

    // Readers that do not support the feature are left as they are.
    private static void disableFeature(XMLReader xmlReader, String feature) {
        try {
            xmlReader.setFeature(feature, false);
        } catch (SAXException ignored) {
        }
    }

}

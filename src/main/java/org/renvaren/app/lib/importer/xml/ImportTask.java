/*
 * Reads an XML document into a source project by supplying a BookXmlHandler configured with that
 * project and a version string.
 */
package org.renvaren.app.lib.importer.xml;

import org.renvaren.app.lib.common.xml.XmlDocumentReader;
import org.renvaren.app.lib.common.xml.XmlElementHandler;
import org.renvaren.app.lib.model.Project;

public class ImportTask extends XmlDocumentReader {

    private Project source;
    private String version = "";

    public void setVersion(String value) {
        version = value;
    }

    public void setSource(Project project) {
        source = project;
    }

    /**
     * Source and version must be set before this runs; version defaults to the empty string.
     */
    @Override
    protected XmlElementHandler createHandler() {
        BookXmlHandler handler = new BookXmlHandler();
        handler.setProject(source);
        handler.setVersion(version);
        return handler;
    }

}

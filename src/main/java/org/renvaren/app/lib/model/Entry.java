/*
 * Pairs an entry name with its own field list and verse reference list.
 */
package org.renvaren.app.lib.model;

import org.renvaren.app.lib.common.util.StringUtils;

public class Entry {
    private String name;
    private FieldList fields;
    private VerseRefList references;
    
    public Entry(String name) {
        this.name = name;
        this.fields = new FieldList();
	this.references = new VerseRefList();
    }
    
    public String getName() {
        return name;
    }
    
    public FieldList getFields() {
        return fields;
    }

    public String getTrimmedName() {
	// EntryList falls back to this form when no name matches as given; the name is normalized
	// through StringUtils before trimming.
	return StringUtils.normalize(name).trim();
    }
}

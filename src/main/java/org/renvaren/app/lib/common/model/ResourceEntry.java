package org.renvaren.app.lib.common.model;

/**
 * Only the name is set at construction; find and replace start empty.
 */
public class ResourceEntry {
    // A change: its name, the text to find and the text to replace it with.
    private String name;
    private String find;
    private String replace;

    public ResourceEntry(String name) {
        this.name = name;
        this.find = "";
        this.replace = "";
    }

	public void setFind(String find) {
        this.find = find;
	}

	public void setReplace(String replace) {
        this.replace = replace;
	}
}

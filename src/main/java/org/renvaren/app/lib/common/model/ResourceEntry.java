package org.renvaren.app.lib.common.model;

/**
 * Only the name is set at construction; title and summary start empty.
 */
public class ResourceEntry {
    // A resource entry object containing the name, title, and
    // summary of a resource.
    private String name;
    private String title;
    private String summary;

    public ResourceEntry(String name) {
        this.name = name;
        this.title = "";
        this.summary = "";
    }

	public void setTitle(String title) {
        this.title = title;
	}

	public void setSummary(String summary) {
        this.summary = summary;
	}
}

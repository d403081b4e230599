package org.renvaren.app.lib.common.model;

/**
 * Plain-Old Java Object to store the resource information. 
 */
public class ResourceInfo {
    private ResourceType type;
    private String name;
    private String path;
    private String url;
    private String label;
    
    /**
     * Starts as NONE with empty strings, but the setters store null as given.
     */
    public ResourceInfo() {
    	type = ResourceType.NONE;
    	name = "";
    	path = "";
    	url = "";
    	label = "";
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setType(ResourceType type) {
        this.type = type;
    }
    public ResourceType getType() {
        return this.type;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getPath() {
        return this.path;
    }
    public void setUrl(String url) {
    	this.url = url;
    }
    public String getUrl() {
		return url;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
}

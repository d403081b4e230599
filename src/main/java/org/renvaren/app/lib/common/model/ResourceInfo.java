/*
 * Describes where a resource is fetched from: a ResourceType plus folder, damId, url and key
 * strings, each with a getter and setter.
 */
package org.renvaren.app.lib.common.model;

/**
 * Plain-Old Java Object to store an audio source: its folder, address, key and DAM id. 
 */
public class ResourceInfo {
    /**
     * All fields start as NONE or an empty string, never null, but the setters store whatever they
     * are given.
     */
    private ResourceType type;
    private String folder;
    private String damId;
    private String url;
    private String key;
    
    public ResourceInfo() {
    	type = ResourceType.NONE;
    	folder = "";
    	damId = "";
    	url = "";
    	key = "";
    }

    public String getFolder() {
        return folder;
    }
    public void setFolder(String folder) {
        this.folder = folder;
    }
    public void setType(ResourceType type) {
        this.type = type;
    }
    public ResourceType getType() {
        return this.type;
    }
    public void setDamId(String damId) {
        this.damId = damId;
    }
    public String getDamId() {
        return this.damId;
    }
    public void setUrl(String url) {
    	this.url = url;
    }
    public String getUrl() {
		return url;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}

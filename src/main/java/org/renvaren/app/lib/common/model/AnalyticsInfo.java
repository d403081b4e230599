package org.renvaren.app.lib.common.model;

/**
 * Plain-Old Java Object to store the analytics settings. 
 */
public class AnalyticsInfo {
	private String trackingId;
	private SettingList options;
	private boolean enabled;
	
    /**
     * Starts disabled with an empty tracking id and an empty option list, so no field is null
     * before a setter runs.
     */
    public AnalyticsInfo() {
		enabled = false;
		trackingId = "";
        options = new SettingList();
    }

    public String getTrackingId() {
        return trackingId;
    }
    
    /**
     * Null is stored as "", so getTrackingId never returns null through this setter.
     */
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId == null ? "" : trackingId;
    }

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

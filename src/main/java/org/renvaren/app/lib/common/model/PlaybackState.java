package org.renvaren.app.lib.common.model;

/**
 * Plain-Old Java Object to store the changeable state of the Playback. 
 */
public class PlaybackState {
	private String source;
	private SettingList options;
	private boolean playing;
	
    public PlaybackState() {
		playing = false;
		source = "";
        options = new SettingList();
    }

    public String getSource() {
        return source;
    }
    
    /**
     * Null is stored as "", so getSource never returns null through this setter.
     */
    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isPlaying() {
		return playing;
	}
}

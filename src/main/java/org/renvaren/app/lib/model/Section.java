/*
 * Describes one media section: its source type, file names, a short name, the position that Book
 * matches against chapter numbers, and a list of timed segments added through addEntry. A new
 * section starts with source type ASSETS and position 0.
 */
package org.renvaren.app.lib.model;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.model.ResourceType;

public class Section {
    private ResourceType sourceType;
    private String filename;
    private String timingFilename;
    private String shortName;
    private int position;
    private SegmentList entries = new SegmentList();

    public Section() {
        setSourceType(ResourceType.ASSETS);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Appends a new segment to the end of the entry list and returns it.
     */
    public Segment addEntry(String start, String end, String label) {
        Segment entry = new Segment(start, end, label);
        entries.add(entry);
        return entry;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setSourceType(ResourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getFilename() {
        return filename;
    }

    public void setTimingFilename(String timingFilename) {
        this.timingFilename = timingFilename;
    }

    public String getTimingFilename() {
        return timingFilename;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean hasTimingFilename() {
        return StringUtils.isNotEmpty(this.timingFilename);
    }

    /**
     * True when the entry list holds at least one segment.
     */
    public boolean hasEntries() {
        return this.entries.size() > 0;
    }

    public SegmentList getEntries() {
        return entries;
    }

    public ResourceType getSourceType() {
        return sourceType;
    }

    public String getShortName() {
        return shortName;
    }

    public boolean hasShortName() {
        return StringUtils.isNotEmpty(shortName);
    }
}

package org.renvaren.app.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered entries looked up by name.
 */
public class EntryList {
    private List<Entry> entries;
    
    public EntryList() {
        entries = new ArrayList<Entry>();
    }
    
    public Entry getEntry(int index) {
        // An index past the end gives null; a negative index still throws.
        return (index < entries.size() ? entries.get(index) : null);
    }

    public Entry addEntry(String name) {
        Entry entry = new Entry(name);
        entries.add(entry);
        return entry;
    }

    /**
     * Returns the entry that indexOfEntry finds for the name, adding a new one when there is none.
     */
    public Entry getOrCreateEntry(String name) {
	int index = indexOfEntry(name);
	return (index >= 0 ? entries.get(index) : addEntry(name));
    }

    public void clear() {
        entries.clear();
    }
    
    /**
     * Tries a case-insensitive exact match first, then a match on trimmed normalized names, so an
     * exact hit wins over a normalized one. Returns -1 if neither matches; a null name throws.
     */
    public int indexOfEntry(String name) {
	int index = -1;
	int i;
	for (i = 0; i < entries.size(); i++) {
	    if (name.equalsIgnoreCase(entries.get(i).getName())) {
		index = i;
		break;
	    }
	}
	if (index == -1) {
	    // no exact match, so try matching the trimmed names
	    for (i = 0; i < entries.size(); i++) {
		if (name.equalsIgnoreCase(entries.get(i).getTrimmedName())) {
		    index = i;
		    break;
		}
	    }
	}
	return index;
    }
}

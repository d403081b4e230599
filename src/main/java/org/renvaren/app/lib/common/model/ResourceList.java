/*
 * Ordered resource entries; addEntry creates one with only its name set, appends it without
 * checking for an existing name, and returns it.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/**
 * A list of resource entries.
 */
public class ResourceList extends ArrayList<ResourceEntry> {
    public ResourceList(){
    }

    public ResourceEntry addEntry(String name) {
        ResourceEntry entry = new ResourceEntry(name);
        add(entry);
        return entry;
    }
}

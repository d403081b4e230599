/*
 * Tracks one named, labelled step of progress: a count that starts at zero and rises by one per
 * increment, a limit, and enabled and done flags. Nothing here compares count with limit or sets
 * done.
 */
package org.renvaren.app.lib.common.model;

public class ProgressItem  {
    private String name;
    private String label;
    private int count;
    private int limit;
    private boolean enabled;
    private boolean done;

    /**
     * limit stays 0 and name and label stay null until set.
     */
    public ProgressItem() {
        enabled = true;
        done = false;
        count = 0;
    }

    public String getName() {
        return name;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDone(boolean value) {
        this.done = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDone() {
        return done;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        // Has no upper bound; past Integer.MAX_VALUE the count wraps to a negative number.
        count++;
    }
}

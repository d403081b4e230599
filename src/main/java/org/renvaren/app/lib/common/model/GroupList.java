package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/**
 * GroupList 
 *
 * A list of Group items, which contain Span items.
 */
public class GroupList extends ArrayList<Group> {

    /**
     * Add a group
     * @param {String} name The name of the group
     * @return {Group} A reference to the new group created
     */
    public Group addGroup(String name) {
        // Does not check names; adding a name twice gives two groups, and findGroup returns the
        // first.
        Group group = new Group(name);
        this.add(group);
        return group;
    }

    /**
     * Find a group
     * @param {String} name The name of the group to find
     * @return {Group} A reference to the matched item, or 
     * null if not found
     */
    public Group findGroup(String name) {
        Group result = null;
        for (Group group: this) {
            if (group.getName().equals(name)) {
                result = group;
                break;
            }
        }
        return result;
    }
}

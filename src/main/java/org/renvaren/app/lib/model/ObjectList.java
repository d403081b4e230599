/*
 * An ArrayList of arbitrary objects with only the default constructor.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;

public class ObjectList extends ArrayList<Object> {

    public ObjectList() {
        super();
    }

}

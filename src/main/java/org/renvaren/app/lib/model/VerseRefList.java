/*
 * A list of verse references whose addVerseRef returns the new element's index.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;

public class VerseRefList extends ArrayList<VerseRef> {

    public int addVerseRef(VerseRef verseRef) {
        this.add(verseRef);
        return this.size() - 1;
    }
    
}

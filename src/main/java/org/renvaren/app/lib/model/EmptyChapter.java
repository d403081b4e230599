package org.renvaren.app.lib.model;

/**
 * Placeholder chapter with index and number 0, referenceLinks so it can be told apart.
 */
public class EmptyChapter extends Chapter {

    public EmptyChapter() {
	super(0,0);
	setReferenceLinks(true);
    }

}

/*
 * Holds numbered annotation lists for one chapter. Each add method appends and returns the new
 * position, and the matching get method looks that position up again. Lookups return an empty
 * string, or null for references, when the list was never created or the position is past its end.
 * Cross references, illustrations and references follow one pattern: their list getters create the
 * list when first called, while the indexed lookups never create it.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-chapter footnotes, cross references, illustrations and references; everything except
 * footnotes is created only when first requested.
 */
public class Annotations {

    private List<KeyValue> footnotes;
    private List<String> crossRefs = null;
    private List<String> illustrations = null;
    private VerseRefList references = null;

    public Annotations() {
	footnotes = new ArrayList<KeyValue>();
    }
    
    /**
     * Returns the new cross reference's index, for later retrieval with getCrossRef.
     */
    public int addCrossRef(String value) {
	List<String> crossRefs = getCrossRefs();
	crossRefs.add(value);
        return crossRefs.size() - 1;
    }

    public int addFootnote(String name, String value) {
        KeyValue footnote = new KeyValue();
        footnote.setKey(name);
        footnote.setValue(value);
        footnotes.add(footnote);
        return footnotes.size() - 1;
    }

    public String getFootnote(int index) {
	// Negative indexes are not guarded here, so they reach ArrayList.get and throw
	// IndexOutOfBoundsException; the same holds for the other indexed lookups.
	return (index < footnotes.size() ? footnotes.get(index).getValue() : "");
    }

    /**
     * Empties the lists in place rather than dropping them, so any list already handed out by a
     * getter is still the live list, now empty.
     */
    public void clear() {
	footnotes.clear();
	if (crossRefs != null) crossRefs.clear();
	if (references != null) references.clear();
	if (illustrations != null) illustrations.clear();
    }

    public int addIllustration(String value) {
	List<String> illustrations = getIllustrations();
	illustrations.add(value);
        return illustrations.size() - 1;
    }

    public String getCrossRef(int index) {
	return (crossRefs != null && index < crossRefs.size() ? crossRefs.get(index) : "");
    }

    public List<KeyValue> getFootnotes() {
	return footnotes;
    }

    public List<String> getCrossRefs() {
	if (crossRefs == null) crossRefs = new ArrayList<String>();
	return crossRefs;
    }

    public VerseRef getReference(int index) {
	return (references != null && index < references.size() ? references.get(index) : null);
    }

    public String getIllustration(int index) {
	return (illustrations != null && index < illustrations.size() ? illustrations.get(index) : "");
    }

    public VerseRefList getReferences() {
	if (references == null) references = new VerseRefList();
	return references;
    }

    public List<String> getIllustrations() {
	if (illustrations == null) illustrations = new ArrayList<String>();
        return illustrations;
    }
}

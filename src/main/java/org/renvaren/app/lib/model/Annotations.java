package org.renvaren.app.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-chapter pairs, labels, tags and references; everything except pairs is created only when
 * first requested.
 */
public class Annotations {

    private List<KeyValue> pairs;
    private List<String> labels = null;
    private List<String> tags = null;
    private VerseRefList references = null;

    public Annotations() {
	pairs = new ArrayList<KeyValue>();
    }
    
    /**
     * Returns the new label's index, for later retrieval with getLabel.
     */
    public int addLabel(String value) {
	List<String> labels = getLabels();
	labels.add(value);
        return labels.size() - 1;
    }

    public int addPair(String name, String value) {
        KeyValue pair = new KeyValue();
        pair.setKey(name);
        pair.setValue(value);
        pairs.add(pair);
        return pairs.size() - 1;
    }

    public String getPairValue(int index) {
	// Getters for an index out of range return "" or null instead of throwing, also when the list
	// was never created.
	return (index < pairs.size() ? pairs.get(index).getValue() : "");
    }

    public void clear() {
	pairs.clear();
	// Lists never created stay null instead of being allocated.
	if (labels != null) labels.clear();
	if (references != null) references.clear();
	if (tags != null) tags.clear();
    }

    public int addTag(String value) {
	List<String> tags = getTags();
	tags.add(value);
        return tags.size() - 1;
    }

    public String getLabel(int index) {
	return (labels != null && index < labels.size() ? labels.get(index) : "");
    }

    public List<KeyValue> getPairs() {
	return pairs;
    }

    public List<String> getLabels() {
	if (labels == null) labels = new ArrayList<String>();
	return labels;
    }

    public VerseRef getReference(int index) {
	return (references != null && index < references.size() ? references.get(index) : null);
    }

    public String getTag(int index) {
	return (tags != null && index < tags.size() ? tags.get(index) : "");
    }

    public VerseRefList getReferences() {
	if (references == null) references = new VerseRefList();
	return references;
    }

    public List<String> getTags() {
	if (tags == null) tags = new ArrayList<String>();
        return tags;
    }
}

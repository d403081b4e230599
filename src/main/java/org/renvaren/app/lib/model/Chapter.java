/*
 * Holds one chapter's ordered fields, rendered html, optional audio section, outline title and
 * annotations. Most queries scan for fields with marker v and a non-empty value, reading that
 * value as the verse number in text form. Section-heading markers, recognised through the given
 * StyleMap, split the verses into sections. Only the two addField methods and reset update the
 * noContent flag, so fields added straight to getFields() do not change it.
 */
package org.renvaren.app.lib.model;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.importer.style.MarkerCategory;
import org.renvaren.app.lib.importer.style.StyleMap;

public class Chapter {
    
    private int index;
    private int number;
    private boolean noContent;  // true if there is no usable content
    private boolean referenceLinks;
    private String html;
    private String outlineTitle;
    private FieldList fields;
    private Section audioFile;
    private Annotations annotations;
    
    public Chapter(int index, int chapterNumber) {
        this.index = index;
        this.number = chapterNumber;
        html = null;
        audioFile = null;
	outlineTitle = null;
        fields = new FieldList();
        noContent = true;
	annotations = new Annotations();
	referenceLinks = false;
    }

    public String formatNumber(int width) {
        return StringUtils.padNumber(getNumber(), width);
    }

    public String getPrecedingValue(String value, StyleMap styles) {
	// first verse value of the section that contains the given value
	String prevVerse = "";

	// An empty value skips the scan and returns an empty string. Example: fields v 1, v 2,
	// heading, v 3, v 4 with value 4 give 3, because the heading clears the remembered verse and v
	// 3 becomes the first verse of the new section. When the value is never found, the result is
	// the first verse of the last section, or empty if a heading follows the last verse.
	if (StringUtils.isNotEmpty(value)) {
	    for (Field field : fields) {
		if (field.getMarker().equals("v") && StringUtils.isNotEmpty(field.getValue())) {
		    if (StringUtils.isEmpty(prevVerse)) prevVerse = field.getValue();
		    if (field.getValue().equals(value)) {
			return prevVerse;
		    }
		}
		if (styles.hasCategory(field.getMarker(), MarkerCategory.SECTION_HEADING)) {
		    prevVerse = "";
		}
	    }
	}
	return prevVerse;
    }

    public String getLastPrecedingValue(StyleMap styles) {
	String result = "";
	String value = getLastValue();
	if (StringUtils.isNotEmpty(value)) result = getPrecedingValue(value, styles);
	return result;
    }

    public Field addField(String marker, String fieldValue, String fieldText) {
        Field field = new Field(marker, fieldValue, fieldText);
        fields.add(field);
        // Once a field with text has been added, the flag stays false until reset.
        if (noContent) noContent = StringUtils.isEmpty(fieldText);
	return field;
    }

    public Field addField(Field field) {
        fields.add(field);
        if (noContent) noContent = StringUtils.isEmpty(field.getText());
	return field;
    }

    /**
     * Number, index, audioFile, outline html and flag survive a reset.
     */
    public void reset() {
        fields.clear();
        html = null;
	noContent = true;
        annotations.clear();
    }
    
    public void setHtml(String html) {
        this.html = html;
    }
    
    public void setAudioFile(Section audioFile) {
	this.audioFile = audioFile;
    }

    public void setReferenceLinks(boolean value) {
	referenceLinks = value;
    }

    public int getNumber() {
	return number;
    }

    public String getValueBefore(String searchValue) {
	String result = "";
	// Example: verses 1, 2, 3 searched for 3 give 2, for 1 give an empty string, and for 9 give 3,
	// the last verse.
	for (Field field : fields) {
	    if (field.getMarker().equals("v") && StringUtils.isNotEmpty(field.getValue())) {
		if (field.getValue().equals(searchValue)) {
		    break;
		}
		else {
		    result = field.getValue();
		}
	    }
	}
	return result;
    }


    public String getValueBeforeHeading(String searchValue, StyleMap styles) {
	String result = "";
	boolean foundSearchValue = false;

	if (StringUtils.isNotEmpty(searchValue)) {
	    // Collects verses from the search value onward and stops at the first heading after it;
	    // headings before it are passed over because the result is still empty. Example: v 3, v 4,
	    // heading, v 5 searched for 3 gives 4, and a value that is never found gives an empty
	    // string.
	    for (Field field : fields) {
		if (StringUtils.isNotEmpty(field.getMarker())) {
		    if (field.getMarker().equals("v") && StringUtils.isNotEmpty(field.getValue())) {
			if (field.getValue().equals(searchValue)) foundSearchValue = true;
			if (foundSearchValue) result = field.getValue();
		    }
		    if (StringUtils.isNotEmpty(result) && (styles.hasCategory(field.getMarker(), MarkerCategory.SECTION_HEADING))) {
			break;
		    }
		}
	    }
	}
	return result;
    }

    public String getNumberText() {
        return Integer.toString(number);
    }

    public void setOutlineTitle(String outlineTitle) {
	this.outlineTitle = outlineTitle;
    }

    public int getIndex() {
	return index;
    }

    public FieldList getFields() {
        return fields;
    }

    public boolean getNoContent() {
        return noContent;
    }

    public String getHtml() {
        return html;
    }
    
    public boolean hasHtml() {
        return (html != null);
    }
    
    public Section getAudioFile() {
	return audioFile;
    }
    
    public boolean hasAudioFile() {
	return (audioFile != null);
    }

    public String getFirstValue() {
	String value = "";
	for (Field field : fields) {
	    if (field.getMarker().equals("v") && StringUtils.isNotEmpty(field.getValue())) {
		value = field.getValue();
		break;
	    }
	}
	return value;
    }

    public String getLastValue() {
	String value = "";
	// Walks backwards, so the last verse field with a value is found first.
	for (int i = fields.size() - 1; i >= 0; i--) {
	    Field field = fields.get(i);
	    if (field.getMarker().equals("v") && StringUtils.isNotEmpty(field.getValue())) {
		value = field.getValue();
		break;
	    }
	}
	return value;
    }

    public boolean hasCopyright() {
        boolean result = false;
        // Looks at no more than the first five fields; the first c marker decides, by whether its
        // value is non-empty.
        for (int i = 0; i < Math.min(5, fields.size()); i++) {
	    if (fields.get(i).getMarker().equals("c")) {
		result = StringUtils.isNotEmpty(fields.get(i).getValue());
		break;
	    }
        }
	return result;
    }

    public Annotations getAnnotations() {
	return annotations;
    }

    public boolean hasReferenceLinks() {
	return referenceLinks;
    }

    public String getOutlineTitle() {
	return outlineTitle;
    }

    public boolean hasOutlineTitle() {
	return StringUtils.isNotEmpty(outlineTitle);
    }
}

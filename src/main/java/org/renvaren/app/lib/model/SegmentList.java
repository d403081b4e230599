/*
 * Keeps segments in order and finds them by position, using a cursor that makes in-order lookups
 * cheap, or by label. Labels are handled as a numeric part plus lowercase letters. The static
 * helpers convert between letters and zero-based indexes so that assignPhraseLabels can give
 * unlabelled segments lettered labels that continue from the last labelled one.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;

import org.renvaren.app.lib.common.util.StringUtils;

public class SegmentList extends ArrayList<Segment> {

    private int currentIndex = -1;

    public static String indexToLetters(int index) {
	String result = "";
	// Bijective base 26: 0 gives a, 25 gives z, and 26 gives aa (26 mod 26 is 0 for the last
	// letter, then 26/26 - 1 = 0 for the next). Negative indexes give an empty string.
	for (; index >= 0; index = (int)(Math.floor(index / 26) - 1)) {
	    result = Character.toString((char)((index % 26) + 97)) + result;
	}
	return result;
    }

    public static int parseSuffix(String suffix) {
	int result = 0;
	String letters = extractLetters(suffix);
	if (StringUtils.isNotEmpty(letters)) {
	    result = lettersToIndex(letters);
	}
	return result;
    }

    public static String extractLetters(String value) {
	return value.replaceAll("[^a-z]", "");
    }

    public static String extractPrefix(String value) {
	// Keeps characters other than digits, lowercase letters and hyphens, then adds a hyphen when
	// the label, filtered to those three, ends in one: 5- gives -, and 5a gives an empty string.
	String result = value.replaceAll("[0-9a-z-]", "");
	String tail = value.replaceAll("[^a-z0-9-]", "");
	if (tail.endsWith("-")) result += "-";
	return result;
    }

    public static int lettersToIndex(String value) {
	String v = value.trim();
	char[] arr = new StringBuffer(v).reverse().toString().toLowerCase().toCharArray();
	int index = 0;
	for (int i = 0; i < arr.length; i++) {
	    // Inverse of indexToLetters: "aa" sums 1 + 1×26 = 27, minus 1 gives 26. An empty string
	    // stays 0, the same as "a".
	    index += (arr[i] - 96) * Math.pow(26, i);
	}
	if (index > 0) index -= 1;
	return index;
    }

    public Segment getFirst() {
        return (size() > 0 ? get(0) : null);
    }

    public Segment getSegment(int verse) {
	int count = size();
	Segment result = null;
	// Checks the cursor's segment and then the next one before falling back to a full scan from
	// the start; a miss leaves the cursor where it was.
	if (currentIndex >= 0) {
	    result = get(currentIndex);
	    if ((verse < result.getStart()) || (verse > result.getEnd())) {
		result = (currentIndex + 1 < count ? get(currentIndex + 1) : null);
		if ((result != null) && (verse >= result.getStart()) && (verse <= result.getEnd())) {
		    currentIndex++;
		}
		else {
		    result = null;
		}
	    }
	}
	if (result == null) {
	    for (int i = 0; i < count; i++) {
		Segment candidate = get(i);
		if ((verse >= candidate.getStart()) && (verse <= candidate.getEnd())) {
		    currentIndex = i;
		    result = candidate;
		    break;
		}
	    }
	}
        return result;
    }

    public Segment findSegment(String label) {
	// Also accepts the label with a appended, so 5 can match a segment labelled 5a; the first
	// match in list order wins.
	String altLabel = label + "a";
	Segment result = null;
	for (Segment s : this) {
	    if (s.getLabel().equals(label) || s.getLabel().equals(altLabel)) {
		result = s;
		break;
	    }
	}
	return result;
    }

    public Segment getLast() {
        return (size() > 0 ? get(size() - 1) : null);
    }

    public Segment findAfter(String prevSegLabel) {
        Boolean found = false;
        Segment result = null;
        for (Segment curSeg : this) {
	    String t = (StringUtils.containsNonNumeric(curSeg.getLabel()) ? StringUtils.stripNonNumeric(curSeg.getLabel()) : curSeg.getLabel());
            if (t.equals(prevSegLabel)) found = true;
            else {
                if (found) {
                    result = curSeg;
                    break;
                }
            }
        }
        return result;
    }

    public int countMatches(String label) {
        int count = 0;
        for (Segment curSeg : this) {
	    String t = curSeg.getLabel();
	    if (StringUtils.containsNonNumeric(t)) t = StringUtils.stripNonNumeric(t);
	    // Counts only the first run of matching labels, so 5, 5, 6, 5 counted for 5 gives 2.
	    if (t.equals(label)) count += 1;
            else {
                if (count >  0) break;
            }
        }
        return count;
    }

    public boolean hasPhraseLevel() {
	boolean result = false;
	for (Segment s : this) {
	    if (s.getLevel() == SegmentLevel.PHRASE_LEVEL) {
		result = true;
		break;
	    }
	}
	return result;
    }

    public void assignPhraseLabels() {
	String prefix = "";
	String suffix = "";
	int index = 0;
	Segment prev = null;
	for (Segment s : this) {
	    if (StringUtils.isEmpty(s.getLabel())) {
		if (StringUtils.isNotEmpty(prefix)) {
		    // When the last labelled segment had no letters, it is relabelled first: 7 followed by
		    // two unlabelled segments becomes 7a, 7b, 7c when stripping leaves 7. Only that
		    // relabelled segment gets the suffix, and unlabelled segments before any label stay
		    // unlabelled.
		    if (index == 0 && prev != null) {
			prev.setLabel(prefix + SegmentList.indexToLetters(index++) + suffix);
			prev.setLevel(SegmentLevel.PHRASE_LEVEL);
		    }
		    s.setLabel(prefix + SegmentList.indexToLetters(index++));
		    s.setLevel(SegmentLevel.PHRASE_LEVEL);
		}
	    }
	    else {
		prefix = StringUtils.stripNonNumeric(s.getLabel());
		suffix = SegmentList.extractPrefix(s.getLabel());
		// A labelled segment already ending in letters continues after its index, so "5a" followed
		// by an unlabelled segment yields "5b", and "5b" yields "5c".
		index = StringUtils.isEmpty(SegmentList.extractLetters(s.getLabel())) ? 0 : SegmentList.parseSuffix(s.getLabel()) + 1;
	    }
	    prev = s;
	}
    }

}

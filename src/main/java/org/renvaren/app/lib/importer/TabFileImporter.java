package org.renvaren.app.lib.importer;

import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.model.Section;
import org.renvaren.app.lib.model.Segment;
import org.renvaren.app.lib.model.SegmentLevel;

public class TabFileImporter {

    /**
     * Reads tab-separated lines of start, end and vernacular label into entries of the section.
     */
    public void importLines(List<String> lines, Section section) {
        Segment currentEntry = null;
        Pattern phraseMarkerPattern = Pattern.compile("[0-9\\-]+([a-z]+)");
        Pattern wordMarkerPattern = Pattern.compile("[0-9]\\.[0-9]");
        // set while the last added entry still has no end of its own
        boolean previousOpen = false;

        for (String line : lines) {
            //is there a TAB character after the first field
            int posTab = line.indexOf("\t");
            // A line needs a tab after a non-empty first field; a tab at position 0 or no tab
            // skips the line.
            if (posTab > 0) {
                // reason to believe this is an actual line
                String start = line.substring(0, posTab);
                // An open entry is closed by the start field of the next tab-separated line, even
                // if that line adds no entry of its own; later lines leave that end alone.
                if (previousOpen && (currentEntry != null)) {
                    currentEntry.setEnd(start);
                    previousOpen = false;
                }
                int startPos = posTab + 1; //move start past tab
                int pos = line.indexOf("\t", startPos);
                if (pos > 0) {
                    String end = line.substring(startPos, pos);
                    startPos = pos + 1;
                    String vernacular = line.substring(startPos).trim();
                    // A lone "-" in the vernacular column means no entry for this line.
                    if (!vernacular.equals("-")) {
                        //start thru vernacular fields exist, add new entry
                        currentEntry = section.addEntry(start, end, vernacular);
                        // Reference comparison: the entry counts as open only when start and end
                        // are the same object, as when addEntry gave it no end of its own.
                        previousOpen = currentEntry.getStart() == currentEntry.getEnd(); //i.e. no end
                        SegmentLevel newLevel;
                        // Text like "1.2" is a word-level entry, and the whole vernacular becomes
                        // its label.
                        if (wordMarkerPattern.matcher(vernacular).find()) {
                            currentEntry.setLabel(vernacular);
                            newLevel = SegmentLevel.WORD_LEVEL;
                        } else {
                            // Splits the vernacular: note keeps every character outside digits,
                            // lowercase letters and hyphens; entryLabel keeps only those. "12a-?"
                            // gives note "?-" and label "12a".
                            String note = vernacular.replaceAll("[0-9a-z-]", "");
                            String entryLabel = vernacular.replaceAll("[^a-z0-9-]", "");
                            // A trailing hyphen belongs to the note, not the label, so it is moved
                            // over.
                            if (entryLabel.endsWith("-")) {
                                note += "-";
                                entryLabel = StringUtils.left(entryLabel, entryLabel.length()-1);
                            }
                            // The label and note are changed only when there is non-label text; a
                            // plain "12a" keeps the label from the tab field.
                            if (StringUtils.isNotEmpty(note)) {
                                currentEntry.setLabel(entryLabel);
                                currentEntry.setPhraseEndChars(note);
                            }
                            // Digits or hyphens followed by lowercase letters, such as "3a" or
                            // "1-2b", mark a phrase; anything else is a verse.
                            if (phraseMarkerPattern.matcher(entryLabel).find()) {
                                newLevel = SegmentLevel.PHRASE_LEVEL;
                            } else {
                                newLevel = SegmentLevel.VERSE_LEVEL;
                            }
                        }
                        currentEntry.setLevel(newLevel);
                    }
                }
            }
        }
        // Runs once after all lines, so the entry list is updated with every entry in place.
        section.getEntries().assignPhraseLabels();
    }

}

/*
 * Holds one book of a project as it is built up from marker-tagged input: header fields, titles, a
 * preface kept outside the chapter list, numbered chapters, and media sections. Sections are
 * linked to chapters by matching a section's position to a chapter number. Most collections are
 * created lazily by their getters, so the plain fields may be null until first use. Chapters are
 * found through a number index, with a scan of the list when the index misses. addParagraph routes
 * each incoming field to the header, titles, preface or last chapter, depending on its marker
 * categories and on what has already been read.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renvaren.app.lib.common.model.ObjectMap;
import org.renvaren.app.lib.common.model.Preferences;
import org.renvaren.app.lib.common.model.SettingList;
import org.renvaren.app.lib.common.styles.StyleSheet;
import org.renvaren.app.lib.importer.style.MarkerCategory;

public class Book {
    private String bookCode = "";
    private String title = "";
    private String subtitle = "";
    private String abbreviation = "";
    private String filename = "";
    private String remark = "";
    private String group = "";
    private String subgroup = "";
    private FieldList headerFields = null;
    private FieldList titles = null;
    private EmptyChapter preface = null; // kept apart from the list of chapters
    private List<Chapter> chapters = null;
    /**
     * Cache built by getVisibleChapters; set back to null by clearVisibleChapters and by clear, so
     * call clearVisibleChapters after changing the chapter list.
     */
    private List<Chapter> visibleChapters = null;
    private List<Section> sections = null;
    private SettingList metadata = null;
    private StyleSheet stylesheet = null; // cleared on book clear
    private ObjectMap textCache = null; // cleared on book clear
    private BookKind type = BookKind.DEFAULT;
    /**
     * Filled only by getOrCreateChapter; chapters placed in the list by other means are still
     * found by the scan in getChapterByNumber.
     */
    private Map<Integer, Chapter> chapterIndex = new HashMap<>();
    private Header extraData = null;
    /**
     * Created with the book and never replaced, so callers may keep the reference.
     */
    private Preferences styleRules = new Preferences();

    private boolean hasChapterList() {
        return chapters != null && !chapters.isEmpty();
    }

    public static boolean isPictureStoryBook(Book book) {
        return book != null && book.isPictureStory();
    }

    /**
     * For picture stories the first section serves every chapter, and is returned only when some
     * chapter, or a preface with fields, has an audio file. Otherwise the chapter's own audio file
     * is returned. A null chapter gives null outside picture stories.
     */
    public Section findSection(Chapter chapter) {
        Section section = null;
        if (isPictureStory()) {
            if (hasChapterSections()) {
                section = getSections().get(0);
            }
        } else if (chapter != null && chapter.hasAudioFile()) {
            section = chapter.getAudioFile();
        }
        return section;
    }

    public Chapter getChapterByNumber(int n) {
        Chapter chapter = chapterIndex.get(n);
        // fall back to scanning the chapter list
        if (chapter == null && chapters != null) {
            for (Chapter section : chapters) {
                if (section.getNumber() == n) {
                    chapter = section;
                    break;
                }
            }
        }
        return chapter;
    }

    public Chapter getOrCreateChapter(String label) {
        int n = 0;
        // Taken before the new chapter is added, so it becomes the new chapter's index; calling
        // getChapters here also makes sure the list exists for the add below.
        int position = getChapters().size();
        try {
            n = Integer.parseInt(label);
        } catch (NumberFormatException ignored) {

        }
        // A label that is not a whole number, or is "0", becomes chapter 1: "12" gives 12, while
        // "abc" and "0" give 1. Negative numbers pass through unchanged.
        if (n == 0) {
            n = 1;
        }
        Chapter chapter = getChapterByNumber(n);

        if (chapter == null) {
            chapter = new Chapter(position, n);
            chapters.add(chapter);
            chapterIndex.put(n, chapter);
            // Links the section whose position equals the chapter number, or null when none exists
            // yet; addSection links it if it arrives later.
            chapter.setAudioFile(findSectionByNumber(n));
        }
        return chapter;
    }

    /**
     * Adds a field for the marker to the part of the book given by its categories.
     * The "id" marker sets the book code instead.
     */
    public Field addParagraph(String marker, EnumSet<MarkerCategory> categories, String value) {
        Field field = null;

        // Input with both marker and value empty is ignored and returns null. For the id marker
        // and for comment markers, the field is built and returned but stored nowhere.
        if (!marker.equals("") || !value.equals("")) {
            field = new Field(marker, "", value);

            if (marker.equals("id")) {
                // The book code is the text before the first space, with commas and periods
                // removed: "GEN, draft" gives "GEN," and then "GEN". A leading space makes e zero,
                // so the whole value is used.
                int e = value.indexOf(" ");

                if (e > 0) {
                    bookCode = value.substring(0, e);
                } else {
                    bookCode = value;
                }
                bookCode = bookCode.replace(",", "").replace(".", "");
            } else if (!categories.contains(MarkerCategory.COMMENT)) {
                // Checks run in this order, so a marker in several categories goes to the first
                // match: introduction, then header, then title.
                if (categories.contains(MarkerCategory.INTRODUCTION)) {
                    getPreface().getFields().add(field);
                } else if (categories.contains(MarkerCategory.BOOK_HEADER)) {
                    getHeaderFields().add(field);
                } else if (categories.contains(MarkerCategory.BOOK_TITLE)) {
                    // Title markers met after chapters have started belong to the last chapter.
                    // Before that they join the preface once it has fields, and otherwise go to
                    // the book titles.
                    if (hasChapterList()) {
                        getLastChapter().getFields().add(field);
                    } else if (hasPrefaceContent()) {
                        getPreface().getFields().add(field);
                    } else {
                        getTitles().add(field);
                    }
                }
            }
        }
        return field;
    }

    /**
     * Empties the containers in place, and the preface is reset rather than dropped. The book
     * code, names, type, sections, metadata and style rules are kept.
     */
    public void clear() {
        if (headerFields != null)
            headerFields.clear();
        if (titles != null)
            titles.clear();
        if (preface != null)
            preface.reset();
        if (chapters != null)
            chapters.clear();
        if (stylesheet != null)
            stylesheet.clear();
        if (textCache != null)
            textCache.clear();
        if (extraData != null)
            extraData.clearText();
        // The index must be emptied along with the list, or getChapterByNumber would return
        // chapters no longer in the book.
        chapterIndex.clear();
        clearVisibleChapters();
    }

    public void setType(BookKind type) {
        this.type = type;
    }

    public Section addSection(int position) {
        boolean added = false;
        Section newSection = new Section();

        newSection.setPosition(position);
        List<Section> list = this.getSections();
        int i = 0;
        // Inserts before the first section with a greater position, so a list sorted by position
        // stays sorted and an equal position goes after the existing one: positions 1, 3, 5 plus 4
        // give 1, 3, 4, 5. Breaking right after the insert stops the loop before it walks the
        // changed list.
        for (Section section : this.getSections()) {
            if (section.getPosition() > position) {
                added = true;
                list.add(i, newSection);
                break;
            }
            i++;
        }
        if (!added) {
            list.add(newSection);
        }
        // A chapter already present with this number gets the new section as its audio file.
        Chapter chapter = this.getChapterByNumber(position);
        if (chapter != null) {
            chapter.setAudioFile(newSection);
        }
        return newSection;
    }

    public Chapter getChapterByString(String code) {
        // Throws NumberFormatException for a non-numeric code, unlike getOrCreateChapter, which
        // falls back to chapter 1.
        int num = Integer.parseInt(code);
        return getChapterByNumber(num);
    }

    public boolean hasChapters() {
        return chapters != null && (chapters.size() > 0);
    }

    public Section findSectionByNumber(int position) {
        Section section = null;

        // Does not create the section list; returns the first section at this position, or null.
        if (sections != null) {
            for (Section sect : sections) {
                if (sect.getPosition() == position) {
                    section = sect;
                    break;
                }
            }
        }
        return section;
    }

    public Chapter getLastChapter() {
        return hasChapterList() ? chapters.get(chapters.size() - 1) : null;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public boolean hasVisibleChapter(int chapter) {
        List<Chapter> vis = this.getVisibleChapters();

        // The visible list is null when no chapter list has been created yet.
        if (vis != null) {
            for (Chapter chapterItem : vis) {
                if (chapterItem.getNumber() == chapter) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setFilename(String text) {
        this.filename = text;
    }

    public boolean hasChapterSections() {
        boolean has = false;

        // getChapters creates the chapter list if it is missing.
        for (Chapter chapter: getChapters()) {
            if (chapter.hasAudioFile()) {
                has = true;
                break;
            }
        }
        // The preface's audio file is checked only when no chapter has one and the preface has
        // fields.
        return !has && hasPrefaceContent() ? getPreface().hasAudioFile() : has;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public boolean hasSectionEntries() {
        boolean has = false;
        if (sections != null) {
            for (Section section : sections) {
                if (section.hasEntries()) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    public List<Section> getSections() {
        if  (sections == null) {
            sections = new ArrayList<>();
        }
        return sections;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setSubgroup(String subgroup) {
        this.subgroup = subgroup;
    }

    public BookKind getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return filename;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getGroup() {
        return group;
    }

    public String getSubgroup() {
        return subgroup;
    }

    public String getTitle() {
        return title;
    }

    public FieldList getHeaderFields() {
        if (headerFields == null) {
            headerFields = new FieldList();
        }
        return headerFields;
    }

    public FieldList getTitles() {
        if (titles == null) {
            titles = new FieldList();
        }
        return titles;
    }

    public EmptyChapter getPreface() {
        if (preface == null) {
            preface = new EmptyChapter();
            // The section at position 0 is looked up only when the preface is first created.
            preface.setAudioFile(findSectionByNumber(0));
        }
        return preface;
    }

    public List<Chapter> getChapters() {
        if (chapters == null) {
            chapters = new ArrayList<>();
        }
        return chapters;
    }

    public Chapter getFirstChapter() {
        Chapter chapter = null;

        if (chapters != null && chapters.size() > 0) {
            chapter = chapters.get(0);
        }
        return chapter;
    }

    public List<Chapter> getVisibleChapters() {
        // Built once from the chapters whose no-content flag is false, then reused until
        // clearVisibleChapters runs. Stays null while no chapter list exists.
        if (visibleChapters == null && chapters != null) {
            visibleChapters = new ArrayList<>();
            for (Chapter section : chapters) {
                if (!section.getNoContent()) {
                    visibleChapters.add(section);
                }
            }
        }
        return visibleChapters;
    }

    public void clearVisibleChapters() {
        visibleChapters = null;
    }

    public boolean hasPrefaceContent() {
        // Does not create the preface, so this is false before any preface field is added.
        return preface != null && !preface.getFields().isEmpty();
    }

    public boolean isGlossary() {
        return type == BookKind.GLOSSARY;
    }

    public boolean isPictureStory() {
        return type == BookKind.PICTURE_STORY;
    }

    public String getBookName() {
        // Returns the catalog abbreviation for the book code, or null when the code is not in the
        // catalog.
        return BookCatalog.getBookAbbreviation(bookCode);
    }

    public Header getExtraData() {
        if (extraData == null) {
            extraData = new Header();
        }
        return extraData;
    }

    public Preferences getStyleRules() {
        return styleRules;
    }
}

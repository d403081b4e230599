/*
 * Keeps the state of one open project: its book collections, the active book and chapter, a
 * glossary, optional search results, and the style settings that also serve as the application
 * context through createContext. The constructor runs reset, which clears the collections and
 * glossary in place and drops the active book and chapter. findBookId, findNamesEndingWith and
 * populateWritingSystems read only the first collection, so one must have been added through
 * addCollection before they are called.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.scripture.lists.ObjectList;
import org.renvaren.app.lib.common.AppContext;
import org.renvaren.app.lib.common.AppSettings;
import org.renvaren.app.lib.common.colors.ColorScheme;
import org.renvaren.app.lib.common.colors.ColorSchemeList;
import org.renvaren.app.lib.common.colors.ColorTheme;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.model.ProgressItem;
import org.renvaren.app.lib.scripture.settings.ScriptureSettings;
import org.renvaren.app.lib.scripture.settings.ThemeColors;

public class Project extends AppSettings {
    private Book activeBook;
    private Chapter activeChapter;
    private String filePath;
    private boolean skipsMissingChapters;
    private ProgressItem progressInfo = null;
    private ScriptureSettings styleSet = new ScriptureSettings();
    private List<BookCollection> collections = new ArrayList<>();
    private EntryList glossary = new EntryList();
    private List<VerseNote> searchResults;
    private ObjectList objectList = new ObjectList();

    public Project() {
        super();
        reset();
    }

    public BookCollection addCollection(String lang, String title) {
        BookCollection collection = new BookCollection(lang, title);
        collections.add(collection);
        // Only the first collection added gets the "Main Collection" description; later ones are
        // left as created.
        if (collections.size() == 1) {
            collection.setDescription("Main Collection");
        }
        return collection;
    }

    public void setActiveBook(Book book) {
        activeBook = book;
    }

    public void setActiveChapter(Chapter activeChapter) {
        this.activeChapter = activeChapter;
    }

    public void setProgressInfo(ProgressItem progressItem) {
        this.progressInfo = progressItem;
    }

    /**
     * Returns the first collection that reports holding the book, or null.
     */
    public BookCollection findCollectionContaining(Book book) {
        BookCollection collection = null;
        for (BookCollection coll : getCollections()) {
            if (coll.containsBook(book)) {
                collection = coll;
                break;
            }
        }
        return collection;
    }

    /**
     * Returns the style settings as the application context, so both refer to one object.
     */
    @Override
    public AppContext createContext() {
        return styleSet;
    }

    public void setSkipsMissingChapters(boolean skipsMissingChapters) {
        this.skipsMissingChapters = skipsMissingChapters;
    }

    /**
     * Clears the shared containers in place rather than replacing them, so references obtained
     * earlier see the empty state. The search results and object list are left as they are.
     */
    public void reset() {
        styleSet.reset();
        collections.clear();
        glossary.clear();
        activeBook = null;
        activeChapter = null;
        filePath = "";
        skipsMissingChapters = false;
        progressInfo = null;
    }

    public ScriptureSettings getStyleSet() {
        return styleSet;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String findBookId(String name) {
        String bookCode = null;

        for (Book book: getFirstCollection().getBooks()) {
            // Compares case-insensitively against the title, the abbreviation, and the
            // abbreviation plus a period, so "gen." matches a book abbreviated "Gen". The first
            // match wins, and null is returned when nothing matches.
            if (name.equalsIgnoreCase(book.getTitle()) || name.equalsIgnoreCase(book.getAbbreviation()) || name.equalsIgnoreCase(book.getAbbreviation() + ".")) {
                bookCode = book.getBookCode();
                break;
            }
        }
        return bookCode;
    }

    public boolean isLoaded() {
        return getFirstCollection() != null && getFirstCollection().hasBooks();
    }

    public List<BookCollection> getCollections() {
        return collections;
    }

    public List<String> findNamesEndingWith(String text) {
        List<String> names = new ArrayList<>();
        // Case-sensitive suffix test. One book can add both its title and its abbreviation, and
        // equal names are not merged.
        for (Book book : getFirstCollection().getBooks()) {
            if (book.getTitle().endsWith(text)) {
                names.add(book.getTitle());
            }
            if (book.getAbbreviation().endsWith(text)) {
                names.add(book.getAbbreviation());
            }
        }
        return names;
    }

    public EntryList getGlossary() {
        return glossary;
    }

    public Book getFirstBook() {
        return collections.size() > 0 ? collections.get(0).getFirstBook() : null;
    }

    public Book getActiveBook() {
        return activeBook;
    }

    public Chapter getActiveChapter() {
        return activeChapter;
    }

    // falls back to the active book's preface when no chapter is set
    public Chapter getEffectiveChapter() {
        Chapter chapter = getActiveChapter();
        if (chapter == null) {
            // Needs an active book when no chapter is active.
            chapter = getActiveBook().getPreface();
        }
        return chapter;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean hasFilePath() {
        return StringUtils.isNotEmpty(filePath);
    }

    public BookCollection getFirstCollection() {
        return collections.size() > 0 ? collections.get(0) : null;
    }

    public boolean hasMultipleCollections() {
        return collections.size() > 1;
    }

    public List<VerseNote> getSearchResults() {
        return searchResults;
    }

    /**
     * The search results stay null until createSearchResults() is called, so callers of
     * getSearchResults() must allow for null.
     */
    public boolean hasSearchResults() {
        return searchResults != null && !searchResults.isEmpty();
    }

    /**
     * Replaces any earlier results with a new empty list.
     */
    public void createSearchResults() {
        searchResults = new ArrayList<>();
    }

    public ProgressItem getProgressInfo() {
        return progressInfo;
    }

    public void populateWritingSystems() {
        List<String> langList = getFirstCollection().getLanguages();
        ColorSchemeList reference = getStyleSet().getBooksColorSchemes();
        // For each language of the first collection that has no color scheme yet, adds a scheme
        // and fills in one color per theme.
        for(String code : langList) {
            if (!getStyleSet().getBooksColorSchemes().hasScheme(code)) {
                ColorScheme scheme = reference.addScheme(code);
                // One less than the scheme count read after addScheme, for example 2 when the
                // count is 3. It is passed to ThemeColors with the scheme name and theme name to
                // pick each color.
                int langNum = reference.size() - 1;

                for(ColorTheme theme : getStyleSet().getThemes()) {
                    String colorName = ThemeColors.getColor(getStyleSet().getColorSchemeName(), theme.getName(), langNum);
                    scheme.addEntry(theme.getName(), colorName);
                }
            }
        }
    }

    public boolean skipsMissingChapters() {
        return skipsMissingChapters;
    }
}

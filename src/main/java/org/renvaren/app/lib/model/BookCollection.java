/*
 * Keeps an ordered list of books and a map from book code to book, both filled by addBook, along
 * with a name, title, description, audio source, header and footers for the whole collection.
 * Lookups by code try the map first and fall back to scanning the list. Lookups by kind, identity
 * and position scan the list in insertion order.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.model.ObjectMap;
import org.renvaren.app.lib.common.model.PairList;
import org.renvaren.app.lib.common.model.ResourceInfo;

public class BookCollection {
    
    static final Comparator<Book> ORDER = new BookComparator();

    private ObjectMap cache = null;
    private ResourceInfo audioSource;
    private List<Book> books;
    private Map<String, Book> booksByCode;
    private String name;
    private String title;
    private String description;
    private Header header;
    private PairList footers;
    
    public BookCollection(String name, String title) {
        // Null name and title become empty strings; setDescription does no such replacement.
        this.name = (name == null ? "" : name);
        this.title = (title == null ? "" : title);
        this.description = "";
        books = new ArrayList<Book>();
	booksByCode = new HashMap<String, Book>();
        audioSource = new ResourceInfo();
        header = new Header();
        footers = new PairList();
    }
    
    private Book createBook(String bookCode) {
        Book book = new Book();
        book.setBookCode(bookCode);
        // Only the code GLO gets a kind set here; group and subgroup come from BookCatalog for
        // every code.
        if (bookCode.equals("GLO")) book.setType(BookKind.GLOSSARY);
        book.setGroup(BookCatalog.getTestament(bookCode));
        book.setSubgroup(BookCatalog.getBookGroup(bookCode));
        return book;
    }
    
    private void clearCache() {
        cache = null;
    }

    public Book addBook(String bookCode) {
        Book book = createBook(bookCode);
        // A repeated code appends a second book but replaces the map entry, so the map then points
        // at the newer book.
        books.add(book);
	booksByCode.put(bookCode, book);
	// Drops the cached object map after every change to the book list.
	clearCache();
        return book;
    }

    public Book findBookByKind(BookKind kind) {
        Book book = null;
        for (Book b : books) {
            if (b.getType() == kind) {
                book = b;
                break;
            }
        }
        return book;
    }
    
    public ResourceInfo getAudioSource() {
        return audioSource;
    }
    
    public boolean containsBook(Book book) {
        boolean foundIt = false;
        for (Book b : books) {
            // Compares by identity, so a distinct Book object with the same code is not found.
            if (b == book) {
                foundIt = true;
                break;
            }
        }
        return foundIt;
    }
    
    public List<Book> getBooks() {
        return books;
    }

    public Book getBookByCode(String code) {
        Book book = booksByCode.get(code);
        if (book == null) {
            // Scans each book's current code, so a book whose code no longer matches the key it
            // was mapped under is still found.
            for (Book b : books) {
                if (b.getBookCode().equals(code)) {
                    book = b;
                    break;
                }
            }
        }
        return book;
    }

    public Book getFirstBook() {
	return (books.size() > 0 ? books.get(0) : null);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int indexOfBook(String bookCode) {
	int index = -1;
	Book book = getBookByCode(bookCode);
	// Takes the position of whichever book getBookByCode returns, and stays -1 when no book has
	// the code.
	if (book != null) index = books.indexOf(book);
	return index;
    }

    public List<String> getLanguages() {
        List<String> languages = new ArrayList<String>();
        for (Book book: books) {
            String language = book.getSubgroup();
            if (StringUtils.isNotEmpty(language)) {
                // Keeps each non-empty subgroup once, in the order its first book was added.
                if (languages.contains(language) == false) languages.add(language);
            }    
        }
        return languages;
    }

    public Book getGlossary() {
	return findBookByKind(BookKind.GLOSSARY);
    }

    public boolean hasBooks() {
        return (books.size() > 0);
    }

    public Header getHeader() {
	return header;
    }

    public PairList getFooters() {
	return footers;
    }

    public boolean hasFooters() {
	return !footers.isEmpty();
    }
    
}

/*
 * Builds the project's book collections from a books configuration document, using start and end
 * element callbacks layered on the base parser. Start tags create collections, books and audio
 * sections and keep them in current-element fields. End tags write text values into whichever of
 * these is open, chosen by the element name and often its parent element, and clear the field when
 * that element closes. Footer content is rebuilt as an HTML-like string across nested a, b, i and
 * u tags. The project must be set before parsing, since most callbacks reach into it.
 */
package org.renvaren.app.lib.importer.xml;

import org.renvaren.app.lib.common.model.ResourceType;
import org.renvaren.app.lib.common.colors.ColorSchemeList;
import org.renvaren.app.lib.common.parser.ConfigParser;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.BookCatalog;
import org.renvaren.app.lib.model.BookCollection;
import org.renvaren.app.lib.model.BookKind;
import org.renvaren.app.lib.model.Header;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.model.Section;
import org.xml.sax.Attributes;

public class BookXmlHandler extends ConfigParser {

    private Project project;
    /**
     * The book, collection and audio section currently open. Each is null outside its element, and
     * nested end tags write into it.
     */
    private Book currentBook = null;
    private BookCollection currentBooks = null;
    private Section currentAudio = null;
    /**
     * Target for cover-filename text: the book's extra data when an epub element opens inside a
     * book, otherwise the collection header.
     */
    private Header coverFile = null;
    /**
     * Language and text of the footer being built. footerText gathers text and inline tags from
     * the footer's start tag to its end tag.
     */
    private String footerLang = null;
    private String footerText = null;

    /**
     * Fills chapter gaps in the current book when its collection's audio source is FCBH, so it
     * must run while currentBook is still set. Example: a New Testament book with a catalog total
     * of 3 and a section only for chapter 2 gets sections 1 and 3 added.
     */
    private void addMissingFcbhSections() {
        if (currentBooks.getAudioSource().getType() == ResourceType.FCBH) {
            // for FCBH audio, add sections for any chapters the book is missing
            boolean isNewTestament = BookCatalog.isNewTestament(currentBook.getBookCode());
            int chapterTotal = BookCatalog.getChapterTotal(currentBook.getBookCode());
            // Only New Testament books get sections added, from chapter 1 up to their
            // catalog chapter total; existing sections are kept.
            if (isNewTestament) {
                for (int chapter = 1; chapter <= chapterTotal; ++chapter) {
                    Section section = currentBook.findSectionByNumber(chapter);
                    if (section == null) {
                        currentBook.addSection(chapter);
                    }
                }
            }
        }
    }

    @Override
    protected ColorSchemeList getColorSchemesFor(String featuresType) {
        // Returns null for any features type other than main or books.
        ColorSchemeList schemes = null;
        if (featuresType.equals("main")) {
            schemes = project.getStyleSet().getMainColorSchemes();
        } else if (featuresType.equals("books")) {
            schemes = project.getStyleSet().getBooksColorSchemes();
        }
        return schemes;
    }

    @Override
    protected void handleEndElement(String localName, String text) {
        // Base handling runs first for every element; the branches below only add the
        // book-specific work.
        super.handleEndElement(localName, text);
        if (localName.equals("book")) {
            // Gaps are filled when the book closes, after all its audio elements have added their
            // sections and before currentBook is cleared. Projects that skip missing chapters keep
            // their gaps.
            if (currentBook != null && !project.skipsMissingChapters()) {
                addMissingFcbhSections();
            }
            currentBook = null;
        } else if (localName.equals("books")) {
            currentBooks = null;
        } else if (localName.equals("audio")) {
            currentAudio = null;
        } else if (localName.equals("name")) {
            // name, abbrev, group and sub-group are applied only when directly under a book
            // element and while a book is open.
            if (parentElement.equals("book")) {
                if (currentBook != null) {
                    currentBook.setTitle(text);
                }
            }
        } else if (localName.equals("abbrev")) {
            if (parentElement.equals("book")) {
                if (currentBook != null) {
                    currentBook.setAbbreviation(text);
                }
            }
        } else if (localName.equals("group")) {
            // The group element's text replaces any value set from the book's group attribute,
            // because the end tag comes after the start tag.
            if (parentElement.equals("book")) {
                if (currentBook != null) {
                    currentBook.setGroup(text);
                }
            }
        } else if (localName.equals("sub-group")) {
            if (parentElement.equals("book")) {
                if (currentBook != null) {
                    currentBook.setSubgroup(text);
                }
            }
        } else if (localName.equals("footer")) {
            // Appends the text that follows the last inline tag and stores the finished footer
            // under its language. Footers outside a collection are dropped.
            if (currentBooks != null && footerLang != null) {
                footerText = footerText + text;
                currentBooks.getFooters().addPair(footerLang, footerText);
            }
        } else if (localName.equals("a")) {
            // Closing an inline tag appends the element text and the matching end tag. clearText
            // follows so that the next append starts from fresh text.
            footerText = footerText + text + "</a>";
            clearText();
        } else if (localName.equals("b")) {
            footerText = footerText + text + "</b>";
            clearText();
        } else if (localName.equals("i")) {
            footerText = footerText + text + "</i>";
            clearText();
        } else if (localName.equals("u")) {
            footerText = footerText + text + "</u>";
            clearText();
        } else if (localName.equals("filename")) {
            // filename goes to the open book or to the open audio section, depending on the parent
            // element.
            if (parentElement.equals("book")) {
                if (currentBook != null) {
                    currentBook.setFilename(text);
                }
            } else if (parentElement.equals("audio")) {
                if (currentAudio != null) {
                    currentAudio.setFilename(text);
                }
            }
        } else if (localName.equals("cover-filename")) {
            if (coverFile != null) {
                coverFile.setText(text);
            }
        } else if (localName.equals("timing-filename")) {
            if (currentAudio != null) {
                currentAudio.setTimingFilename(text);
            }
        } else if (localName.equals("folder")) {
            // folder, address, key and dam-id are stored on the current collection's audio source,
            // and only when directly under audio-source.
            if (parentElement.equals("audio-source")) {
                if (currentBooks != null) {
                    currentBooks.getAudioSource().setFolder(text);
                }
            }
        } else if (localName.equals("address")) {
            if (parentElement.equals("audio-source")) {
                if (currentBooks != null) {
                    currentBooks.getAudioSource().setUrl(text);
                }
            }
        } else if (localName.equals("key")) {
            if (parentElement.equals("audio-source")) {
                if (currentBooks != null) {
                    currentBooks.getAudioSource().setKey(text);
                }
            }
        } else if (localName.equals("dam-id")) {
            if (parentElement.equals("audio-source")) {
                if (currentBooks != null) {
                    currentBooks.getAudioSource().setDamId(text);
                }
            }
        }
    }


    @Override
    protected void handleStartElement(String localName, Attributes atts) {
        super.handleStartElement(localName, atts);
        // Each books element adds a new collection to the project, passing the lang and version
        // attribute values, which are null when missing.
        if (localName.equals("books")) {
            String lang = atts.getValue("lang");
            String version = atts.getValue("version");
            currentBooks = project.addCollection(lang, version);
        } else if (localName.equals("book")) {
            // A book without an id creates nothing, so currentBook stays null and its child
            // elements are ignored. Books are added to the collection opened by the enclosing
            // books element.
            String bookCode = atts.getValue("id");
            if (bookCode != null) {
                currentBook = currentBooks.addBook(bookCode);
                String attVal = atts.getValue("type");
                if (attVal != null) {
                    BookKind type = BookKind.fromName(attVal);
                    currentBook.setType(type);
                }
                attVal = atts.getValue("group");
                if (attVal != null) {
                    currentBook.setGroup(attVal);
                }
                attVal = atts.getValue("subgroup");
                if (attVal != null) {
                    currentBook.setSubgroup(attVal);
                }
            }
        } else if (localName.equals("audio")) {
            // An audio element with a chapter number adds that chapter's section to the current
            // book. A non-numeric value makes Integer.parseInt throw NumberFormatException.
            String num = atts.getValue("chapter");
            if (num != null) {
                int chapter = Integer.parseInt(num);
                currentAudio = currentBook.addSection(chapter);
            }
        } else if (localName.equals("epub")) {
            // Inside a book, cover-filename will go to the book's extra data; otherwise it goes to
            // the collection header.
            if (currentBook != null) {
                coverFile = currentBook.getExtraData();
            } else if (currentBooks != null) {
                coverFile = currentBooks.getHeader();
            }
        } else if (localName.equals("feature")) {
            String featureName = atts.getValue("name");
            String featureVal = atts.getValue("value");
            if (featureName != null && featureVal != null) {
                // Features are routed by getFeaturesType(). Main features go to the style set,
                // with input-buttons using its own setter. Epub features go to the epub settings,
                // and other types are ignored.
                if (getFeaturesType().equals("main")) {
                    if (featureName.equals("input-buttons")) {
                        project.getStyleSet().setInputButtons(featureVal);
                    } else {
                        project.getStyleSet().setSetting(featureName, featureVal);
                    }
                } else if (getFeaturesType().equals("epub")) {
                    project.getStyleSet().getEpubSettings().setSetting(featureName, featureVal);
                }
            }
        } else if (localName.equals("footer")) {
            // A footer without a lang attribute is stored under the empty string, and its text
            // starts empty.
            footerLang = atts.getValue("lang");
            if (footerLang == null) {
                footerLang = "";
            }
            footerText = "";
        } else if (localName.equals("a")) {
            String href = atts.getValue("href");
            // Opening an inline tag first appends the text gathered before it, then the tag
            // itself. The href value is placed inside the a tag as given.
            footerText = footerText + getText() + "<a href=\"" + href + "\">";
        } else if (localName.equals("b")) {
            footerText = footerText + getText() + "<b>";
        } else if (localName.equals("i")) {
            footerText = footerText + getText() + "<i>";
        } else if (localName.equals("u")) {
            footerText = footerText + getText() + "<u>";
        } else if (localName.equals("audio-source")) {
            if (currentBooks != null) {
                String type = atts.getValue("type");
                if (type != null) {
                    // Sets the resource type that addMissingFcbhSections checks later.
                    currentBooks.getAudioSource().setType(ResourceType.fromCode(type));
                }
            }
        }
    }

    /**
     * Keeps the project for this handler's own callbacks and also passes it to the base parser.
     */
    public void setProject(Project project) {
        this.project = project;
        super.setProject(project);
    }
}

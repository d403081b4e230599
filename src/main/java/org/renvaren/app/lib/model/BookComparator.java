/*
 * Orders books by the number BookCatalog gives their codes, lowest first; compare casts both
 * arguments to Book, so anything else throws ClassCastException.
 */
package org.renvaren.app.lib.model;

import java.util.Comparator;

final class BookComparator implements Comparator {

    public int compareBooks(Book b1, Book b2) {
	int b1number = BookCatalog.getBookNumber(b1.getBookCode());
	int b2number = BookCatalog.getBookNumber(b2.getBookCode());
	return (b1number < b2number ? -1 : (b1number > b2number ? 1 : 0));
    }

    @Override
    public int compare(Object arg1, Object arg2) {
        return compareBooks((Book)arg1, (Book)arg2);
    }
}

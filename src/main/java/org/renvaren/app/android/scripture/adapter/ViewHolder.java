package org.renvaren.app.android.scripture.adapter;

import android.widget.TextView;

/**
 * The views of one search result row, kept as the row's tag so a reused row needs no lookups.
 */
class ViewHolder {
	final SearchResultAdapter adapter;
	/**
	 * Set when the row is first built; a reused row gets them from its tag.
	 */
	TextView referenceView;
	TextView contextView;

	ViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}

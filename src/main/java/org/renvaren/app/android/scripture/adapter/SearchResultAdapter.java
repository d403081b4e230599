package org.renvaren.app.android.scripture.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.common.FontLoader;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.model.VerseNote;
import org.renvaren.app.lib.model.VerseRef;
import org.renvaren.app.lib.scripture.settings.ScriptureSettings;

/**
 * The SearchResultAdapter displays search results.  Each data item consists of a
 * reference and text showing context
 */
public class SearchResultAdapter extends ArrayAdapter<VerseNote> {
	
	private LayoutInflater inflater;
	
	/**
	 * The current Project
	 */
	private Project project;
	
	private Typeface referenceTypeface;
	private Typeface contextTypeface;

	/**
	 * Constructor
	 * 
	 * @param context
	 * 		context in which to display
	 * @param project
	 * 		project to be used
	 * @param searchResults
	 * 		the search results to display
	 */
	public SearchResultAdapter(Context context, Project project, List<VerseNote> searchResults) {
		super(context, 0, searchResults);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.project = project;
		
		this.referenceTypeface = FontLoader.INSTANCE.getTypeface(context, project, "ui.search.results-reference");
		this.contextTypeface = FontLoader.INSTANCE.getTypeface(context, project, "ui.search.results-context");

	}
	
	/**
	 * Formats the reference.
	 * 
	 * @param ref the reference
	 * @return formatted
	 */
	private String formatReference(VerseRef ref) {
		Book book = project.getFirstCollection().getBookByCode(ref.getBookCode());
		String bookTitle = "";
		if (book != null)
			bookTitle = book.getTitle();
		
		// A right-to-left mark is only added when the settings are right-to-left and a book title
		// exists; a blank title gives plain formatting.
		boolean addRtlMark = (getSettings().isRightToLeft() && !StringUtils.isBlank(bookTitle));
		// The chapter number is taken from the reference's chapter and put through the project's
		// number formatting.
		String chapterNumber = getSettings().formatNumber(Integer.toString(ref.getChapter()));
		String bookChap = (addRtlMark ? " " + bookTitle + " " + chapterNumber : bookTitle + " " + chapterNumber);
		String verses = getSettings().formatNumber(ref.formatVerses());
		if (StringUtils.isNotEmpty(verses))
		{
			// In right-to-left mode U+200F goes before the colon so the verse range stays on the
			// correct side of the chapter number. With no verses the result is just the title and
			// chapter.
			bookChap += (addRtlMark ? "\u200F" + ":" + verses : ":" + verses);
		}

		return bookChap;
	}

	/**
	 * Utility method to retrieve current settings for the project
	 * 
	 * @return the project settings
	 * @see org.renvaren.app.lib.scripture.settings.ScriptureSettings
	 */
	private ScriptureSettings getSettings() {
		return this.project.getStyleSet();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_results_item, parent, false);

			// The holder is stored as the view's tag so reused rows skip the findViewById lookups.
			holder = new ViewHolder(this);

			holder.referenceView = (TextView) convertView.findViewById(R.id.item_reference);
			holder.contextView = (TextView) convertView.findViewById(R.id.item_context);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Find the data item
		VerseNote searchResult = (this.project != null ? project.getSearchResults().get(position) : null);

		if (searchResult != null) {
			String reference = "";
			VerseRef verseRef = searchResult.getVerseRef();
			if (verseRef != null)
			{
				reference = formatReference(verseRef);
			}
			FontLoader.INSTANCE.applyStyle(project, holder.referenceView, "ui.search.results-reference", this.referenceTypeface);
			holder.referenceView.setText(reference);

			FontLoader.INSTANCE.applyStyle(project, holder.contextView, "ui.search.results-context", this.contextTypeface);
			// Result text is parsed as HTML, so markup in it is rendered rather than shown.
			holder.contextView.setText(Html.fromHtml(searchResult.getText()));
		}

		return convertView;
	}
}

/*
 * Builds one pager page as HTML in a web view and answers the links in it. newInstance stores only
 * the book code and page position. onCreateView therefore looks the book up again in the first
 * collection, maps the position to the preface or a visible chapter, and renders with the renderer
 * and audio locator of its ScriptureMainActivity host. LinkClient turns link names into popups
 * using the chapter's annotations, and each popup gets a LinkClient of its own, so links inside
 * popups are handled the same way.
 */
package org.renvaren.app.android.scripture.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.app.android.common.dialogs.ImageViewerDialog;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.ScriptureMainActivity;
import org.renvaren.app.lib.common.util.NumberUtils;
import org.renvaren.app.lib.html.HtmlRenderer;
import org.renvaren.app.lib.model.Annotations;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Chapter;

/**
 * One page of a book: its preface at position 0 when it has preface content, else a chapter.
 */
public class ChapterFragment extends Fragment {

	/**
	 * The arguments bundle holds only plain values, which onCreateView reads back.
	 */
	public static ChapterFragment newInstance(String bookCode, int position) {
		ChapterFragment fragment = new ChapterFragment();
		Bundle args = new Bundle();
		args.putString("book", bookCode);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chapter, container, false);
		ScriptureMainActivity activity = (ScriptureMainActivity) getActivity();
		HtmlRenderer renderer = activity.getRenderer();
		Book book = activity.getProject().getFirstCollection().getBookByCode(getArguments().getString("book"));
		int position = getArguments().getInt("position");
		boolean preface = book.hasPrefaceContent();
		// This mirrors showBook's page numbering. With a preface, position 0 is the preface and
		// position 3 is visible chapter index 2; without one, position 3 is index 3.
		Chapter chapter = (preface && position == 0) ? book.getPreface()
				: book.getVisibleChapters().get(preface ? position - 1 : position);
		activity.getAudioLocator().locateVerseAudio(book, chapter);
		// The preface page renders the whole book through renderBook; every other page renders its
		// chapter.
		String html = chapter == book.getPreface() ? renderer.renderBook(book) : renderer.renderChapter(book, chapter);

		CustomisedWebView webView = (CustomisedWebView) view.findViewById(R.id.chapter_view);
		// The client is set before loading, so every link on the page reaches it.
		webView.setWebViewClient(new LinkClient(activity, chapter.getAnnotations()));
		webView.loadDataWithBaseURL(HtmlRenderer.getAssetsUrl(), html, "text/html", "utf-8", null);
		return view;
	}

	/**
	 * Opens the renderer's links: footnotes, cross references, glossary entries and scripture
	 * references in a popup, illustrations in the image viewer; verse numbers leave the page as it is.
	 */
	private static class LinkClient extends WebViewClient {
		private final ScriptureMainActivity activity;
		private final Annotations annotations;

		LinkClient(ScriptureMainActivity activity, Annotations annotations) {
			this.activity = activity;
			this.annotations = annotations;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The link is the last path segment, shaped as a letter, a dash and a number:
			// ".../F-3" gives kind 'F' and index 3. Any other shape returns false, and the web
			// view handles the URL itself.
			String link = url.substring(url.lastIndexOf('/') + 1);
			if (link.length() < 3 || link.charAt(1) != '-') {
				return false;
			}
			int index = NumberUtils.toInt(link.substring(2));
			HtmlRenderer renderer = activity.getRenderer();
			// The popup's own links go into annotations of its own, as rendering clears them.
			Annotations popupAnnotations = new Annotations();
			String html = null;
			switch (link.charAt(0)) {
				case 'F':
					html = renderer.renderFootnote(annotations.getFootnote(index), popupAnnotations);
					break;
				case 'X':
					html = renderer.renderCrossRef(annotations.getCrossRef(index), popupAnnotations);
					break;
				case 'G':
					// Glossary entries come from the project's glossary, not from the chapter's
					// annotations.
					html = renderer.renderGlossaryEntry(activity.getProject().getGlossary().getEntry(index), popupAnnotations);
					break;
				case 'R':
					html = renderer.renderReference(annotations.getReference(index), popupAnnotations);
					break;
				case 'I':
					ImageViewerDialog.newInstance(annotations.getIllustration(index)).show(activity.getSupportFragmentManager(), "image");
					return true;
				case 'V':
					// A verse number: the page stays as it is.
					return true;
				default:
					return false;
			}
			// Each popup's client works from popupAnnotations, so a reference inside a footnote
			// opens a further popup.
			WebView popup = new WebView(activity);
			popup.setWebViewClient(new LinkClient(activity, popupAnnotations));
			popup.loadDataWithBaseURL(HtmlRenderer.getAssetsUrl(), html, "text/html", "utf-8", null);
			new AlertDialog.Builder(activity).setView(popup).show();
			return true;
		}
	}
}

/*
 * Runs an audio search off the main thread for every section of a book that has a file name, using
 * the given AudioFileLocator and audio source. The locator and book must be set before the task
 * runs. At the first section whose file cannot be found, it has the locator load its list of audio
 * folders and stops, so later searches use that list.
 */
package org.renvaren.app.android.scripture.audio;

import android.os.AsyncTask;

import org.renvaren.app.lib.common.model.ResourceInfo;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Section;

public class AudioSearchTask extends AsyncTask<Void, Void, Void> {

	private ResourceInfo audioSource = null;
	private AudioFileLocator locator;
	private Book book = null;

	protected Void searchAudio(Void... params) {
		for (Section section : book.getSections()) {
			String fileName = section.getFilename();
			if (StringUtils.isNotEmpty(fileName)) {
				fileName = locator.findAudioFile(book, audioSource, fileName);
				// One missing file ends the whole search; the remaining sections are not looked
				// up.
				if (StringUtils.isEmpty(fileName)) {
					locator.loadAudioFolders();
					return null;
				}
			}
		}

		return null;
	}

	public void setLocator(AudioFileLocator locator) {
		this.locator = locator;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public void setAudioSource(ResourceInfo value) {
		audioSource = value;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return searchAudio(params);
	}

}

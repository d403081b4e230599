/*
 * Keeps a map from book-and-chapter keys to audio key strings, read from the "fcbh" file in the
 * app's files directory on first lookup or on load. put changes only the in-memory map, and save
 * writes the whole map back over the file. put and save need the map that lookup or load creates,
 * so one of them must run first.
 */
package org.renvaren.app.android.scripture.audio;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Chapter;

/**
 * Cache of FCBH audio entries, keyed by book code and chapter.
 * The cache file holds one tab-separated key and value per line.
 */
public class FcbhCache {
	private Context context;
	/**
	 * Null until load runs; load replaces it with a new map each time.
	 */
	private Map<String, String> entries = null;

	public FcbhCache(Context context) {
		this.context = context;
	}

	private String buildKey(Book book, Chapter chapter) {
		// Example: book code GEN and chapter formatted to two digits gives "GEN.01", assuming
		// formatNumber pads to that width.
		return book.getBookCode() + "." + chapter.formatNumber(2);
	}

	private String getCachePath() {
		return this.context.getFilesDir().getPath() + "/fcbh";
	}

	public String lookup(Book book, Chapter chapter) {
		if (entries == null)
			load();

		String key = buildKey(book, chapter);
		return entries.get(key);
	}

	public void load() {
		final String cachePath = getCachePath();
		// A fresh map discards any entries put but not saved; if the file is missing or
		// unreadable, the map stays empty or holds the lines read so far.
		entries = new HashMap<String, String>();

		try {
			InputStream inputStream = new FileInputStream(cachePath);
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			// Both groups are greedy, so a line splits at its last tab: "a\tb\tc" gives key "a\tb"
			// and value "c". Lines without a tab are skipped.
			Pattern pattern = Pattern.compile("(.*)\t(.*)");
			while ((line = br.readLine()) != null) {
				Matcher matcher = pattern.matcher(line);
				if (matcher.find()) {
					entries.put(matcher.group(1), matcher.group(2));
				}
			}
			inputStream.close();
		} catch (IOException e) {
		}
	}

	public void put(Book book, Chapter chapter, String audioKey) {
		String key = buildKey(book, chapter);
		entries.put(key, audioKey);
	}

	public void save() {
		try {
			// Writes the same file that getCachePath names, one "key\tvalue" line per entry; write
			// errors are ignored.
			FileOutputStream outputStream = context.openFileOutput("fcbh", Context.MODE_PRIVATE);
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				outputStream.write((entry.getKey() + "\t" + entry.getValue() + "\n").getBytes());
			}
			outputStream.close();
		} catch (Exception e) {
		}
	}
}

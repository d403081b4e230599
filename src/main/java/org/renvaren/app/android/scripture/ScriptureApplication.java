package org.renvaren.app.android.scripture;

import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.List;

import org.renvaren.app.android.common.PrefsApplication;
import org.renvaren.app.android.common.ResourceLoader;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.importer.style.UsfmBookConverter;
import org.renvaren.app.lib.importer.xml.ImportTask;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.BookCollection;
import org.renvaren.app.lib.model.Project;

/**
 * Loads the one project of the app: the configuration asset, then the text of every book it
 * names.
 */
public class ScriptureApplication extends PrefsApplication {
	private Project project = null;

	/**
	 * Reads the configuration asset against the app's version, then the books, which name their
	 * text assets in their notes. A configuration that says compressed has gzipped books.
	 */
	private void loadProject() {
		ImportTask task = new ImportTask();
		// The task fills this project, so project has to be set before loading starts.
		task.setSource(project);
		try {
			task.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			task.setInput(getAssets().open("config.xml"));
		} catch (IOException | PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		task.parse();
		ResourceLoader loader = new ResourceLoader(this, project);
		UsfmBookConverter converter = new UsfmBookConverter(project.getStyleSet().getMarkerStyles());
		for (BookCollection collection : project.getCollections()) {
			for (Book book : collection.getBooks()) {
				String fileName = book.getFilename();
				// Without compression, the second argument is true only for a name without a dot.
				List<String> lines = project.isCompressionEnabled() ? loader.readGzipLines(fileName)
						: loader.readAssetLines(fileName, !fileName.contains("."));
				// A book whose text could not be read is left without text, and loading goes on.
				if (lines != null) {
					converter.parseBook(lines, book);
				}
			}
		}
		Localizer.INSTANCE.setLocales(project.getStyleSet().getLocales());
	}

	public Project getProject() {
		// project is set before loading, so a call made during loading returns it instead of
		// loading again.
		if (project == null) {
			project = new Project();
			loadProject();
		}
		return project;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Loads the project at start-up, before any activity asks for it.
		getProject();
	}
}

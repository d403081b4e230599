package org.renvaren.app.android.scripture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import org.renvaren.app.android.scripture.fragment.ChapterFragment;
import org.renvaren.app.lib.model.Chapter;
import org.renvaren.app.lib.model.Project;

/**
 * The ChapterPagerAdapter manages the displaying of chapters.
 */
public class ChapterPagerAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Last fragment passed to setPrimaryItem; stays null until a page has been set as
	 * the current one.
	 */
	ChapterFragment primaryFragment = null;
	
	/**
	 * The Project's active Book's Chapters
	 */
	private List<Chapter> chapters;
	
	/**
	 * The current Project
	 */
	private Project project;

	/**
	 * Constructor that accepts a FragmentManager, passing it to the base
	 * constructor
	 * 
	 * @param fm
	 *            the fragment manager
	 */
	public ChapterPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	// Always POSITION_NONE, so pages are recreated
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	// Item for the given page
	@Override
	public Fragment getItem(int position) {
		// return a fragment holding a screen's worth of content
		return ChapterFragment.newInstance(this.project.getActiveBook().getBookCode(), position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/**
	 * Set the Project's active Book's Chapters to display
	 * 
	 * @param chapters
	 * 		the chapters to display
	 */
	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}
	
	public void setProject(Project project) {
		this.project = project;
	}

	// Number of pages: one per chapter, plus one for preface content
	@Override
	public int getCount() {
		int numPages = (this.chapters != null ? this.chapters.size() : 0);
		// The preface page is counted in addition to the chapters. Example: 5 chapters with
		// preface content gives 6 pages, without it 5. The project must be set before this is
		// called.
		if (this.project.getActiveBook().hasPrefaceContent())
			numPages++;
		
		return numPages;
	}
	
	// Remembers the fragment of the page currently shown
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Only the reference is stored here; the base class is still called on every call, not
		// just on a change.
		if (primaryFragment != object) {
			primaryFragment = (ChapterFragment)object;
		}
		super.setPrimaryItem(container,  position, object);
	}
	
	/**
	 * Returns null until a page has been made the current one.
	 */
	public ChapterFragment getPrimaryItem() {
		return primaryFragment;
	}
}

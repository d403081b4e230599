/*
 * Starts AppMainActivity with a visible window and prints its title, each menu title and up to 20
 * lines of the chapter HTML from its body tag on. It then draws the decor view into a bitmap and
 * writes it as target/screen.png.
 */
package org.dalmevik.scr.ibl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.adapter.ChapterPagerAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app as Android would (mvn -B test -Pstart): prints its title, its menu and the start
 * of the chapter page, and writes target/screen.png. The test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// visible() attaches the window, so the decor view is laid out and has a size to draw.
		AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + activity.getTitle());
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		View page = ((ChapterPagerAdapter) pager.getAdapter()).getPrimaryItem().getView();
		WebView webView = (WebView) page.findViewById(R.id.chapter_view);
		String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		// Output starts at the first "<body" in the HTML; without one, substring would throw.
		String[] lines = html.substring(html.indexOf("<body")).split("\n");
		for (int i = 0; i < Math.min(lines.length, 20); i++) {
			System.out.println(lines[i]);
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap has the decor view's size, and PNG quality 100 is passed to compress.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

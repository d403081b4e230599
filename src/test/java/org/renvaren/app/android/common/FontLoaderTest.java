/*
 * Robolectric tests of FontLoader. They cover when applyBoldFonts points bold styles at a "b"
 * font, how getTypeface maps a style to an asset typeface or to none, and how applyStyle sets
 * size, colour and weight on a TextView. Catalog checks read the font-family property that
 * FontLoader wrote into the style sheet.
 */
package org.renvaren.app.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.ScriptureApplication;
import org.renvaren.app.lib.common.AppContext;
import org.renvaren.app.lib.common.styles.StyleSheet;
import org.renvaren.app.lib.model.Project;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontLoaderTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final Project project = ((ScriptureApplication) app).getProject();

	private static String family(StyleSheet catalog, String style) {
		return catalog.findStyle(style).getPropertyValue("font-family");
	}

	@Test
	public void applyBoldFontsSuffixesBoldNonUiStylesOfFamiliesWithSeveralFonts() {
		// With two font1 entries and neither bold, span.s gets no family. Once the second is bold,
		// span.s becomes font1b. span.mt stays font2, since font2 has only one font. The UI style
		// and body keep font1.
		AppContext context = new Project().createContext();
		StyleSheet catalog = context.getCatalog();
		context.getFonts().addFont("font1");
		context.getFonts().addFont("font1");
		FontLoader.INSTANCE.applyBoldFonts(context);
		assertNull(family(catalog, "span.s"));

		context.getFonts().get(1).setProperty("font-weight", "bold");
		context.getFonts().addFont("font2").setProperty("font-weight", "bold");
		catalog.findStyle("span.mt").setProperty("font-family", "font2");
		FontLoader.INSTANCE.applyBoldFonts(context);
		assertEquals("font1b", family(catalog, "span.s"));
		assertEquals("font2", family(catalog, "span.mt"));
		assertEquals("font1", family(catalog, "ui.selector.book"));
		assertEquals("font1", family(catalog, "body"));
	}

	@Test
	public void getTypefaceLoadsTheFamilyFontFromAssetsAndNoneForSystem() {
		// Two UI styles of the same family give the same Typeface object. ui.message-box, which
		// uses the system font, gives null.
		Typeface font = FontLoader.INSTANCE.getTypeface(app, project, "ui.menu");
		assertNotNull(font);
		assertSame(font, FontLoader.INSTANCE.getTypeface(app, project, "ui.search.button"));
		assertNull(FontLoader.INSTANCE.getTypeface(app, project, "ui.message-box"));
	}

	@Test
	public void applyStyleSetsSizeColourAndBold() {
		TextView view = new TextView(app);
		FontLoader.INSTANCE.applyStyle(project, view, "ui.search.results-reference", app);
		// A 20 sp size, scaled by the display's scaledDensity, must match the text colour the
		// context resolves, and the typeface must be bold.
		assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01);
		assertEquals(Color.parseColor(project.createContext().resolveWithDefault("ui.search.results-reference", "color")),
				view.getCurrentTextColor());
		assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
	}
}

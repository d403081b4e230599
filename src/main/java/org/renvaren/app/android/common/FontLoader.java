/*
 * Resolves, loads and caches Typefaces for named styles and applies them to TextViews. initialize
 * loads the Graphite library, renames the font family of bold styles, and preloads every font
 * definition into the shared fontCache, keyed by resolved asset path. getTypeface then looks up a
 * style's family, weight and style in the app context and reuses a cached face. Otherwise it
 * registers the font with Graphite, and falls back to FontUtils when that yields nothing.
 * applyStyle sets the typeface, bold flag, size and colour on a view.
 */
package org.renvaren.app.android.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.renvaren.app.android.common.util.FontUtils;
import org.renvaren.app.android.common.util.PathUtils;
import org.renvaren.app.lib.common.AppContext;
import org.renvaren.app.lib.common.AppSettings;
import org.renvaren.app.lib.common.fonts.FontDef;
import org.renvaren.app.lib.common.styles.Style;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.palaso.Graphite;

public enum FontLoader {
  /**
   * The single shared instance, so the whole process has one fontCache.
   */
  INSTANCE;

  /**
   * Shared by registerFonts and getTypeface and keyed by the resolved asset path, so a font
   * registered during initialize is reused later. Entries are only ever added.
   */
  private Map<String, Typeface> fontCache = new HashMap<>();

  private Typeface loadFontResource(Context context, String familyName, FontDef fontDef) {
  	// Graphite takes the direction as an int flag, 1 for right-to-left and 0 otherwise. The result
  	// is cast because addFontResource's declared return type is not Typeface.
  	String fontFileName = resolveFontPath(context, fontDef.getFilename());
  	int rtl = fontDef.isRightToLeft() ? 1 : 0;
  	String lang = fontDef.getFontLanguage();
  	String features = fontDef.getFontFeatures();
  	return (Typeface)Graphite.addFontResource(context.getAssets(), fontFileName, familyName, rtl, lang, features);
  }

  private Typeface getCachedTypeface(String fontPath) {
  	return fontCache.get(fontPath);
  }

  private void cacheTypeface(String fontFileName, Typeface tf) {
  	fontCache.put(fontFileName, tf);
  }

  // Bold styles of a family with several fonts use the family name with a "b" suffix.
  private void applyBoldFamily(AppContext appContext, Style style, String bodyFontFamily) {
    // Only an exact, case-sensitive "bold" changes the style. For example, family "Charis" with
    // two fonts becomes "Charisb", matching the name registerFonts gives the bold font.
    String fontWeight = style.getPropertyValue("font-weight");
    if (StringUtils.isNotEmpty(fontWeight))
      if (fontWeight.equals("bold")) {
        String fontFamily = style.getPropertyValue("font-family");
        // A style that names no family inherits the body family, so the bold suffix is applied to
        // that name.
        if (StringUtils.isEmpty(fontFamily))
          fontFamily = bodyFontFamily;
        // A family with a single font keeps its name, because registerFonts registers no separate
        // "b" family for it.
        if (appContext.getFonts().getFontCountInFamily(fontFamily) > 1)
          style.setProperty("font-family", fontFamily + "b");
      }
  }

  private static boolean isUiStyle(String styleName) {
    // Styles whose selector starts with "ui." are left untouched by applyBoldFonts.
    return styleName.startsWith("ui.");
  }

  /**
   * Returns Typeface.BOLD or Typeface.NORMAL so the value can be passed straight to
   * TextView.setTypeface as a style flag.
   */
  public int getTypefaceStyle(AppSettings appSettings, String styleName) {
  	String fontWeight = appSettings.createContext().lookupText(styleName, "font-weight");
  	// Unlike applyBoldFamily, the weight is compared case-insensitively here, so "Bold" also
  	// yields Typeface.BOLD.
  	return (StringUtils.isNotEmpty(fontWeight) && fontWeight.equalsIgnoreCase("bold")) ? Typeface.BOLD : Typeface.NORMAL;
  }

  public Typeface getTypeface(Context context, AppSettings appSettings, String styleName) {
  	// Stays null when the family is empty or "system", or when no font definition matches.
  	// setTypeface then receives null, which selects the platform default face.
  	Typeface defaultTypeface = null;
  	AppContext appContext = appSettings.createContext();
  	String fontFamilyName = appContext.lookupText(styleName, "font-family");
    if (StringUtils.isNotEmpty(fontFamilyName) && ( !fontFamilyName.equalsIgnoreCase("system")))
    {
    	String fontWeight = appContext.lookupText(styleName, "font-weight");
    	String fontStyle = appContext.lookupText(styleName, "font-style");
  	  FontDef fontDef = appContext.getFonts().findFont(fontFamilyName, fontWeight, fontStyle);
  	  if (fontDef != null) {
    	  String fontPath = resolveFontPath(context, fontDef.getFilename());
    		// A cached face, whether from registerFonts or an earlier call, skips all loading.
    		defaultTypeface = getCachedTypeface(fontPath);
    		if (defaultTypeface == null) {
	    	  String grandroidFontFamily = fontDef.getFamily();
		    	if (appContext.isGrandroidLoaded())
		    		try {
		    			// Uses the same "b" naming as registerFonts and applyBoldFamily, so the
		    			// Graphite family name lines up with the rewritten style family.
		    			if ((appContext.getFonts().getFontCountInFamily(grandroidFontFamily) > 1) && ("bold".equals(fontWeight)))
		    				grandroidFontFamily += "b";
		    			defaultTypeface = loadFontResource(context, grandroidFontFamily, fontDef);
		    		} catch (Throwable e) {
		    	    Log.e("grandroid","Failed to add font resource: " + fontPath);
		    		}
		    	// Also reached when Graphite is not loaded, or when addFontResource returned null.
		    	if (defaultTypeface == null)
		    		defaultTypeface = FontUtils.loadTypeface(context, fontPath);
		    	// Only successful loads are cached, so a failed font is tried again on the next
		    	// call.
		    	if (defaultTypeface != null)
		    		cacheTypeface(fontPath, defaultTypeface);
    		}
      }
    }
    return defaultTypeface;
  }

  public String resolveFontPath(Context context, String fontFileName) {
	 // Font files are looked up under the "fonts" asset folder. The same resolved path serves as
	 // both the load location and the cache key.
	 return PathUtils.getAssetPath(context, fontFileName, "fonts");
  }
  
  public void applyBoldFonts(AppContext appContext) {
    // This does nothing unless the font set has bold fonts. Style properties in the catalog are
    // changed in place.
    if (appContext.getFonts().hasBoldFonts())
    {
      // The catalog is expected to contain a "body" style. Its family is the fallback for styles
      // that name none.
      Style bodyStyle = appContext.getCatalog().findStyle("body");
      String bodyFontFamily = bodyStyle.getPropertyValue("font-family");
      for(Style style: appContext.getCatalog()) {
        String styleName = style.getSelector();
        if (!isUiStyle(styleName))
          applyBoldFamily(appContext, style, bodyFontFamily);
      }
    }
  }

  public void applyStyle(AppSettings appSettings, TextView view, String styleName, Context context) {
    // Loads or fetches the typeface first, then delegates to the overload that applies it.
    Typeface font = getTypeface(context, appSettings, styleName);
  	applyStyle(appSettings, view, styleName, font);
  }

  public void applyStyle(AppSettings appSettings, TextView view, String styleName, Typeface font) {
    view.setTypeface(font, getTypefaceStyle(appSettings, styleName));
		// A size of zero or less leaves the view's current size alone. A positive value is applied
		// in scaled pixels, so 16 becomes 16sp.
		int fontSize = appSettings.createContext().lookupInt(styleName, "font-size");
		if (fontSize > 0)
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		// resolveWithDefault may supply a fallback colour. Color.parseColor throws
		// IllegalArgumentException on an unrecognised string such as "blu".
		String fontColor = appSettings.createContext().resolveWithDefault(styleName, "color");
		if (StringUtils.isNotEmpty(fontColor))
	    view.setTextColor(Color.parseColor(fontColor));
  }

  public boolean initialize(Context context, AppSettings appSettings) {
  	// Returns true only when Graphite loads and the bold renaming and font registration finish
  	// without throwing.
  	boolean grandroidLoaded = false;
	  try {
	  	Graphite.loadGraphite();

      // Runs after Graphite loads and before registration, so the style families already carry the
      // "b" suffix under which registerFonts registers bold fonts.
      applyBoldFonts(appSettings.createContext());

      // Preload all font resources, so that they are ready, when needed.
      registerFonts(context, appSettings);

	  	
	  	grandroidLoaded = true;
	  }
	  catch (Throwable e){
	    Log.e("grandroid","Failed to load Grandroid: " + e.getMessage());
	  }
	  return grandroidLoaded;
  }

  /**
   * Each font is tried in its own try block, so one failing file is logged and the rest still
   * register. Fonts already cached are skipped.
   */
  public void registerFonts(Context context, AppSettings appSettings) {
  	AppContext appContext = appSettings.createContext();
    for(FontDef fontDef : appContext.getFonts()) {
      try {
	    	String fontPath = resolveFontPath(context, fontDef.getFilename());
	    	Typeface font = getCachedTypeface(fontPath);
	    	if (font == null) {
      		String familyName = fontDef.getFamily();
          // The bold check reads the FontDef's own font-weight, not a style's, with an exact
          // "bold" match.
          if ((appContext.getFonts().getFontCountInFamily(familyName) > 1) && ("bold".equals(fontDef.getPropertyValue("font-weight"))))
            familyName += "b";
          font = loadFontResource(context, familyName, fontDef);
          if (font != null)
	    			cacheTypeface(fontPath, font);
	    	}
      }
      catch (Throwable e){
      	Log.e("grandroid","Failed to add font resource: " + fontDef.getFilename());
      }
    }
  }
}

/*
 * Turns configuration elements into project settings: handleStartElement reads attributes and
 * creates or looks up model objects in the app context, keeping the active ones in fields, and
 * handleEndElement stores the element text into them before clearing them. The inherited
 * parentElement tells apart same-named children such as filename under font, about, expiry or
 * message. setProject must run before parsing because nearly every branch reads project, and
 * setVersion should run first so style-decl version bounds compare against the real app version.
 */
package org.renvaren.app.lib.common.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.AppContext;
import org.renvaren.app.lib.common.AppSettings;
import org.renvaren.app.lib.common.model.ExpiryType;
import org.renvaren.app.lib.common.model.Group;
import org.renvaren.app.lib.common.model.SigningInfo;
import org.renvaren.app.lib.common.model.LocaleEntry;
import org.renvaren.app.lib.common.model.ResourceEntry;
import org.renvaren.app.lib.common.model.ImageInfo;
import org.renvaren.app.lib.common.model.Setting;
import org.renvaren.app.lib.common.colors.ColorScheme;
import org.renvaren.app.lib.common.colors.ColorSchemeList;
import org.renvaren.app.lib.common.colors.ColorTheme;
import org.renvaren.app.lib.common.fonts.FontList;
import org.renvaren.app.lib.common.fonts.FontDef;
import org.renvaren.app.lib.common.styles.Style;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.xml.XmlElementHandler;
import org.xml.sax.Attributes;

/**
 * SAX handler that fills project settings from configuration elements. Element state is kept in
 * current* fields, which width tags set and height tags clear, so nested child elements rely on the
 * enclosing tag having set them first.
 */
public abstract class ConfigParser extends XmlElementHandler {
	private AppSettings project;
	/**
	 * App version that style-decl fromVersion and toVersion bounds are compared against; stays
	 * empty until setVersion is called.
	 */
	private String version = "";
	private Style currentStyle = null;
	private FontDef currentFont = null;
	private ImageInfo currentImage = null;
	private Group currentImages = null;
	private ResourceEntry currentChange = null;
	private String filenameFormat = null;
	private LocaleEntry currentTranslationMapping = null;
	private Setting currentTranslation = null;
	/**
	 * Null outside a colors element, or under a type getColorSchemesFor does not resolve, which
	 * makes nested color elements be ignored.
	 */
	private ColorSchemeList currentColors = null;
	private ColorScheme currentColor = null;
	/**
	 * Type of the enclosing features element; feature elements only apply while it is main.
	 */
	private String featuresType = "";
	private Pattern versionPattern;
	
	public ConfigParser() {
		// Matches up to three dot-separated numeric parts and is handed to
		// StringUtils.compareVersions for the version bounds.
		versionPattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);
	}
	
	/**
	 * Uses the default time zone and locale, so a parsed date becomes midnight local time.
	 */
	private Calendar toCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}
	
	/**
	 * Asks the project for a context on each call rather than holding one.
	 */
	private AppContext getAppContext() {
		return project.createContext();
	}
	
	protected String getFeaturesType() {
		return featuresType;
	}
	
	/**
	 * Only the id main is resolved, to the context's main color schemes; any other id gives null.
	 */
	protected ColorSchemeList getColorSchemesFor(String id) {
		ColorSchemeList result = null;
		
		if (id.equals("main")) {
			AppContext context = getAppContext();

			result = context.getMainColorSchemes();
		}
		
		return result;
	}

	@Override
	protected void handleEndElement(String name, String text) {
		if (name.equals("app-name")) {
			project.setName(text);
		} else if (name.equals("apk-filename")) {
			project.setApkFilename(text);
		} else if (name.equals("change")) {
			currentChange = null;
		} else if (name.equals("color")) {
			currentColor = null;
		} else if (name.equals("colors")) {
			currentColors = null;
		} else if (name.equals("font")) {
			currentFont  = null;
		} else if (name.equals("image")) {
			// The text is only taken if the start tag created an image, that is, if the element
			// sat inside an images element whose group was found.
			if (currentImage != null) {
				currentImage.setText(text);
				currentImage = null;
			}
		} else if (name.equals("images")) {
			currentImages = null;
			currentImage = null;
		} else if (name.equals("style")) {
			currentStyle = null;
		} else if (name.equals("filename")) {
			// The same element name means different things by parent; under any other parent its
			// text is dropped.
			if (parentElement.equals("font")) {
				if (currentFont != null) {
					currentFont.setFilename(text);
					// The format comes from this filename element's own start tag, which is
					// handled just before its end.
					currentFont.setFormat(filenameFormat);
				}
			} else if (parentElement.equals("about")) {
				project.getState().setFilename(text);
			} else if (parentElement.equals("expiry")) {
				project.createContext().getExpiryRule().setNote(text);
			} else if (parentElement.equals("message")) {
				project.createContext().getMessage().setFilename(text);
			}
		} else if (name.equals("find")) {
			if (parentElement.equals("change")) {
				if (currentChange != null) {
					// SAX has already decoded one level of entities, so this only matters for
					// doubly escaped text: &amp;lt;b&amp;gt; in the file arrives as &lt;b&gt; and
					// is stored as <b>. Other entities are left as they are.
					String dest = text.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
					currentChange.setFind(dest);
				}
				
			}
		} else if (name.equals("replace")) {
			if (parentElement.equals("change")) {
				if (currentChange != null) {
					String dest = text.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
					currentChange.setReplace(dest);
				}
			}
		} else if (name.equals("package")) {
			project.setPackageName(text);
		} else if (name.equals("project-name")) {
			project.setProjectName(text);
		} else if (name.equals("project-description")) {
			project.setProjectDescription(text);
		} else if (name.equals("tracking-id")) {
			getAppContext().getAnalytics().setTrackingId(text);
		} else if (name.equals("translation")) {
			if (currentTranslation != null) {
				// Replaces the empty placeholder value that the start tag put into the locale.
				currentTranslation.setValue(text);
				currentTranslation = null;
			}
		} else if (name.equals("translation-mapping")) {
			currentTranslationMapping = null;
		} else if (parentElement.equals("signing")) {
			SigningInfo signing = project.getSigning();
			
			if (name.equals("keystore")) {
				signing.setKeystore(text);
			} else if (name.equals("keystore-password")) {
				signing.setKeystorePassword(text);
			} else if (name.equals("alias")) {
				signing.setAlias(text);
			} else if (name.equals("alias-password")) {
				signing.setAliasPassword(text);
			}
		}
	}

	@Override
	protected void handleStartElement(String name, Attributes attributes) {
		if (name.equals("about")) {
			String aboutEnabled = attributes.getValue("enabled");

	    	if (aboutEnabled != null) {
	    		project.getState().setEnabled(Boolean.parseBoolean(aboutEnabled));
			}
		} else if (name.equals("analytics")) {
			String analyticsEnabled = attributes.getValue("enabled");

	    	if (analyticsEnabled != null) {
	    		getAppContext().getAnalytics().setEnabled(Boolean.parseBoolean(analyticsEnabled));
			}
		} else if (name.equals("apk-filename")) {
			String append = attributes.getValue("append-version");
			
			if (append != null) {
				project.setAppendVersion(Boolean.parseBoolean(append));
			}
		} else if (name.equals("change")) {
			String selector = attributes.getValue("name");
			
			if (selector != null) {
				// Each change element appends a new resource entry for its selector, which the
				// find and replace children then fill in.
				currentChange = getAppContext().getResourceList().addEntry(selector);
			}
		} else if (name.equals("color")) {
			if (currentColors != null) {
				String selector = attributes.getValue("name");
				
				if (selector != null) {
					// Looks up before adding, so repeated color elements with the same name, even
					// in different case, merge their mappings into one scheme.
					currentColor = currentColors.findScheme(selector);
					if (currentColor == null) {
						currentColor = currentColors.addScheme(selector);
					}
				}
			}
		} else if (name.equals("color-mapping")) {
			if (currentColor != null) {
				String mappingName = attributes.getValue("theme");
				String mappingValue = attributes.getValue("value");
				
				if (mappingName != null && mappingValue != null) {
					// Updates the theme in place or appends it, so the first mention of a theme
					// fixes its position for fallback in ColorScheme.getValueFor.
					currentColor.setEntry(mappingName, mappingValue);
				}
			}
		} else if (name.equals("colors")) {
			String type = attributes.getValue("type");
			
			if (type != null) {
				currentColors = getColorSchemesFor(type);
			}
		} else if (name.equals("color-scheme")) {
			String schemeName = attributes.getValue("name");
			
			if (schemeName != null) {
				getAppContext().setColorSchemeName(schemeName);
			}
		} else if (name.equals("color-theme")) {
			String selector = attributes.getValue("name");
			
			if (selector != null) {
				// Only themes the context already knows are changed; unknown names are ignored
				// rather than created.
				ColorTheme theme = getAppContext().getThemes().findTheme(selector);
				
				if (theme != null) {
					String enabledValue = attributes.getValue("enabled");
			    	if (enabledValue != null) {
			    		theme.setEnabled(Boolean.parseBoolean(enabledValue));
					}
			    	
					String defaultValue = attributes.getValue("default");
			    	if (defaultValue != null) {
			    		theme.setDefault(Boolean.parseBoolean(defaultValue));
			    	}
				}
			}
		} else if (name.equals("compression")) {
			String enabled = attributes.getValue("enabled");
			
			if (enabled != null) {
				project.setCompressionEnabled(Boolean.parseBoolean(enabled));
			}
		} else if (name.equals("expiry")) {
	    	String expiryType = attributes.getValue("type");
	    	String stopOnExpiry = attributes.getValue("stop-on-expiry");

	    	getAppContext().getExpiryRule().setType(ExpiryType.fromCode(expiryType));
	    	// stop-on-expiry is not checked for presence: when it is absent, Boolean.parseBoolean
	    	// gives false and the rule is disabled.
	    	getAppContext().getExpiryRule().setEnabled(Boolean.parseBoolean(stopOnExpiry));
		} else if (name.equals("expiry-date")) {
			String dateStr = attributes.getValue("value");
			// Expects yyyy-MM-dd; SimpleDateFormat is lenient by default, so an out-of-range month
			// rolls over into the next year, and text it cannot parse leaves the previous date in
			// place.
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
			
			try {
				Date date = simpleDate.parse(dateStr);
				Calendar cal = toCalendar(date);

				getAppContext().getExpiryRule().setExpiryDate(cal);
			} catch (ParseException e) {
			}
		} else if (name.equals("expiry-days")) {
			String dateStr = attributes.getValue("value");
			
			if (StringUtils.isNotEmpty(dateStr)) {
				getAppContext().getExpiryRule().setTimeLimitDays(Integer.parseInt(dateStr));
			}
		} else if (name.equals("features")) {
			featuresType = attributes.getValue("type");
			// Defaults to empty so the feature branch can compare without a null check.
			if (featuresType == null) {
				featuresType = "";
			}
		} else if (name.equals("feature")) {
			if (featuresType.equals("main")) {
				String nameProp = attributes.getValue("name");
				String valueProp = attributes.getValue("value");
				
				if (nameProp != null && valueProp != null) {
					getAppContext().setSetting(nameProp, valueProp);
				}
			}
		} else if (name.equals("filename")) {
			// Remembered until the matching height tag; it is reset on every filename width,
			// including ones under other parents.
			filenameFormat = attributes.getValue("format");
		} else if (name.equals("font")) {
			String family = attributes.getValue("family");
			
			if (family != null) {
				FontList store = getAppContext().getFonts();
				// Every font element appends a new font; without a family, currentFont stays null
				// and the filename children of that font are ignored.
				currentFont = store.addFont(family);
			}
		} else if (name.equals("image")) {
			if (currentImages != null) {
				currentImage = currentImages.addImage();
				String width = attributes.getValue("width");
				String height = attributes.getValue("height");
				
				// Both dimensions are needed; with either one missing, the image is still added
				// but its size stays as addImage made it.
				if (width != null && height != null) {
					currentImage.setWidth(Integer.parseInt(width));
					currentImage.setHeight(Integer.parseInt(height));
				}
			}
		} else if (name.equals("images")) {
			String groupName = attributes.getValue("type");
			
			if (groupName != null) {
				// When findGroup yields null, nested image elements are skipped.
				currentImages = getAppContext().getGroups().findGroup(groupName);
			}
		} else if (name.equals("style")) {
			String selector = attributes.getValue("name");
			
			if (selector != null) {
				currentStyle = getAppContext().getCatalog().getOrCreateStyle(selector);
				// Styles start disabled on every mention, and each declaration sets them disabled
				// again.
				currentStyle.setEnabled(false);
			}
		} else if (name.equals("style-decl")) {
			String property = attributes.getValue("property");
			String value = attributes.getValue("value");
			
			if (property != null && value != null) {
				// An open style takes precedence; only without one do declarations go to the
				// current font.
				if (currentStyle != null) {
					boolean add = true;
					
					String toVersion = attributes.getValue("toVersion");
					String fromVersion = attributes.getValue("fromVersion");
					
					if (fromVersion != null) {
						// Both bounds are inclusive: the declaration is kept when the app version
						// compares at or above fromVersion and at or below toVersion, and a
						// missing bound is not checked.
						add = StringUtils.compareVersions(version, fromVersion, versionPattern) >= 0;
					}
					
					if (add && toVersion != null) {
						add = StringUtils.compareVersions(version, toVersion, versionPattern) <= 0;
					}

					if (add) {
						currentStyle.setProperty(property, value);
					}
					currentStyle.setEnabled(false);
				} else if (currentFont != null) {
					currentFont.setProperty(property, value);
				}
			}
		} else if (name.equals("about")) {
	    	String aboutEnabled = attributes.getValue("enabled");

	    	if (aboutEnabled != null) {
	    		project.getState().setEnabled(Boolean.parseBoolean(aboutEnabled));
			}
		} else if (name.equals("translation")) {
			if (currentTranslationMapping != null) {
				String lang = attributes.getValue("lang");
				
				if (lang != null) {
					// Creates the entry with an empty value, which the matching end tag fills with
					// the element text.
					currentTranslation = currentTranslationMapping.putTranslation(lang, "");
				}
			}
		} else if (name.equals("translation-mapping")) {
			String mappingName = attributes.getValue("id");
			
			if (mappingName != null) {
				currentTranslationMapping = getAppContext().getLocales().getOrAddLocale(mappingName);
			}
		} else if (name.equals("translation-mappings")) {
			String defLang = attributes.getValue("default-lang");
			
			if (defLang != null) {
				getAppContext().getLocales().setDefaultLanguage(defLang);
			}
		} else if (name.equals("grandroid") || name.equals("uses-graphite") || name.equals("uses-grandroid")) {
			FontList store = getAppContext().getFonts();
    		String attr = attributes.getValue("enabled");

    		if (attr == null) {
    			attr = attributes.getValue("value");
    		}
    		if (attr != null) {
    			store.setEnabled(Boolean.parseBoolean(attr));
    		}
    		attr = attributes.getValue("versions");
    		if (attr != null) {
    			if (attr.equals("all")) {
    				store.setAllVersions(true);
    			} else {
    				store.setAllVersions(false);
    				// Versions are appended to whatever list the store already holds, e.g.
    				// versions=21,23 adds 21 and 23; entries must be bare integers, since a space
    				// after a comma makes parseInt throw.
    				List<Integer> list = store.getVersions();
    				String[] versions = attr.split(",");
    				
    				for (String sdkVersion : versions) {
    					list.add(Integer.parseInt(sdkVersion));
    				}
    			}
    		} else {
    			// No versions attribute means all versions.
    			store.setAllVersions(true);
    		}
		} else if (name.equals("version")) {
			String versionCode = attributes.getValue("code");
			
			if (versionCode != null) {
				project.setVersionCode(Integer.parseInt(versionCode));
			}
			
			String versionName = attributes.getValue("name");
	    	if (versionName != null) {
	    		project.setVersion(versionName);
			}
		} else if (name.equals("android-sdk")) {
			String min = attributes.getValue("min");
			
			if (min != null) {
				int level = Integer.parseInt(min);
				project.setMinSdkVersion(level);
			}
		}
	}

	/**
	 * Must be set before parsing, since both handlers use it without a null check.
	 */
	public void setProject(AppSettings project) {
		this.project = project;
	}
	
	/**
	 * Must be called before parsing to affect style-decl filtering; declarations already parsed
	 * are not checked again.
	 */
	public void setVersion(String ver) {
		version = ver;
	}

}

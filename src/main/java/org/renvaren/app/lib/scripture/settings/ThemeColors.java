/*
 * Supplies colour tables for three colour schemes and loads them into a ScriptureSettings as named
 * colour schemes. applyThemes picks a table by the context's colour scheme name and makes sure the
 * Normal, Sepia and Dark themes exist. It then adds one scheme per table row, holding that row's
 * colour for each theme. getColor serves per-chapter colours from a matching ten-row table. In
 * every table, column 0 is a name and columns 1, 2 and 3 hold the Normal, Sepia and Dark values
 * that getThemeIndex selects.
 */
package org.renvaren.app.lib.scripture.settings;

import org.renvaren.app.lib.common.model.Marker;
import org.renvaren.app.lib.common.colors.ColorScheme;
import org.renvaren.app.lib.common.colors.ColorTheme;

public class ThemeColors extends Marker
	{

	/**
	 * Each row names a colour, and columns 1 to 3 are Normal, Sepia and Dark. Several rows leave
	 * Sepia empty, and the two VerseBlock rows leave Dark empty too; applyThemes adds those empty
	 * strings to the schemes as they are.
	 */
	private static final String[][] blueColors = new String[][]
			{
					{"TextColor", "#000000", "#5a4129", "#e0e0e0"},
					{"TitlesColor", "#000080", "#513a24", "#e0e0e0"},
					{"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"},
					{"VerseNumberColor", "blue", "blue", "cyan"},
					{"FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#1a1a1a"},
					{"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"},
					{"TextHighlightColor", "#ffff99", "#ffff99", "#404040"},
					{"LinkColor", "#000080", "#513a24", "cyan"},
					{"FooterBackgroundColor", "#e0e0e0", "#e0e0e0", "#303030"},
					{"ChapterButtonColor", "#dddded", "", "#202020"},
					{"ChapterButtonTextColor", "#000000", "", "#e0e0e0"},
					{"ChapterButtonIntroColor", "#e5e5d8", "", "#303030"},
					{"BookListDefaultColor", "#e8e8e8", "", "#101010"},
					{"BookButtonDefaultColor", "#dddded", "", "#202020"},
					{"BookButtonTextColor", "#000000", "", "#e0e0e0"},
					{"SearchTextColor", "#000000", "#000000", "#e0e0e0"},
					{"SearchButtonColor", "#505050", "#505050", "#505050"},
					{"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
					{"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"},
					{"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
					{"ActionBarTopColor", "#00005a", "#483420", "#303030"},
					{"ActionBarBottomColor", "#000040", "#241a10", "#101010"},
					{"AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010"},
					{"AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010"},
					{"AudioBarTopLine1Color", "#e0e0e0", "#e6d2b0", "#050505"},
					{"AudioBarTopLine2Color", "#c0c0c0", "#e3cda7", "#151515"},
					{"VerseBlock1Color", "#fbfdf1", "", ""},
					{"VerseBlock2Color", "#f8fce8", "", ""}

			};

	/**
	 * Ten rows keyed "0" to "9", chosen by getColor from any index modulo 10, with the same column
	 * layout; Sepia is empty in every row.
	 */
	private static final String[][] blueChapterColors = new String[][]
			{
					{"0", "#ccccb2", "", "#151515"},
					{"1", "#e5e5d8", "", "#303030"},
					{"2", "#c1c1a1", "", "#252525"},
					{"3", "#dbdbc9", "", "#181818"},
					{"4", "#eaeae0", "", "#292929"},
					{"5", "#d1d1b9", "", "#101010"},
					{"6", "#e5e5d8", "", "#303030"},
					{"7", "#dbdbc9", "", "#212121"},
					{"8", "#b7b7a0", "", "#151515"},
					{"9", "#ccccb2", "", "#282828"}
			};

	/**
	 * Same rows as blueColors, differing in a few colours such as titles, verse numbers, links,
	 * buttons and the action bar. It is also the table for any unrecognised scheme name.
	 */
	private static final String[][] greenColors = new String[][]
			{
					{"TextColor", "#000000", "#5a4129", "#e0e0e0"},
					{"TitlesColor", "#003300", "#513a24", "#e0e0e0"},
					{"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"},
					{"VerseNumberColor", "green", "green", "#c3fdb8"},
					{"FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#1a1a1a"},
					{"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"},
					{"TextHighlightColor", "#ffff99", "#ffff99", "#404040"},
					{"LinkColor", "#003300", "#513a24", "#c3fdb8"},
					{"FooterBackgroundColor", "#e0e0e0", "#e0e0e0", "#303030"},
					{"ChapterButtonColor", "#d1d1b9", "", "#202020"},
					{"ChapterButtonTextColor", "#000000", "", "#e0e0e0"},
					{"ChapterButtonIntroColor", "#e5e5d8", "", "#303030"},
					{"BookListDefaultColor", "#e8e8e8", "", "#101010"},
					{"BookButtonDefaultColor", "#d1d1b9", "", "#202020"},
					{"BookButtonTextColor", "#000000", "", "#e0e0e0"},
					{"SearchTextColor", "#000000", "#000000", "#e0e0e0"},
					{"SearchButtonColor", "#505050", "#505050", "#505050"},
					{"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
					{"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"},
					{"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
					{"ActionBarTopColor", "#627d4d", "#483420", "#303030"},
					{"ActionBarBottomColor", "#1f3b08", "#241a10", "#101010"},
					{"AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010"},
					{"AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010"},
					{"AudioBarTopLine1Color", "#e0e0e0", "#e6d2b0", "#050505"},
					{"AudioBarTopLine2Color", "#c0c0c0", "#e3cda7", "#151515"},
					{"VerseBlock1Color", "#fbfdf1", "", ""},
					{"VerseBlock2Color", "#f8fce8", "", ""}

			};

	/**
	 * Holds the same values as blueChapterColors; used for Dark Green and for any unrecognised
	 * scheme name.
	 */
	private static final String[][] greenChapterColors = new String[][]
			{
					{"0", "#ccccb2", "", "#151515"},
					{"1", "#e5e5d8", "", "#303030"},
					{"2", "#c1c1a1", "", "#252525"},
					{"3", "#dbdbc9", "", "#181818"},
					{"4", "#eaeae0", "", "#292929"},
					{"5", "#d1d1b9", "", "#101010"},
					{"6", "#e5e5d8", "", "#303030"},
					{"7", "#dbdbc9", "", "#212121"},
					{"8", "#b7b7a0", "", "#151515"},
					{"9", "#ccccb2", "", "#282828"}
			};

	/**
	 * Same rows as greenColors, with its own title, verse number, link and action bar colours.
	 */
	private static final String[][] redColors = new String[][]
			{
					{"TextColor", "#000000", "#5a4129", "#e0e0e0"},
					{"TitlesColor", "#330000", "#513a24", "#e0e0e0"},
					{"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"},
					{"VerseNumberColor", "#330000", "#330000", "#ffcccc"},
					{"FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#1a1a1a"},
					{"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"},
					{"TextHighlightColor", "#ffff99", "#ffff99", "#404040"},
					{"LinkColor", "#330000", "#513a24", "#ffcccc"},
					{"FooterBackgroundColor", "#e0e0e0", "#e0e0e0", "#303030"},
					{"ChapterButtonColor", "#d1d1b9", "", "#202020"},
					{"ChapterButtonTextColor", "#000000", "", "#e0e0e0"},
					{"ChapterButtonIntroColor", "#e5e5d8", "", "#303030"},
					{"BookListDefaultColor", "#e8e8e8", "", "#101010"},
					{"BookButtonDefaultColor", "#d1d1b9", "", "#202020"},
					{"BookButtonTextColor", "#000000", "", "#e0e0e0"},
					{"SearchTextColor", "#000000", "#000000", "#e0e0e0"},
					{"SearchButtonColor", "#505050", "#505050", "#505050"},
					{"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
					{"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"},
					{"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
					{"ActionBarTopColor", "#4c0000", "#483420", "#303030"},
					{"ActionBarBottomColor", "#330000", "#241a10", "#101010"},
					{"AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010"},
					{"AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010"},
					{"AudioBarTopLine1Color", "#e0e0e0", "#e6d2b0", "#050505"},
					{"AudioBarTopLine2Color", "#c0c0c0", "#e3cda7", "#151515"},
					{"VerseBlock1Color", "#fbfdf1", "", ""},
					{"VerseBlock2Color", "#f8fce8", "", ""}

			};

	/**
	 * Holds the same values as the other two chapter tables; used for Dark Red.
	 */
	private static final String[][] redChapterColors = new String[][]
			{
					{"0", "#ccccb2", "", "#151515"},
					{"1", "#e5e5d8", "", "#303030"},
					{"2", "#c1c1a1", "", "#252525"},
					{"3", "#dbdbc9", "", "#181818"},
					{"4", "#eaeae0", "", "#292929"},
					{"5", "#d1d1b9", "", "#101010"},
					{"6", "#e5e5d8", "", "#303030"},
					{"7", "#dbdbc9", "", "#212121"},
					{"8", "#b7b7a0", "", "#151515"},
					{"9", "#ccccb2", "", "#282828"}
			};

	/**
	 * The theme chooses the table, the mode chooses the column and the index wraps to a row. For
	 * example, getColor("Dark Blue", "Dark", 13) reads row 13 % 10 = 3 in column 3 and returns
	 * "#181818". An unknown mode reads the Normal column.
	 */
	public static String getColor(String theme, String mode, int index)
		{
		String[][] table = getChapterTable(theme);
		int modeIndex = getThemeIndex(mode);
		return table[index % table.length][modeIndex];
		}

	public static void applyThemes(ScriptureSettings cx)
		{
		// Names other than the three exact Dark names get greenColors.
		String[][] table = getColorTable(cx.getColorSchemeName());
		// Themes are added only when none exist, so themes already present are kept and get their
		// columns by name; Normal is the one added with the true flag.
		if (cx.getThemes().size() == 0)
			{
			cx.addTheme("Normal", true);
			cx.addTheme("Sepia");
			cx.addTheme("Dark");
			}

		// One scheme per row, named by column 0, such as "TextColor". Its entries map each theme's
		// name to the value in that theme's column, and each scheme is enabled once filled.
		for (int index = 0; index < table.length; index++)
			{
			String name = table[index][0];
			ColorScheme scheme = cx.getMainColorSchemes().addScheme(name);
			for (ColorTheme item : cx.getThemes())
				{
				// A theme not named Normal, Sepia or Dark falls to column 1, so it takes the
				// Normal colours.
				int cIndex = getThemeIndex(item.getName());
				scheme.addEntry(item.getName(), table[index][cIndex]);
				}
			scheme.setEnabled(true);
			}
		}

	/**
	 * Exact, case-sensitive match on the three names; anything else, such as "Dark green", gets
	 * greenColors.
	 */
	private static String[][] getColorTable(String theme)
		{
		String[][] table;
		if (theme.equals("Dark Blue"))
			table = blueColors;
		else if (theme.equals("Dark Green"))
			table = greenColors;
		else if (theme.equals("Dark Red"))
			table = redColors;
		else
			table = greenColors;
		return table;
		}

	/**
	 * Matches names the same way as getColorTable but returns the ten-row chapter tables.
	 */
	private static String[][] getChapterTable(String theme)
		{
		String[][] table;
		if (theme.equals("Dark Blue"))
			table = blueChapterColors;
		else if (theme.equals("Dark Green"))
			table = greenChapterColors;
		else if (theme.equals("Dark Red"))
			table = redChapterColors;
		else
			table = greenChapterColors;
		return table;
		}

	/**
	 * Maps a theme name to a table column: Normal 1, Sepia 2, Dark 3. Any other name returns 1.
	 */
	private static int getThemeIndex(String mode)
		{
		int index = 1; // Normal
		if (mode.equals("Normal"))
			index = 1;
		else if (mode.equals("Sepia"))
			index = 2;
		else if (mode.equals("Dark"))
			index = 3;
		return index;
		}
	}

/*
 * Provides fixed facts about each book, looked up by book code from a static table. Every lookup
 * scans the rows in order, compares the code column case-insensitively, stops at the first match
 * and reads one column. Each method has its own result for an unknown code. The number and chapter
 * count columns are stored as text and parsed only when read.
 */
package org.renvaren.app.lib.model;

import org.renvaren.app.lib.common.util.StringUtils;

// columns: code, abbreviation, name, number, testament, group, chapter count
public class BookCatalog {
    /**
     * The FRT and GLO rows carry only a code and a number, so their abbreviation, testament and
     * group read as empty strings. The DC rows have an empty chapter count, which getChapterTotal
     * reports as 0. Every number cell must be a decimal string that Integer.parseInt accepts.
     */
    private static final String[][] books = new String[][]{
            {"FRT", "", "", "1", "", "", ""},
            {"GEN", "Gen", "Genesis", "11", "OT", "Pentateuch", "50"},
            {"EXO", "Exod", "Exodus", "12", "OT", "Pentateuch", "40"},
            {"LEV", "Lev", "Leviticus", "13", "OT", "Pentateuch", "27"},
            {"NUM", "Num", "Numbers", "14", "OT", "Pentateuch", "36"},
            {"DEU", "Deut", "Deuteronomy", "15", "OT", "Pentateuch", "34"},
            {"JOS", "Josh", "Joshua", "16", "OT", "Historical", "24"},
            {"JDG", "Judg", "Judges", "17", "OT", "Historical", "21"},
            {"RUT", "Ruth", "Ruth", "18", "OT", "Historical", "4"},
            {"1SA", "1Sam", "1 Samuel", "19", "OT", "Historical", "31"},
            {"2SA", "2Sam", "2 Samuel", "20", "OT", "Historical", "25"},
            {"1KI", "1Kgs", "1 Kings", "21", "OT", "Historical", "22"},
            {"2KI", "2Kgs", "2 Kings", "22", "OT", "Historical", "25"},
            {"1CH", "1Chr", "1 Chronicles", "23", "OT", "Historical", "29"},
            {"2CH", "2Chr", "2 Chronicles", "24", "OT", "Historical", "36"},
            {"EZR", "Ezra", "Ezra", "25", "OT", "Historical", "10"},
            {"NEH", "Neh", "Nehemiah", "26", "OT", "Historical", "13"},
            {"EST", "Esth", "Esther", "27", "OT", "Historical", "16"},
            {"JOB", "Job", "Job", "28", "OT", "PoetryWisdom", "42"},
            {"PSA", "Ps", "Psalms", "29", "OT", "PoetryWisdom", "150"},
            {"PRO", "Prov", "Proverbs", "30", "OT", "PoetryWisdom", "31"},
            {"ECC", "Eccl", "Ecclesiastes", "31", "OT", "PoetryWisdom", "14"},
            {"SNG", "Song", "Song of Songs", "32", "OT", "PoetryWisdom", "8"},
            {"ISA", "Isa", "Isaiah", "33", "OT", "MajorProphet", "65"},
            {"JER", "Jer", "Jeremiah", "34", "OT", "MajorProphet", "52"},
            {"LAM", "Lam", "Lamentations", "35", "OT", "MajorProphet", "5"},
            {"EZK", "Ezek", "Ezekiel", "36", "OT", "MajorProphet", "48"},
            {"DAN", "Dan", "Daniel", "37", "OT", "MajorProphet", "14"},
            {"HOS", "Hos", "Hosea", "38", "OT", "MinorProphet", "14"},
            {"JOL", "Joel", "Joel", "39", "OT", "MinorProphet", "4"},
            {"AMO", "Amos", "Amos", "40", "OT", "MinorProphet", "9"},
            {"OBA", "Obad", "Obadiah", "41", "OT", "MinorProphet", "1"},
            {"JON", "Jonah", "Jonah", "42", "OT", "MinorProphet", "4"},
            {"MIC", "Mic", "Micah", "43", "OT", "MinorProphet", "7"},
            {"NAM", "Nah", "Nahum", "44", "OT", "MinorProphet", "3"},
            {"HAB", "Hab", "Habbakuk", "45", "OT", "MinorProphet", "3"},
            {"ZEP", "Zeph", "Zephaniah", "46", "OT", "MinorProphet", "3"},
            {"HAG", "Hag", "Haggai", "47", "OT", "MinorProphet", "2"},
            {"ZEC", "Zech", "Zechariah", "48", "OT", "MinorProphet", "14"},
            {"MAL", "Mal", "Malachi", "49", "OT", "MinorProphet", "3"},
            {"TOB", "Tob", "Tobit", "80", "DC", "Deuterocanonical", ""},
            {"JDT", "Jdt", "Judith", "81", "DC", "Deuterocanonical", ""},
            {"ESG", "EsthGr", "Greek Esther", "82", "DC", "Deuterocanonical", ""},
            {"WIS", "Wis", "Wisdom", "83", "DC", "Deuterocanonical", ""},
            {"SIR", "Sir", "Sirach", "84", "DC", "Deuterocanonical", ""},
            {"BAR", "Bar", "Baruch", "85", "DC", "Deuterocanonical", ""},
            {"LJE", "EpJer", "Letter of Jeremiah", "86", "DC", "Deuterocanonical", ""},
            {"S3Y", "PsAzar", "Prayer of Azariah", "87", "DC", "Deuterocanonical", ""},
            {"SUS", "Sus", "Susanna", "88", "DC", "Deuterocanonical", ""},
            {"BEL", "Bel", "Bel and the Dragon", "89", "DC", "Deuterocanonical", ""},
            {"1MA", "1Macc", "1 Maccabees", "90", "DC", "Deuterocanonical", ""},
            {"2MA", "2Macc", "2 Maccabees", "91", "DC", "Deuterocanonical", ""},
            {"1ES", "1Esd", "1 Esdras", "92", "DC", "Deuterocanonical", ""},
            {"MAN", "PrMan", "Prayer of Manasseh", "93", "DC", "Deuterocanonical", ""},
            {"PS2", "AddPs", "Psalm 151", "94", "DC", "Deuterocanonical", ""},
            {"3MA", "3Macc", "3 Maccabees", "95", "DC", "Deuterocanonical", ""},
            {"2ES", "2Esd", "2 Esdras", "96", "DC", "Deuterocanonical", ""},
            {"4MA", "4Macc", "4 Maccabees", "97", "DC", "Deuterocanonical", ""},
            {"MAT", "Matt", "Matthew", "140", "NT", "Gospel", "28"},
            {"MRK", "Mark", "Mark", "141", "NT", "Gospel", "16"},
            {"LUK", "Luke", "Luke", "142", "NT", "Gospel", "24"},
            {"JHN", "John", "John", "143", "NT", "Gospel", "21"},
            {"ACT", "Acts", "Acts", "144", "NT", "Acts", "28"},
            {"ROM", "Rom", "Romans", "145", "NT", "PaulineEpistle", "16"},
            {"1CO", "1Cor", "1 Corinthians", "146", "NT", "PaulineEpistle", "16"},
            {"2CO", "2Cor", "2 Corinthians", "147", "NT", "PaulineEpistle", "13"},
            {"GAL", "Gal", "Galatians", "148", "NT", "PaulineEpistle", "6"},
            {"EPH", "Eph", "Ephesians", "149", "NT", "PaulineEpistle", "6"},
            {"PHP", "Phil", "Philippians", "150", "NT", "PaulineEpistle", "4"},
            {"COL", "Col", "Colossians", "151", "NT", "PaulineEpistle", "4"},
            {"1TH", "1Thess", "1 Thessalonians", "152", "NT", "PaulineEpistle", "5"},
            {"2TH", "2Thess", "2 Thessalonians", "153", "NT", "PaulineEpistle", "3"},
            {"1TI", "1Tim", "1 Timothy", "154", "NT", "PaulineEpistle", "6"},
            {"2TI", "2Tim", "2 Timothy", "155", "NT", "PaulineEpistle", "4"},
            {"TIT", "Titus", "Titus", "156", "NT", "PaulineEpistle", "3"},
            {"PHM", "Phlm", "Philemon", "157", "NT", "PaulineEpistle", "1"},
            {"HEB", "Heb", "Hebrews", "158", "NT", "GeneralEpistle", "13"},
            {"JAS", "Jas", "James", "159", "NT", "GeneralEpistle", "5"},
            {"1PE", "1Pet", "1 Peter", "160", "NT", "GeneralEpistle", "5"},
            {"2PE", "2Pet", "2 Peter", "161", "NT", "GeneralEpistle", "3"},
            {"1JN", "1John", "1 John", "162", "NT", "GeneralEpistle", "5"},
            {"2JN", "2John", "2 John", "163", "NT", "GeneralEpistle", "1"},
            {"3JN", "3John", "3 John", "164", "NT", "GeneralEpistle", "1"},
            {"JUD", "Jude", "Jude", "165", "NT", "GeneralEpistle", "1"},
            {"REV", "Rev", "Revelation", "166", "NT", "Revelation", "22"},
            {"GLO", "", "", "170", "", "", ""},
    };

    /**
     * Returns the number column of the matching row: "gen" gives 11 and "REV" gives 166. An
     * unknown or null code matches no row and gives 1000.
     */
    public static int getBookNumber(String code) {
        int number = 1000;

        // Each call scans the table from the first row; no index is kept.
        for (int i = 0; i < books.length; i++) {
            if (books[i][0].equalsIgnoreCase(code)) {
                number = Integer.parseInt(books[i][3]);
                break;
            }
        }
        return number;
    }

    /**
     * Returns "OT", "NT" or "DC", or an empty string for FRT, GLO and unknown codes.
     */
    public static String getTestament(String code) {
        String property = "";

        for (int i = 0; i < books.length; i++) {
            if (books[i][0].equalsIgnoreCase(code)) {
                property = books[i][4];
                break;
            }
        }
        return property;
    }

    /**
     * True only for rows whose testament column is "NT"; an unknown code gives an empty string and
     * so false.
     */
    public static boolean isNewTestament(String code) {
        return getTestament(code).equals("NT");
    }

    /**
     * Returns the group column, for example "Pentateuch" for "EXO"; empty for FRT, GLO and unknown
     * codes.
     */
    public static String getBookGroup(String code) {
        String property = "";

        for (int i = 0; i < books.length; i++) {
            if (books[i][0].equalsIgnoreCase(code)) {
                property = books[i][5];
                break;
            }
        }
        return property;
    }

    /**
     * Reads the chapter count column: "PSA" gives 150, while "TOB" has an empty count and, like an
     * unknown code, gives 0.
     */
    public static int getChapterTotal(String code) {
        int total = 0;

        for (int i = 0; i < books.length; i++) {
            if (books[i][0].equalsIgnoreCase(code)) {
                String text = books[i][6];

                // The empty check keeps Integer.parseInt from throwing on rows with no count.
                if (StringUtils.isNotEmpty(text)) {
                    total = Integer.parseInt(text);
                }
                // Stops at the first matching row even when its count is empty, leaving the total
                // at 0.
                break;
            }
        }
        return total;
    }

    /**
     * Unlike the other lookups, this returns null for an unknown code. Known rows with no
     * abbreviation, such as FRT, give an empty string.
     */
    public static String getBookAbbreviation(String code) {
        String property = null;

        for (int i = 0; i < books.length; i++) {
            if (books[i][0].equalsIgnoreCase(code)) {
                property = books[i][1];
                break;
            }
        }
        return property;
    }
}

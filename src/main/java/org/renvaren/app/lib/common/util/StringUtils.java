package org.renvaren.app.lib.common.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string helpers; the checks accept null.
 */
public class StringUtils {
	private static final Pattern NUMBER_PATTERN = Pattern.compile("-?[0-9]+");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * True for null, "" and text made only of white space.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Splits on the literal character. Empty items between separators are kept, trailing ones are
	 * dropped, as String.split does. The list may be changed by the caller.
	 */
	public static List<String> split(String s, char separator) {
		// Pattern.quote keeps '|' or '.' literal; as a regex, "|" would split between every
		// character. "a||b|" gives [a, "", b]. A null s throws.
		return new ArrayList<String>(Arrays.asList(s.split(Pattern.quote(String.valueOf(separator)))));
	}

	/**
	 * Splits on "\r\n", "\n" or "\r".
	 */
	public static List<String> splitLines(String s) {
		// "\r\n" comes first in the alternation so a Windows line end counts as one break, not two
		// breaks with an empty line between them.
		return new ArrayList<String>(Arrays.asList(s.split("\r\n|\n|\r")));
	}

	/**
	 * Compares the numeric groups 1 to 3 of the pattern in turn; an empty or missing group counts
	 * as 0. Returns a negative number, 0 or a positive number as a is lower, equal or higher.
	 */
	public static int compareVersions(String a, String b, Pattern pattern) {
		int[] first = versionParts(a, pattern);
		int[] second = versionParts(b, pattern);
		int result = 0;

		// Groups compare as numbers, not text, so with a pattern capturing the digits "1.10" is
		// above "1.9".
		for (int i = 0; i < first.length && result == 0; i++) {
			result = Integer.compare(first[i], second[i]);
		}
		return result;
	}

	private static int[] versionParts(String version, Pattern pattern) {
		int[] parts = new int[3];
		Matcher matcher = pattern.matcher(version == null ? "" : version.trim());

		// lookingAt anchors only at the start, so trailing text such as "-beta" is ignored. No
		// match leaves all three parts at 0, and groups past the third are not read.
		if (matcher.lookingAt()) {
			for (int i = 0; i < parts.length && i < matcher.groupCount(); i++) {
				// An optional group that did not take part gives null, which toInt turns into 0.
				parts[i] = NumberUtils.toInt(matcher.group(i + 1));
			}
		}
		return parts;
	}

	/**
	 * Returns the first whole number in the text with its minus sign, so "20px" gives "20" and
	 * "-5%" gives "-5"; "" when there is none.
	 */
	public static String extractNumber(String s) {
		String result = "";

		if (s != null) {
			Matcher matcher = NUMBER_PATTERN.matcher(s);
			if (matcher.find()) {
				result = matcher.group();
			}
		}
		return result;
	}

	/**
	 * Unicode NFC form, not trimmed; null gives "".
	 */
	public static String normalize(String s) {
		return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFC);
	}

	/**
	 * Keeps only digits and hyphens, so "12a-" gives "12-".
	 */
	public static String stripNonNumeric(String s) {
		return s == null ? "" : s.replaceAll("[^0-9-]", "");
	}

	/**
	 * True when the text holds a character other than a digit or a hyphen.
	 */
	public static boolean containsNonNumeric(String s) {
		// "" and null both give false.
		return s != null && !s.matches("[0-9-]*");
	}

	/**
	 * Turns a timing label in seconds, such as "12.345", into milliseconds (12345); text that is
	 * not a number gives 0.
	 */
	public static int parseTime(String s) {
		int result = 0;
		try {
			// Math.round keeps a product that lands a hair under a whole number from losing a
			// millisecond, as a cast would. A null s lands in the NullPointerException catch and
			// gives 0.
			result = (int) Math.round(Double.parseDouble(s.trim()) * 1000);
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		}
		return result;
	}

	/**
	 * The first n characters, or the whole text when it is shorter.
	 */
	public static String left(String s, int n) {
		// A negative n gives "", so left("abc", -1) is "" and left("abc", 5) is "abc". A null s
		// throws.
		return s.substring(0, Math.max(0, Math.min(n, s.length())));
	}

	/**
	 * Drops a leading byte order mark.
	 */
	public static String cleanLine(String line) {
		// Only one mark is removed; null comes back as null.
		return (line != null && line.startsWith("\uFEFF")) ? line.substring(1) : line;
	}

	/**
	 * Reads from start up to the first white space, '-' or right-to-left mark (U+200F).
	 */
	public static String readToken(String line, int start) {
		int end = start;

		while (end < line.length()) {
			char c = line.charAt(end);
			if (Character.isWhitespace(c) || c == '-' || c == '\u200F') {
				break;
			}
			end++;
		}
		// A start at or past the end, or on a stop character, gives "".
		return start < end ? line.substring(start, end) : "";
	}

	/**
	 * True when the matched reference text is only a number, with no book name and no
	 * chapter:verse part.
	 */
	public static boolean isMarkerOnly(String s) {
		// Trimmed first, so " 12 " counts as a marker; "" does not.
		return s != null && s.trim().matches("[0-9]+");
	}

	/**
	 * Pads the number with leading zeros to the width, so padNumber(5, 3) gives "005".
	 */
	public static String padNumber(int number, int width) {
		String text = Integer.toString(number);
		StringBuilder builder = new StringBuilder();

		// A width no larger than the digit count adds nothing, so padNumber(1234, 2) gives "1234".
		for (int i = text.length(); i < width; i++) {
			builder.append('0');
		}
		return builder.append(text).toString();
	}

	/**
	 * The digits at the start of the text, "" when it does not start with one.
	 */
	public static String leadingDigits(CharSequence s) {
		int end = 0;

		// Character.isDigit also accepts non-ASCII digits, not only 0 to 9. Null gives "".
		while (s != null && end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		return end > 0 ? s.subSequence(0, end).toString() : "";
	}

	/**
	 * Removes repeated items in place, keeping the first of each in its order.
	 */
	public static <T> void removeDuplicates(List<T> list) {
		// Built before clear(), which empties the list the set reads from. Duplicates are decided
		// by equals and hashCode.
		List<T> unique = new ArrayList<T>(new LinkedHashSet<T>(list));
		list.clear();
		list.addAll(unique);
	}

	/**
	 * The file name without its folder and its extension, so "audio/Mark 01.mp3" gives "Mark 01".
	 */
	public static String getBaseFileName(String path) {
		String name = path == null ? "" : path;
		// Both separators are checked so backslash paths work. With neither, slash is -1 and the
		// whole name is kept.
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));

		name = name.substring(slash + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name starting with a dot, such as ".nomedia", whole; "a.b.mp3" gives
		// "a.b".
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name;
	}
}

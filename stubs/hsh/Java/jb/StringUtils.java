// Stand-in for the hsh.Java.jb runtime library's StringUtils (text helpers).
package hsh.Java.jb;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers. None of them throws; bad input gives an empty or zero result.
 */
public class StringUtils {
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)?");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Trimmed text; null gives "". */
    public static String clean(String text) {
        return text == null ? "" : text.trim();
    }

    /** "yyyy-MM-dd HH:mm:ss" in local time to epoch ms; 0 when it can't be parsed. */
    public static long toTimestamp(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The first number part of a version text ("1.2.3" gives 1.2); 0 when there is none. */
    public static double toVersion(String text) {
        Matcher m = VERSION.matcher(text == null ? "" : text);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    /** 0 when the text is not an int. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** UTF-8 text of the bytes. */
    public static String fromBytes(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The bytes decoded with the charset; "" for null or an unknown charset. */
    public static String decode(byte[] data, String charset) {
        try {
            return data == null ? "" : new String(data, charset);
        } catch (Exception e) {
            return "";
        }
    }

    /** Length of the text; 0 for null. */
    public static int count(String text) {
        return text == null ? 0 : text.length();
    }
}

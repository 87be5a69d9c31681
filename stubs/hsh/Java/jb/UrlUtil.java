// Stand-in for the hsh.Java.jb runtime library's UrlUtil.
package hsh.Java.jb;

import java.net.URLDecoder;

public class UrlUtil {
    /** URL-decoded text; the text unchanged when it can't be decoded. */
    public static String decode(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }
}

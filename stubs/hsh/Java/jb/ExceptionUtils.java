// Stand-in for the hsh.Java.jb runtime library's ExceptionUtils.
package hsh.Java.jb;

public class ExceptionUtils {
    /** The message, or the exception's text when it has none; "" for null. */
    public static String toMessage(Throwable t) {
        if (t == null) {
            return "";
        }
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }
}

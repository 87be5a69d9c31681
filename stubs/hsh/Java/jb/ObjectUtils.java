// Stand-in for the hsh.Java.jb runtime library's ObjectUtils.
package hsh.Java.jb;

public class ObjectUtils {
    /** String.valueOf the object; null gives "". */
    public static String getTag(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }
}

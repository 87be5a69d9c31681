// Stand-in for the hsh.Java.jb runtime library's ListUtils.
package hsh.Java.jb;

import java.util.List;

public class ListUtils {
    /** Inserts the item at the index, shifting later items up. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void insert(List list, int index, Object item) {
        list.add(index, item);
    }
}

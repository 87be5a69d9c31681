// Stand-in for the hsh.Java.jb runtime library's LongListUtils.
package hsh.Java.jb;

import java.util.List;

public class LongListUtils {
    /** Inserts the value at the index, shifting later values up. */
    public static void insert(List<Long> list, int index, long value) {
        list.add(index, value);
    }
}

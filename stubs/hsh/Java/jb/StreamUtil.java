// Stand-in for the hsh.Java.jb runtime library's StreamUtil.
package hsh.Java.jb;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    /** Fills the whole buffer; the status tells whether it worked (see ReadStatus). */
    public static void readFully(InputStream in, byte[] buffer, ReadStatus status) {
        status.status = 0;
        try {
            for (int off = 0; off < buffer.length; ) {
                int n = in.read(buffer, off, buffer.length - off);
                if (n < 0) {
                    status.status = 1;
                    return;
                }
                off += n;
            }
        } catch (IOException e) {
            status.status = 2;
        }
    }
}

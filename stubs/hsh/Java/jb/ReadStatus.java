// Stand-in for the hsh.Java.jb runtime library's ReadStatus.
package hsh.Java.jb;

/**
 * Result of StreamUtil.readFully: 0 ok, 1 the stream ended early, 2 a read error.
 */
public class ReadStatus {
    int status;

    public int getStatus() {
        return status;
    }
}

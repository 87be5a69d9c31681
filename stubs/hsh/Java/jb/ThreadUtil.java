// Stand-in for the hsh.Java.jb runtime library's ThreadUtil.
package hsh.Java.jb;

public class ThreadUtil {
    /** Sleeps the calling thread; an interrupt ends the sleep early and stays set. */
    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

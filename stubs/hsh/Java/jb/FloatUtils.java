// Stand-in for the hsh.Java.jb runtime library's FloatUtils.
package hsh.Java.jb;

public class FloatUtils {
    /** Equal within 1e-6, so a float widened to double still matches. */
    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < 1e-6;
    }
}

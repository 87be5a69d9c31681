// Stand-in for the hsh.Java.jb runtime library's NumberUtils.
package hsh.Java.jb;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
    /** null for NaN or infinity. */
    public static BigDecimal toBigDecimal(double value) {
        try {
            return BigDecimal.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** roundingMode is a BigDecimal.ROUND_* value (4 = half up). */
    public static BigDecimal round(BigDecimal value, int decimals, int roundingMode) {
        return value.setScale(decimals, RoundingMode.valueOf(roundingMode));
    }
}

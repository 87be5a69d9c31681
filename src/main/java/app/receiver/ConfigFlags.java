/*
 * Defines a single bit flag, FLAG_TWO, equal to 2.
 */
package app.receiver;

public class ConfigFlags {
    public final static int FLAG_TWO = 1 << 1;
}

/*
 * Declares an empty class that holds no fields or methods.
 */
package app.receiver;

public class PlaceholderEight {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package app.receiver;

public class PlaceholderOne {
}

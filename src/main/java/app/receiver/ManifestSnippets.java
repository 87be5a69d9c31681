/*
 * Holds manifest fragments as strings: one adds the QUERY_ALL_PACKAGES permission with its lint
 * warning suppressed, and two set application attributes for legacy external storage and hardware
 * acceleration.
 */
package app.receiver;

public class ManifestSnippets {
    public static final String QUERY_ALL_PACKAGES_MANIFEST =
            "<\\@manifest>\n"
            + "<uses-permission android:name=\"android.permission.QUERY_ALL_PACKAGES\" tools:ignore=\"QueryAllPackagesPermission\" />\n"
            + "</@manifest>";
    public final static String LEGACY_EXTERNAL_STORAGE_MANIFEST = "<\\@manifest\\@application android:requestLegacyExternalStorage=\"true\" />";
    public static final String HARDWARE_ACCELERATED_MANIFEST = "<\\@manifest\\@application android:hardwareAccelerated=\"true\" />";
}

/*
 * Holds string constants, each an Android manifest fragment that sets one activity attribute such
 * as theme, screen orientation, launch mode, soft input mode or task retention. The values are
 * plain text, and nothing in this class parses or applies them.
 */
package app.receiver;

public class ActivityManifestSnippets {
    public final static String THEME_LIGHT = "<. android:theme=\"@android:style/Theme.Material.Light\" />";
    public final static String THEME_LIGHT_NO_ACTION_BAR = "<. android:theme=\"@android:style/Theme.Material.Light.NoActionBar\" />";
    public final static String ORIENTATION_PORTRAIT = "<. android:screenOrientation = portrait />";
    public final static String ORIENTATION_LANDSCAPE = "<. android:screenOrientation = landscape />";
    public final static String THEME_FULLSCREEN = "<. android:theme = \"@android:style/Theme.NoTitleBar.Fullscreen\" />";
    public final static String THEME_TRANSLUCENT = "<. android:theme = \"@android:style/Theme.Translucent\" />";
    public final static String THEME_PANEL = "<. android:theme = \"@android:style/Theme.Panel\" />";
    public final static String THEME_DIALOG = "<. android:theme = \"@android:style/Theme.Dialog\" />";
    /**
     * Unlike the others, this fragment targets the application element rather than an activity
     * attribute, adding a meta-data entry that sets android.max_aspect to 2.1.
     */
    public final static String MAX_ASPECT_META = "<\\@manifest\\@application><meta-data android:name=\"android.max_aspect\" android:value=\"2.1\" /></@application>";
    public final static String LAUNCH_SINGLE_INSTANCE = "<. android:launchMode=\"singleInstance\" />";

    public final static String SOFT_INPUT_ADJUST_PAN = "<. android:windowSoftInputMode=\"adjustPan\" />";
    public final static String SOFT_INPUT_STATE_UNCHANGED = "<. android:windowSoftInputMode=\"stateUnchanged\" />";
    public final static String RETAIN_TASK_STATE = "<. android:alwaysRetainTaskState=\"true\" />";
}
